// Stand-in for the engine's class ILangMessage: texts of another product's resources, in the
// current language.
package com.kingdee.abi.common.i18n.langmessage;

import java.util.Locale;

public interface ILangMessage {
  void setForceLocale(Locale locale);

  Locale getForceLocale();

  String getLangMessage(String key, String resPath);
}
