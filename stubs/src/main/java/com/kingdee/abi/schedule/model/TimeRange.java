// Stand-in for the engine's class TimeRange.
package com.kingdee.abi.schedule.model;

public class TimeRange {
}
