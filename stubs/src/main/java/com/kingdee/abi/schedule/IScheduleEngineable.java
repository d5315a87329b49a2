// Stand-in for the engine's class IScheduleEngineable.
package com.kingdee.abi.schedule;

public interface IScheduleEngineable {
  void setScheduleEngine(IScheduleEngine scheduleEngine);
}
