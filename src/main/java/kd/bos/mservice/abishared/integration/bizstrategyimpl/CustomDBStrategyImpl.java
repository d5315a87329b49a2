/*
 * Registered under the ICustomDBStrategy name. Both getters hand out DBExecutorImpl's single
 * instance, and the transactional getter pairs it with TransactionManagementImpl's instance in a
 * TXDBExecutor.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.ICustomStrategy;
import com.kingdee.abi.common.strategy.TXDBExecutor;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;

/**
 * Hands the engine the platform database's shared executor and transaction manager.
 */
public class CustomDBStrategyImpl implements ICustomDBStrategy, ICustomStrategy {

    @Override
    public String getId() {
        return ICustomDBStrategy.class.getName();
    }

    @Override
    public IDBExecutor getDBExecutor() {
        return DBExecutorImpl.getInstance();
    }

    @Override
    public TXDBExecutor getTXAndDBExecutor() {
        // A new wrapper on every call, though it always wraps the same shared executor and
        // transaction manager.
        return new TXDBExecutor(TransactionManagementImpl.getInstance(), DBExecutorImpl.getInstance());
    }
}
