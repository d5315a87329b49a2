/*
 * Makes transaction managers on request: each call constructs a new TransactionManagementImpl,
 * instead of using the getInstance accessor that DBAccessableInjector calls.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.strategy.transaction.ITransactionFactoryStrategy;

import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;

public class TransactionFactoryStrategyImpl implements ITransactionFactoryStrategy {


    @Override
    public ITransactionManagement createTransactionManageMent() {
        return new TransactionManagementImpl();
    }

    @Override
    public String getId() {
        return ITransactionFactoryStrategy.class.getName();
    }
}
