/*
 * Checks that a do-push timestamp issued for one user is accepted once for that user, and refused
 * on reuse, for a different user, or when it was never issued.
 */
package kd.bos.mservice.abishared.common.schedule.executer;

import static org.junit.jupiter.api.Assertions.*;

import kd.bos.mservice.abishared.common.context.IntegratedUserContext;

import org.junit.jupiter.api.*;

class AbstractScheduleExecutorTest {

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
    }

    /**
     * Each call builds a new executor, so the stamp's one-time use must be remembered outside any
     * instance.
     */
    static TestExecutor as(String userId) {
        TestExecutor.bind(userId);
        TestExecutor executor = new TestExecutor();
        executor.setUserContext(new IntegratedUserContext());
        return executor;
    }

    @Test
    void doPushStampPassesOncePerUser() {
        String stamp = as("1001").getServerTimeStampForDoPush();
        assertTrue(as("1001").checkDoPushRequest(stamp));
        // Presenting the same stamp a second time fails.
        assertFalse(as("1001").checkDoPushRequest(stamp));
        String other = as("1002").getServerTimeStampForDoPush();
        assertFalse(as("1001").checkDoPushRequest(other));
        assertFalse(as("1001").checkDoPushRequest("42"));
    }
}
