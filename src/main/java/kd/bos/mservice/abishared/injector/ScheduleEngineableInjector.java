/*
 * Gives a schedule-capable service a newly constructed ScheduleEngine on every injection, so each
 * injection gets its own engine object.
 */
package kd.bos.mservice.abishared.injector;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.schedule.IScheduleEngineable;
import com.kingdee.abi.util.MethodInvokeUtil;

import kd.bos.mservice.abishared.common.schedule.ScheduleEngine;

public class ScheduleEngineableInjector implements MethodInvokeUtil.IInterfaceInjector<IScheduleEngineable> {
    @Override
    public void injector(UserContext userContext, IScheduleEngineable service, Object... parameters) {
        service.setScheduleEngine(new ScheduleEngine());
    }
}
