// Stand-in for the platform's class I18nServiceHelper.
package kd.bos.i18n.mservice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import kd.bos.context.RequestContext;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.bos.servicehelper.inte.UserDateFormat;

/** Formats with the current user's date and time patterns (InteServiceHelper's user format). */
public class I18nServiceHelper {
  public static String dateFormat(Date date) {
    return new SimpleDateFormat(currentUserDateFormat().getDatePattern()).format(date);
  }

  public static String timeFormat(int secondsOfDay) {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(1970, Calendar.JANUARY, 1, secondsOfDay / 3600, secondsOfDay / 60 % 60, secondsOfDay % 60);
    return new SimpleDateFormat(currentUserDateFormat().getTimePattern()).format(calendar.getTime());
  }

  private static UserDateFormat currentUserDateFormat() {
    RequestContext requestContext = RequestContext.get();
    long userId = requestContext == null ? 0L : requestContext.getCurrUserId();
    return InteServiceHelper.getUserFormat(userId).getDateFormat();
  }
}
