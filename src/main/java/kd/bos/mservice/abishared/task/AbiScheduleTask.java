package kd.bos.mservice.abishared.task;

import kd.bos.mservice.abishared.common.schedule.AbstractAbiScheduleTask;

/**
 * The task class ScheduleEngine names for the jobs it saves.
 */
public class AbiScheduleTask extends AbstractAbiScheduleTask {
}
