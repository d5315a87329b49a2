// Stand-in for the platform's class JSONUtils.
package kd.bos.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;

public class JSONUtils {
  public static <T> T cast(String json, Class<?> containerClass, Class<?> keyClass, Class<?> valueClass) throws IOException {
    try {
      return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(json, TypeToken.getParameterized(containerClass, keyClass, valueClass).getType());
    } catch (JsonParseException e) {
      throw new IOException(e);
    }
  }
}
