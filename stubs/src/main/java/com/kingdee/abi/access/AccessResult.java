// Stand-in for the engine's class AccessResult.
package com.kingdee.abi.access;

public class AccessResult {
  private int code;
  private boolean denied;
  private String msg;
  public boolean isDenied() { return denied; }
  public int getCode() { return code; }
  public <T> T getData() { return null; }
  public void setMsg(String msg) { this.msg = msg; }
}
