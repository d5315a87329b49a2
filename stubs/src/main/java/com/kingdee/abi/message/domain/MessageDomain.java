// Stand-in for the engine's class MessageDomain.
package com.kingdee.abi.message.domain;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.IntegratedRuntimeException;
import com.kingdee.abi.message.model.vo.SaveMessageVo;
import java.sql.SQLException;
import java.sql.Timestamp;

/** Messages in T_ABI_MESSAGE, one row per receiver. */
public class MessageDomain {
  private final UserContext userContext;
  private final ITransactionManagement tx;
  private final IDBExecutor dbExecutor;

  public MessageDomain(UserContext userContext, ITransactionManagement tx, IDBExecutor dbExecutor) {
    this.userContext = userContext;
    this.tx = tx;
    this.dbExecutor = dbExecutor;
  }

  public void saveMessageWithTx(SaveMessageVo vo) {
    tx.beginRequired();
    try {
      for (String receiverId : vo.getReceiverIdList()) {
        dbExecutor.execute("INSERT INTO T_ABI_MESSAGE (FID, FRECEIVERID, FSENDERID, FTITLE, FBIZID, FBIZTYPE, FAPPTYPE,"
            + " FMESSAGETYPE, FMESSAGELEVEL, FCREATETIME) VALUES (?,?,?,?,?,?,?,?,?,?)",
            new Object[] { dbExecutor.genStringId("T_ABI_MESSAGE"), receiverId,
                userContext == null ? null : userContext.getUserId(), vo.getMessageTitle(), vo.getBizId(),
                name(vo.getBizType()), name(vo.getAppType()), name(vo.getMessageType()), name(vo.getMessageLevel()),
                new Timestamp(System.currentTimeMillis()) });
      }
    } catch (SQLException | RuntimeException e) {
      tx.markRollback();
      throw new IntegratedRuntimeException(e);
    } finally {
      tx.end();
    }
  }

  private static String name(Enum<?> e) {
    return e == null ? null : e.name();
  }
}
