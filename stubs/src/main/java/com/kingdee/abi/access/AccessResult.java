// Stand-in for the engine's class AccessResult.
package com.kingdee.abi.access;

public class AccessResult {
  private int code;
  private boolean denied;
  private String msg;
  private Object data;
  public AccessResult(boolean denied, int code, Object data) {
    this.denied = denied;
    this.code = code;
    this.data = data;
  }
  public boolean isDenied() { return denied; }
  public int getCode() { return code; }
  @SuppressWarnings("unchecked")
  public <T> T getData() { return (T) data; }
  public void setMsg(String msg) { this.msg = msg; }
  public String getMsg() { return msg; }
}
