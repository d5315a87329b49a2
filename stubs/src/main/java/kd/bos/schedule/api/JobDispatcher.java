// Stand-in for the platform's class JobDispatcher.
package kd.bos.schedule.api;

public class JobDispatcher {
}
