// Stand-in for the engine's class II18nContext.
package com.kingdee.abi.common.i18n;

public interface II18nContext {
  LanguageManager getLanManager();
}
