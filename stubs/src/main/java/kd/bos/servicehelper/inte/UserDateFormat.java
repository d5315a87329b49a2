// Stand-in for the platform's class UserDateFormat.
package kd.bos.servicehelper.inte;

/** A user's date settings: time area (a time zone id), date pattern and time pattern. */
public class UserDateFormat {
  private String timeArea;
  private String datePattern = "yyyy-MM-dd";
  private String timePattern = "HH:mm:ss";
  public String getTimeArea() { return timeArea; }
  public void setTimeArea(String timeArea) { this.timeArea = timeArea; }
  public String getDatePattern() { return datePattern; }
  public void setDatePattern(String datePattern) { this.datePattern = datePattern; }
  public String getTimePattern() { return timePattern; }
  public void setTimePattern(String timePattern) { this.timePattern = timePattern; }
}
