/*
 * Calls a JobDispatcher method on the "bos" dispatch service by name, wraps any failure in
 * ScheduleEngineException and logs how long the call took.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.schedule.exception.ScheduleEngineException;
import com.kingdee.abi.util.LogUtil;

import kd.bos.schedule.api.JobDispatcher;
import kd.bos.service.DispatchService;
import kd.bos.service.lookup.ServiceLookup;

public class QingInvokeJobServiceFactory {

	public static Object invokeJobService(String methodName, Object... paras) throws ScheduleEngineException{

		long startTime = System.currentTimeMillis();
        try {
            DispatchService service = ServiceLookup
                    .lookup(DispatchService.class, "bos");
            // The call goes to the dispatcher named by JobDispatcher's simple class name on the
            // service factory, passing the method name and arguments unchanged.
            return service.invoke(
                    "kd.bos.service.ServiceFactory",
                    JobDispatcher.class.getSimpleName(), methodName, paras);
        } catch (Exception e) {
            throw new ScheduleEngineException("invokeJobService " + methodName + " error", e);
        } finally {
            // The duration is logged in the finally block, so it covers failed calls too.
            LogUtil.info("invokeJobService methodName:"
                    + methodName + ", duration:"
                    + (System.currentTimeMillis() - startTime));
        }
	}
}
