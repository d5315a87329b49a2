/*
 * Checks the transaction manager's begin and end nesting against the single-column table T_J10_TX,
 * which is emptied once before the test. Statements run through DBExecutorImpl join whatever
 * transaction the singleton manager has open. The test goes through three phases in order: a
 * committed transaction, a rolled-back one, and a nested pair where only the outer end closes the
 * transaction.
 */
package kd.bos.mservice.abishared.common.db;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.dao.IDBExecutor;

import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TransactionManagementImplTest {
    private static final IDBExecutor DB = DBExecutorImpl.getInstance();

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        DB.execute("CREATE TABLE IF NOT EXISTS T_J10_TX (FID VARCHAR(40))", null);
        // Emptying the table keeps the exact counts below valid across reruns.
        DB.execute("DELETE FROM T_J10_TX", null);
    }

    @Test
    void keepsStatementsOnEndAndDropsThemAfterMarkRollback() throws SQLException {
        TransactionManagementImpl tx = (TransactionManagementImpl) TransactionManagementImpl.getInstance();
        assertFalse(tx.isInTX());
        tx.beginRequired();
        assertTrue(tx.isInTX());
        DB.execute("INSERT INTO T_J10_TX VALUES (?)", new Object[] {"kept"});
        tx.end();
        assertFalse(tx.isInTX());

        tx.beginRequired();
        DB.execute("INSERT INTO T_J10_TX VALUES (?)", new Object[] {"gone"});
        // The row is visible inside the open transaction before the rollback.
        assertEquals(1, count("gone"));
        // markRollback only flags the transaction. The row disappears when end() closes it.
        tx.markRollback();
        tx.end();
        assertFalse(tx.isInTX());
        assertEquals(1, count("kept"));
        assertEquals(0, count("gone"));

        tx.beginRequired();
        // The second begin nests inside the first instead of opening a separate transaction.
        tx.beginRequired();
        DB.execute("INSERT INTO T_J10_TX VALUES (?)", new Object[] {"nested"});
        tx.end();
        // The inner end leaves the outer transaction open. Only the matching outer end commits the
        // nested insert.
        assertTrue(tx.isInTX());
        tx.end();
        assertFalse(tx.isInTX());
        assertEquals(1, count("nested"));
    }

    private static int count(String id) throws SQLException {
        return DB.query("SELECT COUNT(*) FROM T_J10_TX WHERE FID = ?", new Object[] {id},
            rs -> rs.next() ? rs.getInt(1) : -1);
    }
}
