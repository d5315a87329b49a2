// Stand-in for the engine's class LanguageManager: the locale and text direction of a user context.
package com.kingdee.abi.common.i18n;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class LanguageManager {
  /** The locales the engine ships its own texts for. */
  public static final Collection<Locale> SUPPORTED =
      List.of(Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE);
  private Locale locale = Locale.SIMPLIFIED_CHINESE;
  private boolean rtl;

  public void setRTL(boolean rtl) { this.rtl = rtl; }
  public boolean isRTL() { return rtl; }
  public Locale getLocale() { return locale; }
  public void setLocale(Locale locale) { this.locale = locale; }
}
