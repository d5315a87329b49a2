// Stand-in for the platform's class JobDispatcher (the job service the bos DispatchService serves).
package kd.bos.schedule.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import kd.bos.context.RequestContext;
import kd.bos.servicehelper.user.UserServiceHelper;

/**
 * Jobs and plans kept in memory. A job runs as its user (name from bos_user) in the tenant and
 * account it was created in; runPlan runs a plan now, as the platform's scheduler does when due.
 */
public class JobDispatcher {
  private static final JobDispatcher INSTANCE = new JobDispatcher();
  private final Map<String, JobInfo> jobs = new ConcurrentHashMap<>();
  private final Map<String, String[]> jobTenants = new ConcurrentHashMap<>();
  private final Map<String, PlanInfo> plans = new ConcurrentHashMap<>();
  private final AtomicLong sequence = new AtomicLong();
  private static final Gson GSON = new Gson();
  private static final Type PARAMS_TYPE = new TypeToken<Map<String, Object>>() { }.getType();

  public static JobDispatcher get() { return INSTANCE; }

  public String createJob(JobInfo jobInfo) {
    String id = "job-" + sequence.incrementAndGet();
    // The platform keeps a job's params as JSON: what the task gets back is the decoded JSON.
    jobInfo.setParams(GSON.fromJson(GSON.toJson(jobInfo.getParams()), PARAMS_TYPE));
    RequestContext creator = RequestContext.get();
    jobTenants.put(id, creator == null ? new String[2] : new String[] { creator.getTenantId(), creator.getAccountId() });
    jobs.put(id, jobInfo);
    return id;
  }

  /** False when the job is already gone. */
  public boolean deleteJob(String jobId) {
    jobTenants.remove(jobId);
    return jobId != null && jobs.remove(jobId) != null;
  }

  /**
   * The plan's cron expression, start time and end time are stored but never read in this stub, so
   * a plan runs only when runPlan is called, whereas the platform's scheduler fires a plan on the
   * schedule its cron expression sets.
   */
  public String createPlan(PlanInfo planInfo) {
    if (planInfo.getJobId() == null || !jobs.containsKey(planInfo.getJobId())) {
      throw new IllegalArgumentException("No job " + planInfo.getJobId());
    }
    String id = "plan-" + sequence.incrementAndGet();
    plans.put(id, planInfo);
    return id;
  }

  /** False when the plan is already gone. */
  public boolean deletePlan(String planId) {
    return planId != null && plans.remove(planId) != null;
  }

  /** Setup call: the jobs and plans the service holds, by id. */
  public Map<String, JobInfo> getJobs() { return Collections.unmodifiableMap(jobs); }

  public Map<String, PlanInfo> getPlans() { return Collections.unmodifiableMap(plans); }

  /** Setup call: runs the plan now: a new task of the job's class runs with the job's user bound. */
  public void runPlan(String planId) throws ReflectiveOperationException {
    PlanInfo plan = plans.get(planId);
    if (plan == null) {
      throw new IllegalArgumentException("No plan " + planId);
    }
    JobInfo job = jobs.get(plan.getJobId());
    String[] tenant = jobTenants.get(plan.getJobId());
    Task task = (Task) Class.forName(job.getTaskClassname()).getDeclaredConstructor().newInstance();
    RequestContext context = RequestContext.create();
    context.setTenantId(tenant[0]);
    context.setAccountId(tenant[1]);
    context.setUserId(String.valueOf(job.getRunByUserId()));
    Map<String, Object> user = UserServiceHelper.getUserInfoByID(job.getRunByUserId());
    context.setUserName(user == null ? null : (String) user.get("name"));
    RequestContext previous = RequestContext.get();
    RequestContext.set(context);
    try {
      task.execute(context, new HashMap<>(job.getParams()));
    } finally {
      RequestContext.set(previous);
    }
  }
}
