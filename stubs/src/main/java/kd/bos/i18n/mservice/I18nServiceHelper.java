// Stand-in for the platform's class I18nServiceHelper.
package kd.bos.i18n.mservice;

import java.util.Date;

public class I18nServiceHelper {
  public static String dateFormat(Date date) { return null; }
  public static String timeFormat(int secondsOfDay) { return null; }
}
