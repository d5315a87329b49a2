// Stand-in for the engine's class AbstractDBSourceJDBCAdapter.
package com.kingdee.abi.data.domain.source.db;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.data.exception.db.AbstractDBConnectException;
import com.kingdee.abi.data.model.designtime.AbstractSource;
import com.kingdee.abi.data.model.designtime.source.DBSource;
import java.sql.Connection;
import java.sql.SQLException;

public abstract class AbstractDBSourceJDBCAdapter {
  private IConnectionFactory connectionFactory;

  /** A DBSource as it is; any other source through the registered IBizSourceConversionStrategy. */
  public static DBSource createDBSourceBySource(AbstractSource source) {
    if (source instanceof DBSource) {
      return (DBSource) source;
    }
    IBizSourceConversionStrategy strategy = CustomStrategyRegistrar.getStrategy(IBizSourceConversionStrategy.class);
    return strategy == null ? null : strategy.createDBSourceByBizSource(source);
  }

  public static AbstractDBSourceJDBCAdapter newInstance(DBSource dbSource) {
    return new AbstractDBSourceJDBCAdapter() {
      @Override
      protected String getJDBCUrl(DBSource source) {
        return "jdbc:" + source.getDbType().name().toLowerCase() + "://" + source.getDbAddress() + "/" + source.getDbName();
      }
    };
  }

  protected abstract String getJDBCUrl(DBSource dbSource);

  public void setConnectionFactory(IConnectionFactory connectionFactory) { this.connectionFactory = connectionFactory; }

  /**
   * Opens a connection through the factory, or without one from the source's address and
   * credentials, and reports whether it is valid. Opening failures surface as RuntimeException
   * (the factory's own runtime exceptions unchanged).
   */
  public boolean checkConnection(UserContext userContext, DBSource dbSource) {
    try (Connection connection = connectionFactory != null ? connectionFactory.createConnect()
        : JDBCConnectionPool.createRawConnection(new JDBCModel(null, getJDBCUrl(dbSource), dbSource.getUserName(), dbSource.getPassword()))) {
      return connection.isValid(0);
    } catch (SQLException | AbstractDBConnectException e) {
      throw new RuntimeException(e);
    }
  }
}
