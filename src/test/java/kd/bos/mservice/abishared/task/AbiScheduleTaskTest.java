/*
 * Runs ABI schedule jobs end to end through the platform JobDispatcher with TestExecutor
 * registered for the methods "push" and "nosuch7". save() binds a user, stores a job with a unique
 * id and returns its schedule row. run() dispatches the plan and reads back the execution row
 * joined with its message and exception log as one "|"-joined string. Tests check success, a
 * disabled user, a refused licence, a zero schedule count and a missing schedule, both through
 * that string and through TestExecutor.CALLS.
 */
package kd.bos.mservice.abishared.task;

import static kd.bos.mservice.abishared.common.schedule.executer.TestExecutor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import kd.bos.mservice.abishared.common.schedule.executer.*;
import kd.bos.mservice.abishared.common.schedule.model.*;
import kd.bos.schedule.api.JobDispatcher;

import org.junit.jupiter.api.*;

class AbiScheduleTaskTest {
    /**
     * Static counter across all tests, so every saved job gets a unique id run7-1, run7-2 and so
     * on.
     */
    private static int count;

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        // MERGE keeps the setup repeatable; user 7201 is enabled and 7202 is disabled.
        q("MERGE INTO bos_user (id, name, enable) KEY (id) VALUES (7201, '张七', TRUE), (7202, '李八', FALSE)");
        ScheduleExecuterFactory.register("push", TestExecutor.class);
        ScheduleExecuterFactory.register("nosuch7", TestExecutor.class);
    }

    @BeforeEach
    void clear() {
        // CALLS is a static list in TestExecutor, so it is cleared before each test to keep tests
        // independent.
        CALLS.clear();
    }

    static SchedulePO save(String userId, String method, Map<String, Object> params) throws Exception {
        bind(userId);
        PushExtractJobParam param = param("run7-" + ++count, method, "报表");
        // Extra entries such as consumeScheduleCount are merged into the schedule params before
        // the job is saved.
        param.getScheduleParams().putAll(params);
        engine().saveJob(userId, "1", "t7", schedule(), param);
        return rows(param.getPkId()).get(0);
    }

    /** The platform runs the plan: execution user, state, end, message, log. */
    static String run(SchedulePO row) throws Exception {
        // The assertions expect null when no execution row exists for the source; otherwise they
        // expect the user, state, whether an end time exists, the receiver, the title, the error
        // code and the message, joined by "|".
        JobDispatcher.get().runPlan(row.getPlanID());
        return q("SELECT e.FUSERID, e.FSTATE, e.FENDTIME IS NOT NULL, m.FRECEIVERID, m.FTITLE, l.FERRORCODE,"
                + " l.FMESSAGE FROM T_ABI_SCHEDULE_EXECUTE e LEFT JOIN T_ABI_MESSAGE m ON m.FBIZID = e.FID"
                + " LEFT JOIN T_ABI_EXCEPTION_LOG l ON l.FBIZID = e.FID WHERE e.FSOURCEID = ?", row.getSourceID());
    }

    @Test
    void planRunsTheExecutorUnderTheLock() throws Exception {
        // A success run has execution and receiver 7201, an end time and no exception log; the
        // executor records exactly one call, EXECUTINGfalse.
        assertEquals("7201|SUCCESS|TRUE|7201|“报表”调度成功|null|null", run(save("7201", "push", Map.of())));
        assertEquals(List.of("EXECUTINGfalse"), CALLS);
    }

    @Test
    void disabledUserAndRefusedLicence() throws Exception {
        // Disabled user 7202 gets the USER_DISABLED state and error 3006005, and the run still
        // ends.
        assertEquals("7202|USER_DISABLED|TRUE|7202|“报表”调度失败|3006005|用户“李八”已禁用",
                run(save("7202", "push", Map.of())));
        // Setting TestExecutor.licence makes the licence check refuse with that code; it is reset
        // before the assertion, so a failure cannot affect later tests.
        licence = "3010002";
        String run = run(save("7201", "push", Map.of()));
        licence = null;
        assertEquals("7201|NO_LICENCE|TRUE|7201|“报表”调度失败|3010002|用户“张七”没有【轻分析】模块的使用许可", run);
        // Neither refused run reaches the executor.
        assertTrue(CALLS.isEmpty());
    }

    @Test
    void tooFewCountsRunEmpty() throws Exception {
        // A count of 0 for t7 and "qing" is expected to stop the first run as
        // NOENOUGHSCHEDULECOUNT without an end time; the executor then records "empty".
        q("INSERT INTO T_ABI_SCHEDULE_COUNT VALUES ('t7', 'qing', 0)");
        String run = run(save("7201", "push", Map.of()));
        // With consumeScheduleCount false, the same zero count is expected to let the run succeed;
        // the count row is deleted before the assertions so it cannot leak.
        String free = run(save("7201", "push", Map.of("consumeScheduleCount", false)));
        q("DELETE FROM T_ABI_SCHEDULE_COUNT");
        assertEquals("7201|NOENOUGHSCHEDULECOUNT|FALSE|7201|“报表”调度失败|null|null", run);
        assertTrue(free.startsWith("7201|SUCCESS|TRUE"), free);
        assertEquals(List.of("empty", "EXECUTINGfalse"), CALLS);
    }

    @Test
    void unknownScheduleOrMethodRunsNothing() throws Exception {
        SchedulePO row = save("7201", "push", Map.of());
        // Deleting the schedule row is expected to leave no execution row after the plan runs.
        q("DELETE FROM T_ABI_Schedule WHERE FID = ?", row.getId());
        assertNull(run(row));
        // A job saved with method nosuch7 is also expected to produce no execution row, and
        // neither case calls the executor.
        assertNull(run(save("7201", "nosuch7", Map.of())));
        assertTrue(CALLS.isEmpty());
    }
}
