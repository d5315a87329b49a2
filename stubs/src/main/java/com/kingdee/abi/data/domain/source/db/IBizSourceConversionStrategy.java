// Stand-in for the engine's class IBizSourceConversionStrategy.
package com.kingdee.abi.data.domain.source.db;

import com.kingdee.abi.common.strategy.ICustomStrategy;
import com.kingdee.abi.data.exception.db.AbstractDBConnectException;
import com.kingdee.abi.data.model.designtime.AbstractSource;
import com.kingdee.abi.data.model.designtime.source.DBSource;
import java.sql.Connection;

public interface IBizSourceConversionStrategy extends ICustomStrategy {
  DBSource createDBSourceByBizSource(AbstractSource source);
  IConnectionFactory createConnFactoryByBizSource(AbstractSource source);
  DBSource.DBType createDBSourceTypeByAppNumber(String appNumber);
  Connection createConnectByAppNumber(String appNumber) throws AbstractDBConnectException;
}
