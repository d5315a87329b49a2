// Stand-in for the platform's class UserServiceHelper.
package kd.bos.servicehelper.user;

import java.util.List;
import java.util.Map;

public class UserServiceHelper {
  public static List<Map<String, Object>> get(List<Long> userIds, String[] properties, Object thirdArg) { return null; }
  public static Map<String, Object> getUserInfoByID(long userId) { return null; }
  public static List<Map<String, Object>> getUserInfoByID(List<Long> userIds) { return null; }
  public static boolean isUserEnable(long userId) { return false; }
  public static Map<Long, Boolean> isUserEnable(List<Long> userIds) { return null; }
  public static long getUserDefaultOrgID(long userId) { return 0; }
  public static long getUserMainOrgId(long userId) { return 0; }
}
