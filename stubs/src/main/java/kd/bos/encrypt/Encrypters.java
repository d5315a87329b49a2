// Stand-in for the platform's class Encrypters.
package kd.bos.encrypt;

public class Encrypters {
  public static String decode(String text) { return null; }
}
