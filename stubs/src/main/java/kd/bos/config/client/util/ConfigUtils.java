// Stand-in for the platform's class ConfigUtils.
package kd.bos.config.client.util;

public class ConfigUtils {
  /** The scheme of the platform's config URL (system property configUrl), e.g. "zookeeper"; null when unset. */
  public static String getConfigUrlType() {
    String url = System.getProperty("configUrl");
    if (url == null || url.indexOf(':') < 0) {
      return null;
    }
    return url.substring(0, url.indexOf(':'));
  }
}
