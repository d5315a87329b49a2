// Stand-in for the engine's class MessageDomain.
package com.kingdee.abi.message.domain;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.message.model.vo.SaveMessageVo;

public class MessageDomain {
  public MessageDomain(UserContext userContext, ITransactionManagement tx, IDBExecutor dbExecutor) {}
  public void saveMessageWithTx(SaveMessageVo saveMessageVo) {}
}
