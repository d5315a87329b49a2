// Stand-in for the platform's class UserDateFormat.
package kd.bos.servicehelper.inte;

public class UserDateFormat {
  private String timeArea;
  public String getTimeArea() { return timeArea; }
}
