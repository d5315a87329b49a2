// Stand-in for the platform's class StringUtils.
package kd.bos.dataentity.utils;

public class StringUtils {
  public static boolean isEmpty(String str) { return false; }
  public static String join(Object[] array, String separator) { return null; }
}
