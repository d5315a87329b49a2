// Stand-in for the platform's class TimeService.
package kd.bos.service;

public class TimeService implements ITimeService {
  public TimeService() {}
}
