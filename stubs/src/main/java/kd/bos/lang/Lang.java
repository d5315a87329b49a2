// Stand-in for the platform's enum Lang: the languages the platform serves.
package kd.bos.lang;

import java.util.Locale;

public enum Lang {
  zh_CN, zh_TW, en_US, ja_JP, ko_KR, de_DE, fr_FR, es_ES, pt_BR, ru_RU, ar_SA, th_TH, vi_VN;

  /** The language of a code such as "zh_CN"; null for null or a code the platform does not serve. */
  public static Lang from(String lang) {
    for (Lang value : values()) {
      if (value.name().equals(lang)) {
        return value;
      }
    }
    return null;
  }

  public Locale getLocale() {
    return Locale.forLanguageTag(name().replace('_', '-'));
  }
}
