package kd.bos.mservice.abishared.common.log;

public class IERPLogger {
  public IERPLogger() {}
}
