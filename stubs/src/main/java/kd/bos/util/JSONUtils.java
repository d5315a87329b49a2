// Stand-in for the platform's class JSONUtils.
package kd.bos.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;

public class JSONUtils {
  public static <T> T cast(String json, Class<?> containerClass, Class<?> keyClass, Class<?> valueClass) throws IOException {
    try {
      return new Gson().fromJson(json, TypeToken.getParameterized(containerClass, keyClass, valueClass).getType());
    } catch (JsonParseException e) {
      throw new IOException(e);
    }
  }
}
