/*
 * Prepares a database-access service before it is invoked by giving it a DB executor and a
 * transaction manager, both taken from their getInstance accessors. The user context and the extra
 * parameters are not used.
 */
package kd.bos.mservice.abishared.injector;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBAccessable;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.util.MethodInvokeUtil;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;

public class DBAccessableInjector implements MethodInvokeUtil.IInterfaceInjector<IDBAccessable> {

    @Override
    public void injector(UserContext userContext, IDBAccessable service, Object... parameters) {
        ITransactionManagement tx = TransactionManagementImpl.getInstance();
        IDBExecutor dbExecutor = DBExecutorImpl.getInstance();
        // Both setters run on every injection, so they replace whatever executor and transaction
        // manager the service held before.
        service.setDBExecutor(dbExecutor);
        service.setTx(tx);
    }
}
