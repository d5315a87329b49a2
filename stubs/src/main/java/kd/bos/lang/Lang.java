// Stand-in for the platform's class Lang.
package kd.bos.lang;

import java.util.Locale;

public class Lang {
  private Locale locale;
  public static Lang from(String lang) { return null; }
  public Locale getLocale() { return locale; }
}
