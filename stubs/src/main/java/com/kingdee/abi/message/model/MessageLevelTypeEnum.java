// Stand-in for the engine's class MessageLevelTypeEnum.
package com.kingdee.abi.message.model;

public enum MessageLevelTypeEnum {
  NORMAL_LEVEL;
}
