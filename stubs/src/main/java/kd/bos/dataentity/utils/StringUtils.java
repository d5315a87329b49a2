// Stand-in for the platform's class StringUtils.
package kd.bos.dataentity.utils;

public class StringUtils {
  public static boolean isEmpty(String str) { return str == null || str.isEmpty(); }

  public static String join(Object[] array, String separator) {
    if (array == null) {
      return null;
    }
    StringBuilder joined = new StringBuilder();
    for (int i = 0; i < array.length; i++) {
      if (i > 0 && separator != null) {
        joined.append(separator);
      }
      if (array[i] != null) {
        joined.append(array[i]);
      }
    }
    return joined.toString();
  }
}
