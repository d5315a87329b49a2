// Stand-in for the engine's class MessageTypeEnum.
package com.kingdee.abi.message.model;

public enum MessageTypeEnum {
  BIZ_NEWS;
}
