/*
 * Supplies permission and reachability checks for macros. Database-center access is checked
 * through the platform permission service for the owner. A super-query source is checked by
 * actually connecting through a JDBC adapter fitted with the FlyDB factory, with the owner
 * attached to the source. The app checks read the app number from a connection's database-center
 * source.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.data.domain.source.db.AbstractDBSourceJDBCAdapter;
import com.kingdee.abi.data.domain.source.db.IConnectionFactory;
import com.kingdee.abi.data.exception.db.DBConnectionOpenException;
import com.kingdee.abi.data.model.designtime.source.DBSource;
import com.kingdee.abi.data.model.designtime.source.SuperQuerySource;
import com.kingdee.abi.dbmanage.model.DBConnection;
import com.kingdee.abi.macro.strategy.IMacroCheckPermission;

import java.sql.SQLException;

import kd.bos.mservice.abi.data.model.ERPCloudDBCenterSource;
import kd.bos.mservice.abi.util.AppUtil;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class MacroCheckPermissionStrategyImpl implements IMacroCheckPermission {

    @Override
    public String getId() {
        return IMacroCheckPermission.class.getName();
    }

    @Override
    public boolean checkDBCenterSourcePermission(String ownerId) {
        // ownerId must parse as a decimal long, and a non-numeric id throws NumberFormatException.
        // The other three arguments are fixed values passed as they stand.
        return PermissionServiceHelper.checkPermission(Long.parseLong(ownerId),
                "sys", "db_center_permission", "47150e89000000ac");
    }

    @Override
    public boolean checkSuperQuerySchema(UserContext userContext, SuperQuerySource source, String ownerId) throws DBConnectionOpenException {
        try {
            DBSource dbSource = AbstractDBSourceJDBCAdapter.createDBSourceBySource(source);
            // A source the adapter cannot turn into a DBSource counts as failing the check.
            if (dbSource == null) {
                return false;
            }

            // With the owner set, a FlyDB source without an address is opened under this user's
            // identity by the factory from createConnFactory.
            dbSource.setOwnerId(ownerId);
            AbstractDBSourceJDBCAdapter jdbcAdapter = AbstractDBSourceJDBCAdapter.newInstance(dbSource);
            IConnectionFactory connectionFactory = BizSourceConversionStrategyImpl.createConnFactory(dbSource);
            jdbcAdapter.setConnectionFactory(connectionFactory);
            return jdbcAdapter.checkConnection(userContext, dbSource);
        } catch (RuntimeException e) {
            // The internal FlyDB factory wraps driver SQLExceptions in a RuntimeException, so the
            // cause is what gets inspected. Error codes 1089 and 1067 return false, and any other
            // runtime failure is rethrown as a DBConnectionOpenException.
            Throwable throwable = e.getCause();
            if (throwable instanceof SQLException) {
                int errorCode = ((SQLException) throwable).getErrorCode();
                if (errorCode == 1089 || errorCode == 1067) {
                    return false;
                }
            }
            throw new DBConnectionOpenException(e);
        } catch (Exception e) {
            throw new DBConnectionOpenException(e);
        }
    }

    @Override
    public void checkAppUsable(DBConnection dbConnection) throws AbstractException {
        // Requires the connection's source to be a database-center source; any other source type
        // fails this cast with a ClassCastException.
        ERPCloudDBCenterSource dbSource = (ERPCloudDBCenterSource) dbConnection.getDbSource();
        AppUtil.checkAppPerm(dbSource.getAppNumber());
    }

    @Override
    public String getAppNumber(DBConnection dbConnection) {
        // Only database-center connections carry an app number, and all others give null.
        if (dbConnection.isDBCenterSource()) {
            ERPCloudDBCenterSource dbSource = (ERPCloudDBCenterSource) dbConnection.getDbSource();
            return dbSource.getAppNumber();
        }
        return null;
    }
}
