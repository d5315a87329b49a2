// Stand-in for the engine's class BizTypeEnum.
package com.kingdee.abi.message.model;

public enum BizTypeEnum {
  QUARTZ_NEWS, QUARTZ_SUCCESS, QUARTZ_WARNINGRULE_UNMATCHED, QUARTZ_PUSH_PART_FAIL;
}
