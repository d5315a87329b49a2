/*
 * Test double for AbstractScheduleExecutor, plus shared fixtures for the schedule tests. execute
 * records in CALLS the execution row's state and whether that execution's lock was free. This
 * shows what the framework had written and locked before calling it, and executeRunEmpty records
 * empty. The static licence field drives checkLicense. Static helpers bind a request context,
 * fetch the registered engine, build schedules and params, and run SQL returning flat strings.
 */
package kd.bos.mservice.abishared.common.schedule.executer;

import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.schedule.model.*;

import java.sql.SQLException;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.context.RequestContext;
import kd.bos.lang.Lang;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.schedule.AbstractAbiScheduleTask;
import kd.bos.mservice.abishared.common.schedule.ScheduleEngine;
import kd.bos.mservice.abishared.common.schedule.dao.impl.ScheduleDaoImpl;
import kd.bos.mservice.abishared.common.schedule.model.*;

public class TestExecutor extends AbstractScheduleExecutor {
    /**
     * Null makes checkLicense pass, and any other value makes it fail with that value passed
     * along. It is static, so it persists between tests until reset.
     */
    public static String licence;
    /**
     * Copy-on-write, so appends and reads from different threads need no locking.
     */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    @Override
    public ExecuteStateEnum execute(SchedulePO po, Map<String, Object> map) throws SQLException {
        // A second lock object on the same execution id, used to see whether the framework holds
        // that lock during execute.
        ILock probe = AbstractAbiScheduleTask.getLock(executeId);
        try {
            // The entry is the state and the tryLock result run together. For example,
            // EXECUTINGfalse means the row was EXECUTING and the lock was held.
            CALLS.add(q("SELECT FSTATE FROM T_ABI_SCHEDULE_EXECUTE WHERE FID=?", executeId) + probe.tryLock());
        } catch (Exception e) {
            // Lock and query failures are wrapped to fit the SQLException signature.
            throw new SQLException(e);
        }
        probe.unlock();
        return ExecuteStateEnum.SUCCESS;
    }

    @Override
    public void executeRunEmpty(SchedulePO po, Map<String, Object> map) {
        CALLS.add("empty");
    }

    @Override
    protected ExecuteStateEnum handleException(Exception ex) {
        // Every failure maps straight to EXCEPTION.
        return ExecuteStateEnum.EXCEPTION;
    }

    @Override
    public LicenseCheckResult checkLicense(String sourceId, long userId) {
        return new LicenseCheckResult(licence == null, licence);
    }

    public static void bind(String userId) {
        // Tenant t7 and zh_CN match the fixtures the schedule tests insert.
        RequestContext context = RequestContext.create();
        context.setUserId(userId);
        context.setTenantId("t7");
        context.setLang(Lang.from("zh_CN"));
        RequestContext.set(context);
    }

    public static ScheduleEngine engine() {
        // The registered strategy is cast because the tests call ScheduleEngine directly.
        return (ScheduleEngine) CustomStrategyRegistrar.getStrategy(IScheduleEngine.class);
    }

    public static Schedule schedule() {
        Schedule schedule = new Schedule();
        schedule.setCronExpression("0 0 8 * * ?");
        schedule.setStartTime(new Date(1893456000000L));
        return schedule;
    }

    public static PushExtractJobParam param(String id, String method, String sourceName) {
        PushExtractJobParam param = new PushExtractJobParam();
        param.setPkId(id);
        param.setMethodName(method);
        // The source id equals the pk id, so one string finds the row either way.
        param.setSourceId(id);
        param.setSourceName(sourceName);
        return param;
    }

    public static List<SchedulePO> rows(String pkId) throws Exception {
        return new ScheduleDaoImpl(DBExecutorImpl.getInstance()).findScheduleByPkId(pkId);
    }

    /** A query's columns joined by '|', rows by ';'. */
    public static String q(String sql, Object... params) throws SQLException {
        // The prefix test is case-sensitive: only text starting with SELECT is queried, and
        // everything else is executed and returns null.
        if (!sql.startsWith("SELECT")) {
            DBExecutorImpl.getInstance().execute(sql, params);
            return null;
        }
        return DBExecutorImpl.getInstance().query(sql, params, rs -> {
            StringJoiner rows = new StringJoiner(";");
            while (rs.next()) {
                StringJoiner row = new StringJoiner("|");
                // JDBC columns are 1-based.
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.add(rs.getString(i));
                }
                rows.add(row.toString());
            }
            // Two rows of (a, b) give a|b;a|b. An empty result gives null rather than an empty
            // string.
            return rows.length() > 0 ? rows.toString() : null;
        });
    }
}
