// Stand-in for the engine's class Message.
package com.kingdee.abi.msgbus.model.message;

public class Message {
  private String content;
  public String getContent() { return content; }
}
