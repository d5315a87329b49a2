// Stand-in for the platform's class ConfigUtils.
package kd.bos.config.client.util;

public class ConfigUtils {
  public static String getConfigUrlType() { return null; }
}
