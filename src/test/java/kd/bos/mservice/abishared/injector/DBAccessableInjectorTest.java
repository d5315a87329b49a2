/*
 * Checks how MethodInvokeUtil.inject wires an IDBAccessable service and what it hands out. The
 * first test expects the injected executor and transaction manager to work together, so a write
 * made inside beginRequired/end can be read back. The second test expects every injected service
 * and the registered ICustomDBStrategy to share the DBExecutorImpl and TransactionManagementImpl
 * singletons. Both tests depend on the dispatcher class being initialized once in start().
 */
package kd.bos.mservice.abishared.injector;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBAccessable;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.TXDBExecutor;
import com.kingdee.abi.util.MethodInvokeUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;

class DBAccessableInjectorTest {

    /**
     * Minimal injection target: its fields are written only by the two setters, so non-null fields
     * after inject show that inject called both setters.
     */
    static class Service implements IDBAccessable {
        IDBExecutor db;
        ITransactionManagement tx;

        public void setDBExecutor(IDBExecutor dbExecutor) {
            this.db = dbExecutor;
        }

        public void setTx(ITransactionManagement tx) {
            this.tx = tx;
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // Initializes the dispatcher class once for the whole class, because both tests look up
        // injected or registered objects that are expected to exist afterwards.
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
    }

    @Test
    void injectedServiceWritesInATransaction() throws Exception {
        Service s = new Service();
        MethodInvokeUtil.inject(new UserContext(), s);
        // Creates the table when it is missing and empties it, so a row left by an earlier run
        // cannot satisfy the final query.
        s.db.execute("CREATE TABLE IF NOT EXISTS T_J10_INJ (FID VARCHAR(40), FNAME VARCHAR(40))", null);
        s.db.execute("DELETE FROM T_J10_INJ", null);
        // The insert runs between beginRequired and end; the query afterwards goes through the
        // same executor and must see the committed value "saved".
        s.tx.beginRequired();
        s.db.execute("INSERT INTO T_J10_INJ VALUES (?, ?)", new Object[] {"job", "saved"});
        s.tx.end();
        assertEquals("saved", s.db.query("SELECT FNAME FROM T_J10_INJ WHERE FID = ?", new Object[] {"job"},
            rs -> rs.next() ? rs.getString(1) : null));
    }

    @Test
    void servicesAndDBStrategyShareTheExecutorAndManager() {
        Service a = new Service();
        Service b = new Service();
        MethodInvokeUtil.inject(new UserContext(), a);
        MethodInvokeUtil.inject(new UserContext(), b);
        // Two separately injected services are expected to receive the same executor and manager
        // instances, and these are the getInstance singletons.
        assertSame(DBExecutorImpl.getInstance(), a.db);
        assertSame(a.db, b.db);
        assertSame(TransactionManagementImpl.getInstance(), a.tx);
        assertSame(a.tx, b.tx);

        // The DB strategy must return that same executor, both alone and paired with the
        // transaction manager inside TXDBExecutor.
        ICustomDBStrategy strategy = CustomStrategyRegistrar.getStrategy(ICustomDBStrategy.class);
        assertSame(a.db, strategy.getDBExecutor());
        TXDBExecutor both = strategy.getTXAndDBExecutor();
        assertSame(a.tx, both.getTx());
        assertSame(a.db, both.getDBExecutor());
    }
}
