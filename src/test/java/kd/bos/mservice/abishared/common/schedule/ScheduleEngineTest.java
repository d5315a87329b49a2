/*
 * Drives the registered ScheduleEngine against the platform's JobDispatcher. Saving a job writes a
 * T_ABI_Schedule row and registers a matching job and plan, and deleting removes all three. Setup
 * upserts two bos_user rows so the engine can pick each user's run-by organisation, and binds user
 * 7101 in tenant t7 to the thread. TestExecutor's static helpers supply the engine, the schedule,
 * the params, the row lookup and the SQL.
 */
package kd.bos.mservice.abishared.common.schedule;

import static kd.bos.mservice.abishared.common.schedule.executer.TestExecutor.*;
import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.schedule.IScheduleEngineable;
import com.kingdee.abi.schedule.exception.ScheduleEngineException;
import com.kingdee.abi.util.MethodInvokeUtil;

import java.util.*;

import kd.bos.mservice.abishared.common.schedule.model.*;
import kd.bos.schedule.api.*;

import org.junit.jupiter.api.*;

class ScheduleEngineTest {
    private static final JobDispatcher JOBS = JobDispatcher.get();

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        // User 7101 has default org 0 and main org 71. User 7102 has default org 72 and main org
        // 73.
        q("MERGE INTO bos_user (id, defaultorgid, mainorgid) KEY (id) VALUES (7101, 0, 71), (7102, 72, 73)");
        bind("7101");
    }

    @Test
    void saveJobMakesJobPlanAndRowDeleteJobRemovesThem() throws Exception {
        PushExtractJobParam param = param("a7", "push", "A");
        // A caller parameter that must be carried into the job's params.
        param.getScheduleParams().put("k", "v");
        engine().saveJob("7101", "71", "t7", schedule(), param);
        SchedulePO row = rows("a7").get(0);
        // The schedule name joins qing, the method, the source id and the user id with dashes.
        assertEquals("7101|t7|a7|A|qing-push-a7-7101", q("SELECT FUserID, FTenantID, FSourceID, FSourceName,"
                + " FScheduleName FROM T_ABI_Schedule WHERE FPKID = 'a7'"));
        JobInfo job = JOBS.getJobs().get(row.getJobID());
        // The job runs AbiScheduleTask as the given user and org, and its id param points back at
        // the schedule row.
        assertEquals("kd.bos.mservice.abishared.task.AbiScheduleTask 7101 71 " + row.getId(), job.getTaskClassname()
                + " " + job.getRunByUserId() + " " + job.getRunByOrgId() + " " + job.getParams().get("id"));
        // The job params are the caller's k plus the id and requestContextLang entries added by
        // the engine.
        assertEquals(Set.of("k", "id", "requestContextLang"), job.getParams().keySet());
        PlanInfo plan = JOBS.getPlans().get(row.getPlanID());
        // The plan references the job and copies the schedule's cron expression and start time.
        assertEquals(row.getJobID() + " 0 0 8 * * ? " + schedule().getStartTime(), plan.getJobId() + " "
                + plan.getCronExpression() + " " + plan.getStartTime().getTime());

        // Deleting by source id alone with a null user removes the row, and both job and plan
        // lookups then return null.
        engine().deleteJob(null, "any", "a7");
        assertTrue(rows("a7").isEmpty());
        assertEquals("null null", JOBS.getJobs().get(row.getJobID()) + " " + JOBS.getPlans().get(row.getPlanID()));
    }

    @Test
    void listFormAndStrictDelete() throws Exception {
        // A 60-character source id makes the schedule name longer than 50 characters.
        String source = "c7".repeat(30);
        // The repeated 7101 is saved only once, which gives two rows.
        engine().saveJob(List.of("7101", "7102", "7101"), "t7", schedule(), param(source, "push", "C"));
        List<SchedulePO> rows = rows(source);
        assertEquals(2, rows.size());
        for (SchedulePO row : rows) {
            // 7101 runs under main org 71 because its default org is 0. 7102 runs under its
            // default org 72.
            assertEquals(row.getUserID().equals("7101") ? 71 : 72, JOBS.getJobs().get(row.getJobID()).getRunByOrgId());
            // Names are cut to their first 50 characters.
            assertEquals(("qing-push-" + source).substring(0, 50), row.getScheduleName());
        }
        // Removing one plan directly makes the one-argument deleteJob fail and keep both rows.
        JOBS.deletePlan(rows.get(1).getPlanID());
        assertThrows(ScheduleEngineException.class, () -> engine().deleteJob(source));
        assertEquals(2, rows(source).size());
        // The three-argument delete tolerates the missing plan and removes every row.
        engine().deleteJob(null, null, source);
        assertTrue(rows(source).isEmpty());
    }

    @Test
    void failedRowInsertUndoesJobAndPlan() throws Exception {
        // Job and plan counts are recorded to compare against after the failed save.
        String before = JOBS.getJobs().size() + " " + JOBS.getPlans().size();
        assertThrows(ScheduleEngineException.class,
                () -> engine().saveJob("7101", "71", "t7", schedule(), param("d7", "push", "n".repeat(101))));
        assertTrue(rows("d7").isEmpty());
        assertEquals(before, JOBS.getJobs().size() + " " + JOBS.getPlans().size());
    }

    @Test
    void jobParamCreatorAndInjector() {
        // Registers a creator under JobType T7 that builds the param from the map's pk entry.
        JobParamFactory.register("T7", params -> param((String) params.get("pk"), "push", "n"));
        assertEquals("e7", engine().createJobParam(Map.of("JobType", "T7", "pk", "e7")).getPkId());
        // An unregistered JobType yields null rather than an exception.
        assertNull(engine().createJobParam(Map.of("JobType", "none7")));
        IScheduleEngine[] injected = new IScheduleEngine[1];
        // inject hands the engine to an IScheduleEngineable callback, and a one-slot array
        // captures it out of the lambda.
        MethodInvokeUtil.inject(null, (IScheduleEngineable) e -> injected[0] = e);
        assertInstanceOf(ScheduleEngine.class, injected[0]);
    }
}
