// Stand-in for the engine's class Schedule.
package com.kingdee.abi.schedule.model;

public class Schedule {
}
