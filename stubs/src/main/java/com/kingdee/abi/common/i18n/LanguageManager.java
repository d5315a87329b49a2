// Stand-in for the engine's class LanguageManager.
package com.kingdee.abi.common.i18n;

import java.util.Collection;
import java.util.Locale;

public class LanguageManager {
  private Locale locale;
  private boolean rTL;
  public static final Collection<Locale> SUPPORTED = null;
  public void setRTL(boolean rtl) { this.rTL = rtl; }
  public Locale getLocale() { return locale; }
}
