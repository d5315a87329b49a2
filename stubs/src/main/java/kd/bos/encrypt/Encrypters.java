// Stand-in for the platform's class Encrypters.
package kd.bos.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Encrypters {
  private static final String PREFIX = "enc:";

  /** Decodes a text made by encode; any other text is returned as it is. */
  public static String decode(String text) {
    if (text == null || !text.startsWith(PREFIX)) {
      return text;
    }
    return new String(Base64.getDecoder().decode(text.substring(PREFIX.length())), StandardCharsets.UTF_8);
  }

  /** Setup call: the stored form of a text (what the platform keeps in its tables). */
  public static String encode(String text) {
    return PREFIX + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }
}
