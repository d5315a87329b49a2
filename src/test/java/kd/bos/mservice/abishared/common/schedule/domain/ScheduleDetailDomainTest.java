/*
 * Exercises two cleanup jobs of ScheduleDetailDomain on T_ABI_SCHEDULE_EXECUTE and
 * T_ABI_EXCEPTION_LOG. Every fixture id starts with x7-, and take reads and then deletes those
 * rows, so each test removes what it inserted. The domain is built over the shared executor and
 * transaction manager, with a null third argument.
 */
package kd.bos.mservice.abishared.common.schedule.domain;

import static kd.bos.mservice.abishared.common.schedule.executer.TestExecutor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.*;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;
import kd.bos.mservice.abishared.common.schedule.AbstractAbiScheduleTask;

import org.junit.jupiter.api.*;

class ScheduleDetailDomainTest {
    private static ScheduleDetailDomain domain;

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        domain = new ScheduleDetailDomain(DBExecutorImpl.getInstance(), TransactionManagementImpl.getInstance(), null);
    }

    static String take(String table, String columns) throws Exception {
        // Filters on the first listed column. For example, take("T_ABI_EXCEPTION_LOG", "FBIZID,
        // FERRORCODE") matches FBIZID LIKE 'x7-%'.
        String where = " FROM " + table + " WHERE " + columns.split(",")[0] + " LIKE 'x7-%'";
        String found = q("SELECT " + columns + where + " ORDER BY 1");
        // q runs anything not starting with SELECT as an update, so this DELETE clears the
        // fixtures that were just read.
        q("DELETE" + where);
        return found;
    }

    @Test
    void yearOldRecordsGoWithTheirLogs() throws Exception {
        // The cutoff is the start of the day one year ago. Rows one minute either side of it test
        // the boundary.
        var cutoff = LocalDate.now().minusYears(1).atStartOfDay();
        q("INSERT INTO T_ABI_SCHEDULE_EXECUTE (FID, FEXECUTETIME) VALUES ('x7-old', ?), ('x7-new', ?)",
                cutoff.minusMinutes(1), cutoff.plusMinutes(1));
        q("INSERT INTO T_ABI_EXCEPTION_LOG (FID, FBIZID, FBIZTYPE) VALUES"
                + " ('x7-1', 'x7-old', 'SCHEDULE_EXECUTE'), ('x7-2', 'x7-new', 'SCHEDULE_EXECUTE')");
        // Removes the old execute record together with its SCHEDULE_EXECUTE log row. The newer
        // pair remains.
        domain.deleteScheduleRecordsOlderThanOneYear();
        assertEquals("x7-new", take("T_ABI_SCHEDULE_EXECUTE", "FID"));
        assertEquals("x7-new", take("T_ABI_EXCEPTION_LOG", "FBIZID"));
    }

    @Test
    void staleRunsWithFreeLockBecomeExceptions() throws Exception {
        // Older than one month by five minutes.
        var old = LocalDateTime.now().minusMonths(1).minusMinutes(5);
        // a and b are stale and unfinished. c is stale but its lock will be held. d is only 20
        // days old. e has already succeeded.
        q("INSERT INTO T_ABI_SCHEDULE_EXECUTE (FID, FSTATE, FEXECUTETIME) VALUES ('x7-a', 'EXECUTING', ?),"
                + " ('x7-b', 'CANCELING', ?), ('x7-c', 'EXECUTING', ?), ('x7-d', 'EXECUTING', ?), ('x7-e', 'SUCCESS', ?)",
                old, old, old, LocalDateTime.now().minusDays(20), old);
        var held = AbstractAbiScheduleTask.getLock("x7-c");
        // Holding c's execution lock marks it as still running, so the cleanup must leave it
        // alone.
        assertTrue(held.tryLock());
        domain.closeExecutingSchedule();
        held.unlock();
        // Only the stale EXECUTING or CANCELING runs whose lock was free become EXCEPTION, and
        // each gets a log row with error code 3006008.
        assertEquals("x7-a|EXCEPTION;x7-b|EXCEPTION;x7-c|EXECUTING;x7-d|EXECUTING;x7-e|SUCCESS",
                take("T_ABI_SCHEDULE_EXECUTE", "FID, FSTATE"));
        assertEquals("x7-a|3006008;x7-b|3006008", take("T_ABI_EXCEPTION_LOG", "FBIZID, FERRORCODE"));
    }
}
