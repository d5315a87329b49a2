// Stand-in for the platform's class UserFormat.
package kd.bos.servicehelper.inte;

public class UserFormat {
  private UserDateFormat dateFormat;
  public UserDateFormat getDateFormat() { return dateFormat; }
}
