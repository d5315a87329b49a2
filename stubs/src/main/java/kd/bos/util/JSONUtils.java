// Stand-in for the platform's class JSONUtils.
package kd.bos.util;

import java.io.IOException;

public class JSONUtils {
  public static <T> T cast(String json, Class<?> containerClass, Class<?> keyClass, Class<?> valueClass) throws IOException { return null; }
}
