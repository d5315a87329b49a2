// Stand-in for the platform's class InteServiceHelper.
package kd.bos.servicehelper.inte;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class InteServiceHelper {
  private static final Map<Long, UserFormat> USER_FORMATS = new ConcurrentHashMap<>();

  /** The user's own format, else the platform default (default patterns, this machine's time zone). */
  public static UserFormat getUserFormat(long userId) {
    UserFormat userFormat = USER_FORMATS.get(userId);
    if (userFormat == null) {
      userFormat = new UserFormat();
      userFormat.getDateFormat().setTimeArea(TimeZone.getDefault().getID());
    }
    return userFormat;
  }

  // setup calls
  public static void setUserFormat(long userId, UserFormat userFormat) {
    USER_FORMATS.put(userId, userFormat);
  }

  public static void removeUserFormat(long userId) {
    USER_FORMATS.remove(userId);
  }
}
