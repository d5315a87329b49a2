// Stand-in for the engine's class IMacroCheckPermission.
package com.kingdee.abi.macro.strategy;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.strategy.ICustomStrategy;
import com.kingdee.abi.data.exception.db.DBConnectionOpenException;
import com.kingdee.abi.data.model.designtime.source.SuperQuerySource;
import com.kingdee.abi.dbmanage.model.DBConnection;

public interface IMacroCheckPermission extends ICustomStrategy {
  boolean checkDBCenterSourcePermission(String ownerId);
  boolean checkSuperQuerySchema(UserContext userContext, SuperQuerySource source, String ownerId) throws DBConnectionOpenException;
  void checkAppUsable(DBConnection dbConnection) throws AbstractException;
  String getAppNumber(DBConnection dbConnection);
}
