// Stand-in for the engine's class AbstractResourceManager.
package com.kingdee.abi.resource;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import java.sql.SQLException;

public abstract class AbstractResourceManager {
  protected UserContext userContext;
  public AbstractResourceManager(UserContext userContext) { this.userContext = userContext; }
  public abstract IDBExecutor getDBExecutor();
  public abstract ITransactionManagement getTx();
  public abstract boolean hasResourceManager();
  public abstract int getLicenseStorageSize() throws AbstractIntegratedException, SQLException;
}
