// Stand-in for the engine's class AbstractDBSourceJDBCAdapter.
package com.kingdee.abi.data.domain.source.db;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.data.model.designtime.AbstractSource;
import com.kingdee.abi.data.model.designtime.source.DBSource;

public abstract class AbstractDBSourceJDBCAdapter {
  private IConnectionFactory connectionFactory;
  public static DBSource createDBSourceBySource(AbstractSource source) { return null; }
  public static AbstractDBSourceJDBCAdapter newInstance(DBSource dbSource) { return null; }
  public void setConnectionFactory(IConnectionFactory connectionFactory) { this.connectionFactory = connectionFactory; }
  public boolean checkConnection(UserContext userContext, DBSource dbSource) { return false; }
}
