/*
 * Turns business-level data sources into concrete database sources and connection factories. A
 * database-center source is resolved through its app number to the app's DB route, and the
 * database type, name and version are read from that route. Its connections come from the platform
 * transaction layer under the route's key. A super-query source becomes a FLYDB source that either
 * carries an explicit address and credentials or, without an address, connects through the
 * internal FlyDB driver. In that second case the request context can be switched to the source's
 * owner while the connection opens, and source types not listed give null.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kingdee.abi.data.domain.source.db.IBizSourceConversionStrategy;
import com.kingdee.abi.data.domain.source.db.IConnectionFactory;
import com.kingdee.abi.data.domain.source.db.JDBCConnectionPool;
import com.kingdee.abi.data.domain.source.db.JDBCModel;
import com.kingdee.abi.data.domain.source.db.impl.GaussDBVersionEnum;
import com.kingdee.abi.data.exception.db.AbstractDBConnectException;
import com.kingdee.abi.data.exception.db.DBConnectionOpenException;
import com.kingdee.abi.data.model.designtime.AbstractSource;
import com.kingdee.abi.data.model.designtime.source.DBSource;
import com.kingdee.abi.data.model.designtime.source.SuperQuerySource;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.StringUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.DBType;
import kd.bos.db.tx.TX;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.mservice.abi.data.model.ERPCloudDBCenterSource;

public class BizSourceConversionStrategyImpl implements IBizSourceConversionStrategy {

    @Override
    public String getId() {
        return IBizSourceConversionStrategy.class.getName();
    }

    /**
     * Reads the app's cached metadata and builds a DBRoute from the route string stored there.
     */
    public static DBRoute getDBRouteByAppNumber(String appNumber) {
        AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
        return DBRoute.of(appInfo.getDbRoute());
    }

    /**
     * cloudDBCenterSource may be null, in which case only the database name, type and version are
     * filled and the name and user SQLs stay unset.
     */
    public static DBSource createDbSource(DBRoute dbRoute, ERPCloudDBCenterSource cloudDBCenterSource) {
        DBSource dbSource = new DBSource();
        DBSource.DBType dbType = getDbType(dbRoute);
        String dataBaseName = DB.getDatabaseName(dbRoute);
        // DM database names are stored upper-cased, so a route database named erp becomes ERP,
        // while every other type keeps the name as reported.
        if (DBSource.DBType.DM == dbType) {
            dbSource.setDbName(dataBaseName.toUpperCase());
        } else {
            dbSource.setDbName(dataBaseName);
        }
        dbSource.setDbType(dbType);
        // The version is empty except for the GS and GS100 routes, which getDbVersion tells apart.
        dbSource.setDbVersion(getDbVersion(dbRoute));
        if (cloudDBCenterSource != null) {
            dbSource.setName(cloudDBCenterSource.getName());
            List<DBSource.UserSQL> userSqls = cloudDBCenterSource.getUserSqls();
            // Copies each user SQL onto the new source one by one and skips a null list.
            if (null != userSqls) {
                for (DBSource.UserSQL sql : userSqls) {
                    dbSource.addUserSql(sql);
                }
            }
        }
        return dbSource;
    }

    /**
     * GS, GS100 and GaussDB all collapse to GAUSSDB here, so the difference between them survives
     * only in the version string. Any platform type not listed throws a RuntimeException that
     * names the type.
     */
    public static DBSource.DBType getDbType(DBRoute dbRoute) {
        DBType dt = DB.getDBType(dbRoute);
        switch (dt) {
            case Oracle:
                return DBSource.DBType.ORACLE;
            case SQLServer:
                return DBSource.DBType.SQLSERVER;
            case PostgreSQL:
                return DBSource.DBType.POSTGRESQL;
            case MySQL:
                return DBSource.DBType.MYSQL;
            case DM:
                return DBSource.DBType.DM;
            case GS:
            case GS100:
            case GaussDB:
                return DBSource.DBType.GAUSSDB;
            case KingBase:
                return DBSource.DBType.KINGBASE;
            case TDSQL:
                return DBSource.DBType.TDSQL;
            case Gbase:
                return DBSource.DBType.GBASE;
            case TiDB:
                return DBSource.DBType.TIDB;
            case Vastbase:
                return DBSource.DBType.VASTBASE;
            case YasDB:
                return DBSource.DBType.YASHANDB;
            case OceanBase_Oracle:
                return DBSource.DBType.OCEANBASE_ORACLE;
            case ClickHouse:
                return DBSource.DBType.CLICKHOUSE;
            default:
                throw new RuntimeException("db type not support, db type:" + dt.name());
        }
    }

    /**
     * Tells apart the GaussDB variants that getDbType merges: GS gives the persisted GaussDB300
     * version and GS100 gives GaussDB100. Plain GaussDB and all other types give an empty string.
     */
    private static String getDbVersion(DBRoute dbRoute) {
        DBType dt = DB.getDBType(dbRoute);
        switch (dt) {
            case GS:
                return GaussDBVersionEnum.GaussDB300.toPersistance();
            case GS100:
                return GaussDBVersionEnum.GaussDB100.toPersistance();
            default:
                return "";
        }
    }

    /**
     * Each createConnect call on the returned factory opens a connection for the captured route
     * key through TX, passing true as the second argument, and the factory reports KSQL support.
     */
    public static IConnectionFactory createConnFactory(String routeKey) {
        return new IConnectionFactory() {
            @Override
            public Connection createConnect() throws AbstractDBConnectException {
                try {
                    // Thread read mode is entered before the connection is taken and always left
                    // in the finally block, so the mode does not carry over to later work on the
                    // same thread, even when getting the connection fails.
                    DB.beginThreadRead("qing");
                    LogUtil.info("current data center getConnection beginThreadRead start.");
                    return TX.getConnection(routeKey, true);
                } catch (Exception e) {
                    // Every failure, runtime ones included, is wrapped as a
                    // DBConnectionOpenException.
                    throw new DBConnectionOpenException(e);
                } finally {
                    LogUtil.info("current data center getConnection beginThreadRead end.");
                    DB.endThreadReadWrite();
                }
            }

            @Override
            public boolean supportKSql() {
                return true;
            }
        };
    }

    /**
     * Only a FLYDB source with an empty or missing address gets a factory, the internal-protocol
     * one. A FLYDB source that has an address, and every other type, returns null.
     */
    public static IConnectionFactory createConnFactory(DBSource dbSource) {
        if (dbSource.getDbType() == DBSource.DBType.FLYDB && StringUtils.isEmpty(dbSource.getDbAddress())) {
            return new FlyDBConnectionFactory(dbSource);
        }
        return null;
    }

    /**
     * FlyDB内部协议连接工厂
     */
    private static class FlyDBConnectionFactory implements IConnectionFactory {
        private static final String INTERNAL_URL_SIMPLE = "jdbc:flydb://internal";
        private static final String INTERNAL_URL_CUSTOM = "jdbc:flydb://internal?database=%s&schema=%s";
        private static final String INTERNAL_DRIVER = "kd.bos.flydb.jdbc.internal.Driver";
        private static final String DEFAULT_DB_NAME = "cosmic_db";

        private final DBSource dbSource;

        FlyDBConnectionFactory(DBSource dbSource) {
            this.dbSource = dbSource;
        }

        private String getDriverClassName() {
            return INTERNAL_DRIVER;
        }

        /**
         * 根据schema生成JDBC连接地址
         */
        private String getJDBCUrl(DBSource dbSource) {
            // Only a null schema gives the plain internal URL; an empty schema is still formatted
            // into the custom URL.
            String schema = dbSource.getSchema();
            if (schema != null) {
                return String.format(INTERNAL_URL_CUSTOM, DEFAULT_DB_NAME, schema);
            }
            return INTERNAL_URL_SIMPLE;
        }

        @Override
        public Connection createConnect() throws AbstractDBConnectException {
            //内部协议连接,账号密码置空
            String userName = "";
            String password = "";
            String driverClassName = getDriverClassName();
            String connectUrl = getJDBCUrl(dbSource);

            // Stays null when the source has no owner, which tells the finally block that there is
            // nothing to restore.
            RequestContext requestContext = null;
            if (dbSource.getOwnerId() != null) {
                // The current context is captured before the switch so that it can be put back
                // once the raw connection has been attempted.
                requestContext = RequestContext.get();
                switchUserContext(dbSource.getOwnerId(), requestContext);
            }
            JDBCModel jdbcModel = new JDBCModel(driverClassName, connectUrl, userName, password);
            Connection connection;
            try {
                JDBCConnectionPool.checkDriver(jdbcModel);
                connection = JDBCConnectionPool.createRawConnection(jdbcModel);
            } catch (Exception e) {
                // Driver SQLExceptions are rethrown unchecked with the SQLException as the cause,
                // which lets MacroCheckPermissionStrategyImpl read its error code. Every other
                // failure becomes a DBConnectionOpenException.
                if (e instanceof SQLException) {
                    throw new RuntimeException(e);
                }
                throw new DBConnectionOpenException(e);
            } finally {
                // Restores the captured context whether or not opening succeeded, so the owner's
                // identity is in effect only while the connection is being created.
                if (requestContext != null) {
                    RequestContext.set(requestContext);
                }
            }
            try {
                // The connection is handed back writable with auto-commit off, so the caller must
                // commit or roll back and then close it.
                connection.setReadOnly(false);
                connection.setAutoCommit(false);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }

            return connection;
        }

        /**
         * Copies the current context through a Gson JSON round trip, replaces only its userId
         * field, and installs the copy. The original object is only serialized, not changed, so it
         * can be set back later.
         */
        private void switchUserContext(String userId, RequestContext requestContext) {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();

            String json = gson.toJson(requestContext);
            JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
            jsonObject.addProperty("userId", userId);

            RequestContext newReqContext = gson.fromJson(jsonObject, RequestContext.class);
            RequestContext.set(newReqContext);
        }

        @Override
        public boolean supportKSql() {
            // Unlike the route-based factory, connections made here report no KSQL support.
            return false;
        }
    }

    @Override
    public DBSource createDBSourceByBizSource(AbstractSource source) {
        if (source instanceof ERPCloudDBCenterSource) {
            ERPCloudDBCenterSource cloudDBCenterSource = (ERPCloudDBCenterSource) source;
            DBRoute dbRoute = getDBRouteByAppNumber(cloudDBCenterSource.getAppNumber());
            return createDbSource(dbRoute, cloudDBCenterSource);
        } else if (source instanceof SuperQuerySource) {
            SuperQuerySource superQuerySource = (SuperQuerySource) source;
            return createDBSource(superQuerySource);
        }
        return null;
    }

    /**
     * Always produces a FLYDB source, and the schema is copied in every case.
     */
    public static DBSource createDBSource(SuperQuerySource superQuerySource) {
        DBSource dbSource = new DBSource();
        dbSource.setName(superQuerySource.getName());
        dbSource.setUserSqls(superQuerySource.getUserSqls());
        dbSource.setDbType(DBSource.DBType.FLYDB);
        // With an address, the address, database name, user name and password are copied, and a
        // null password becomes an empty string. The owner id is then not kept, so no context
        // switch happens when connecting.
        if (superQuerySource.getDbAddress() != null) {
            dbSource.setDbAddress(superQuerySource.getDbAddress());
            dbSource.setDbName(superQuerySource.getDbName());
            dbSource.setUserName(superQuerySource.getUserName());
            String pwd = superQuerySource.getPassword();
            dbSource.setPassword(pwd == null ? "" : pwd);
        } else if (superQuerySource.getOwnerId() != null) {
            //保存OwnerID,建连时据此切换用户上下文
            dbSource.setOwnerId(superQuerySource.getOwnerId());
        }
        dbSource.setSchema(superQuerySource.getSchema());
        return dbSource;
    }

    @Override
    public IConnectionFactory createConnFactoryByBizSource(AbstractSource source) {
        if (source instanceof ERPCloudDBCenterSource) {
            ERPCloudDBCenterSource cloudDBCenterSource = (ERPCloudDBCenterSource) source;
            DBRoute dbRoute = getDBRouteByAppNumber(cloudDBCenterSource.getAppNumber());
            return createConnFactory(dbRoute.getRouteKey());
        } else if (source instanceof SuperQuerySource) {
            SuperQuerySource superQuerySource = (SuperQuerySource) source;
            return createConnFactory(createDBSource(superQuerySource));
        } else if (source instanceof DBSource) {
            return createConnFactory((DBSource) source);
        }
        return null;
    }

    @Override
    public DBSource.DBType createDBSourceTypeByAppNumber(String appNumber) {
        DBRoute dbRoute = getDBRouteByAppNumber(appNumber);
        return getDbType(dbRoute);
    }

    @Override
    public Connection createConnectByAppNumber(String appNumber) throws AbstractDBConnectException {
        DBRoute dbRoute = getDBRouteByAppNumber(appNumber);
        IConnectionFactory connFactory = createConnFactory(dbRoute.getRouteKey());
        return connFactory.createConnect();
    }
}
