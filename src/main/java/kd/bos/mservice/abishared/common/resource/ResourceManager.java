/*
 * Supplies the database executor, transaction manager, storage-size limit and public-tenant flag
 * for one user context. The executor and transaction manager are shared singletons held per
 * instance. The schedule DAO built on that executor is created only when the license gives no
 * storage size.
 */
package kd.bos.mservice.abishared.common.resource;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.resource.AbstractResourceManager;
import com.kingdee.abi.schedule.dao.IScheduleExecuteDao;
import com.kingdee.abi.schedule.dao.impl.ScheduleExecuteDaoImpl;

import java.sql.SQLException;

import kd.bos.mservice.abi.common.security.QingLicenseHelper;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;
import kd.bos.servicehelper.license.LicenseServiceHelper;

public class ResourceManager extends AbstractResourceManager {

    /**
     * The same executor instance is handed to the schedule DAO, so DAO queries and getDBExecutor
     * callers use one executor.
     */
    private IDBExecutor       dExcuter = DBExecutorImpl.getInstance();

    private ITransactionManagement tx   = TransactionManagementImpl.getInstance();

    public ResourceManager(UserContext userContext) {
        super(userContext);
    }

    private IScheduleExecuteDao scheduleExecuteDao;

    private IScheduleExecuteDao getScheduleExecuteDao() {
        // The DAO is created on first use and then reused for this manager.
        if (scheduleExecuteDao == null) {
            this.scheduleExecuteDao = new ScheduleExecuteDaoImpl(this.dExcuter);
        }
        return this.scheduleExecuteDao;
    }

    @Override
    public IDBExecutor getDBExecutor() {
        return dExcuter;
    }

    @Override
    public ITransactionManagement getTx() {
        return tx;
    }

    @Override
    public boolean hasResourceManager() {
        // 系统属性优先于License中的公有云租户类型
        String isPubProperty = System.getProperty("abi.resource.manager.public.tenant");
        // A system property, when present, overrides the license. Boolean.parseBoolean is true
        // only for "true" in any case, so "yes" gives false.
        if (isPubProperty != null) {
            return Boolean.parseBoolean(isPubProperty);
        }
        String pubTenantType = LicenseServiceHelper.getPubTenantType();
        // The tenant type from the license is read the same way: anything other than "true" means
        // not public.
        boolean isPub = Boolean.parseBoolean(pubTenantType);

        return isPub;
    }

    @Override
    public int getLicenseStorageSize() throws AbstractIntegratedException,
            SQLException {
        // The tenant ID comes from the inherited user context field filled through the
        // constructor.
        String tenantId = userContext.getTenantId();
        int licenseStorageSize = QingLicenseHelper.getQingStorageSize();
        // A license storage size of 0 means none is set, and the paid size recorded for the tenant
        // is used instead.
        if (licenseStorageSize == 0)
            licenseStorageSize = this.getScheduleExecuteDao()
                    .findPaySizeByTenantId(tenantId);

        return licenseStorageSize;
    }
}
