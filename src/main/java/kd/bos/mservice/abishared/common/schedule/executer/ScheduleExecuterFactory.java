/*
 * Keeps a registry from executor name to executor class and builds a new executor each time one is
 * requested. A name must be registered before getScheduleExecutor can serve it, and registering
 * the same name again replaces its class. Both an unknown name and a failed instantiation raise
 * UnSupportScheduleExecuterException with the same message.
 */
package kd.bos.mservice.abishared.common.schedule.executer;

import java.util.HashMap;
import java.util.Map;

import kd.bos.mservice.abishared.common.schedule.exception.UnSupportScheduleExecuterException;

public class ScheduleExecuterFactory {
    private static Map<String, Class<? extends AbstractScheduleExecutor>> impls = new HashMap<String, Class<? extends AbstractScheduleExecutor>>();

    private ScheduleExecuterFactory() {
    }

    public static void register(String scheduleExecutorNameEnum, Class<? extends AbstractScheduleExecutor> clazz) {
        impls.put(scheduleExecutorNameEnum, clazz);
    }

    public static AbstractScheduleExecutor getScheduleExecutor(String scheduleExecuterNameEnum) throws UnSupportScheduleExecuterException {
        Class<? extends AbstractScheduleExecutor> abstractScheduleExecutorClass = impls.get(scheduleExecuterNameEnum);
        if (abstractScheduleExecutorClass != null) {
            try {
                // Needs a no-argument constructor that can be reached; each call returns a fresh
                // instance.
                return abstractScheduleExecutorClass.newInstance();
            } catch (Exception e) {
                // The instantiation failure itself is not attached to the thrown exception.
                throw new UnSupportScheduleExecuterException("Un Support Schedule Executor:" + scheduleExecuterNameEnum);
            }
        }
        throw new UnSupportScheduleExecuterException("Un Support Schedule Executor:" + scheduleExecuterNameEnum);
    }
}
