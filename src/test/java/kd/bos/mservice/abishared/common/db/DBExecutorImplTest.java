/*
 * Runs the same checks against both executor singletons, DBExecutorImpl and
 * InitializeDBExecutorImpl, on an H2 table T_J10_EXEC created once before all tests. Each run tags
 * its rows with the executor's simple class name as an FID prefix. That keeps the two
 * parameterized runs apart, and a rerun first deletes only its own prefix. The batch and
 * id-generation calls are made on the concrete type, so the helpers cast before calling them.
 * Counts are always read through DBExecutorImpl, so writes from either executor are checked by one
 * reader.
 */
package kd.bos.mservice.abishared.common.db;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.dao.IDBExecutor;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.h2.jdbc.JdbcException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class DBExecutorImplTest {
    private static final String INSERT = "INSERT INTO T_J10_EXEC VALUES (?, ?, ?)";

    @BeforeAll
    static void start() throws Exception {
        // Class.forName initializes the dispatcher class and runs its static initializers before
        // any executor is touched.
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        // A null parameter array is used for a statement with no placeholders. IF NOT EXISTS lets
        // every run and both executors share one table.
        DBExecutorImpl.getInstance().execute("CREATE TABLE IF NOT EXISTS T_J10_EXEC "
            + "(FID VARCHAR(40) PRIMARY KEY, FNAME VARCHAR(50), FQTY DECIMAL(10,2))", null);
    }

    /**
     * Source for the parameterized tests, so each test runs once per executor.
     */
    static List<IDBExecutor> executors() {
        return List.of(DBExecutorImpl.getInstance(), InitializeDBExecutorImpl.getInstance());
    }

    @ParameterizedTest
    @MethodSource("executors")
    void executeQueryBatchAndBatchInsertInChunks(IDBExecutor ex) throws SQLException {
        // The prefix is DBExecutorImpl or InitializeDBExecutorImpl, which keeps each run's rows
        // apart in the shared table.
        String p = ex.getClass().getSimpleName();
        // Clears rows left by earlier runs so the counts below start from zero for this prefix.
        ex.execute("DELETE FROM T_J10_EXEC WHERE FID LIKE ?", new Object[] {p + "%"});
        ex.execute(INSERT, new Object[] {p + "-1", "名称", new BigDecimal("12.50")});
        // Reads the row back through both executors, so a write by one must be visible to the
        // other. 12.50 must keep both decimals of DECIMAL(10,2).
        for (IDBExecutor reader : executors()) {
            assertEquals("名称|12.50", reader.query("SELECT FNAME, FQTY FROM T_J10_EXEC WHERE FID = ?",
                new Object[] {p + "-1"}, rs -> rs.next() ? rs.getString(1) + "|" + rs.getBigDecimal(2) : null));
        }
        List<Object[]> two = List.of(new Object[] {p + "-b1", "b", 1}, new Object[] {p + "-b2", "b", 2});
        if (ex instanceof DBExecutorImpl) {
            ((DBExecutorImpl) ex).executeBatch(INSERT, two);
        } else {
            ((InitializeDBExecutorImpl) ex).executeBatch(INSERT, two);
        }
        // One single insert plus two batch rows gives 3.
        assertEquals(3, count(p));
        // 2500 rows in chunks of 1000 go in as 1000, 1000 and 500, so the count becomes 3 + 2500 =
        // 2503.
        batchInsert(ex, rows(p + "-k", 2500), 1000);
        assertEquals(2503, count(p));
        // A chunk size of 0 must still insert all 1001 rows: 2503 + 1001 = 3504.
        batchInsert(ex, rows(p + "-z", 1001), 0);
        assertEquals(3504, count(p));
    }

    @ParameterizedTest
    @MethodSource("executors")
    void distinctIdsAndDriverExceptions(IDBExecutor ex) throws SQLException {
        Set<String> ids = new HashSet<>();
        // One id from the single call plus five from the counted overload. A set of six proves
        // that all of them are distinct.
        ids.add(ex.genStringId("t_j10_id"));
        Collections.addAll(ids, ex instanceof DBExecutorImpl ? ((DBExecutorImpl) ex).genStringId("t_j10_id", 5)
            : ((InitializeDBExecutorImpl) ex).genStringId("t_j10_id", 5));
        assertEquals(6, ids.size());

        // A fixed id, so the second insert collides with the first.
        String id = ex.getClass().getSimpleName() + "-dup";
        ex.execute("DELETE FROM T_J10_EXEC WHERE FID = ?", new Object[] {id});
        ex.execute(INSERT, new Object[] {id, "a", 1});
        // A repeated primary key must surface as the driver's own JdbcException, not a wrapper,
        // with SQLState 23505.
        SQLException e = assertThrows(SQLException.class, () -> ex.execute(INSERT, new Object[] {id, "b", 2}));
        assertInstanceOf(JdbcException.class, e);
        assertEquals("23505", e.getSQLState());
        // An unknown column must also arrive as the H2 exception itself.
        e = assertThrows(SQLException.class,
            () -> ex.query("SELECT FNOPE FROM T_J10_EXEC", new Object[0], rs -> null));
        assertInstanceOf(JdbcException.class, e);
        // A batch re-inserting the existing id must report the same state, even when the chunk
        // size of 10 exceeds the single row.
        e = assertThrows(SQLException.class, () -> batchInsert(ex, List.of(List.of(id, "c", 3)), 10));
        assertEquals("23505", e.getSQLState());
    }

    /**
     * Casts to whichever concrete executor the test received, because the test holds it only as
     * IDBExecutor.
     */
    private static void batchInsert(IDBExecutor ex, List<List<Object>> rows, int chunk) throws SQLException {
        if (ex instanceof DBExecutorImpl) {
            ((DBExecutorImpl) ex).executeBatchInsert(INSERT, rows, chunk);
        } else {
            ((InitializeDBExecutorImpl) ex).executeBatchInsert(INSERT, rows, chunk);
        }
    }

    /**
     * Builds n rows with FIDs prefix0 to prefix(n-1), name r and quantity i. For example,
     * rows("x-k", 2) gives x-k0 with 0 and x-k1 with 1.
     */
    private static List<List<Object>> rows(String prefix, int n) {
        List<List<Object>> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add(List.of(prefix + i, "r", i));
        }
        return rows;
    }

    /**
     * Counts rows by FID prefix through DBExecutorImpl. It would return -1 only for an empty
     * result set, which COUNT(*) never gives.
     */
    private static int count(String prefix) throws SQLException {
        return DBExecutorImpl.getInstance().query("SELECT COUNT(*) FROM T_J10_EXEC WHERE FID LIKE ?",
            new Object[] {prefix + "%"}, rs -> rs.next() ? rs.getInt(1) : -1);
    }
}
