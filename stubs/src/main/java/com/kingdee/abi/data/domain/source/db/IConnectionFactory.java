// Stand-in for the engine's class IConnectionFactory.
package com.kingdee.abi.data.domain.source.db;

import com.kingdee.abi.data.exception.db.AbstractDBConnectException;
import java.sql.Connection;

public interface IConnectionFactory {
  Connection createConnect() throws AbstractDBConnectException;
  boolean supportKSql();
}
