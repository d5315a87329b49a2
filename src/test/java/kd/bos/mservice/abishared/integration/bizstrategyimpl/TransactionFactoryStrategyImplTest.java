/*
 * Checks that the registered ITransactionFactoryStrategy returns a new ITransactionManagement on
 * every call, separate from the TransactionManagementImpl singleton. It also checks that such a
 * manager really controls the shared DBExecutorImpl: a rolled-back insert must leave no row
 * behind.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.transaction.ITransactionFactoryStrategy;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;

class TransactionFactoryStrategyImplTest {

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
    }

    @Test
    void handsOutANewWorkingManagerEachCall() throws Exception {
        ITransactionFactoryStrategy factory = CustomStrategyRegistrar.getStrategy(ITransactionFactoryStrategy.class);
        ITransactionManagement a = factory.createTransactionManageMent();
        ITransactionManagement b = factory.createTransactionManageMent();
        // Two calls must give two managers, and neither may be the shared singleton.
        assertNotSame(a, b);
        assertNotSame(TransactionManagementImpl.getInstance(), a);

        IDBExecutor db = DBExecutorImpl.getInstance();
        // The table is never emptied, so the expected count of 0 also requires that no earlier run
        // committed a row into it.
        db.execute("CREATE TABLE IF NOT EXISTS T_J10_TXF (FID VARCHAR(40))", null);
        // The insert runs inside beginRequired; markRollback before end is expected to undo it, so
        // the count stays 0. The mapper returns -1 when no row comes back.
        a.beginRequired();
        db.execute("INSERT INTO T_J10_TXF VALUES (?)", new Object[] {"undone"});
        a.markRollback();
        a.end();
        assertEquals(Integer.valueOf(0), db.<Integer>query("SELECT COUNT(*) FROM T_J10_TXF", null,
            rs -> rs.next() ? rs.getInt(1) : -1));
    }
}
