// Stand-in for the platform's class UserFormat.
package kd.bos.servicehelper.inte;

public class UserFormat {
  private UserDateFormat dateFormat = new UserDateFormat();
  public UserDateFormat getDateFormat() { return dateFormat; }
  public void setDateFormat(UserDateFormat dateFormat) { this.dateFormat = dateFormat; }
}
