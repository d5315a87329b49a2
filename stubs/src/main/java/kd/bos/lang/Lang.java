// Stand-in for the platform's class Lang: a language code such as zh_CN.
package kd.bos.lang;

import java.util.Locale;
import java.util.Objects;

public class Lang {
  private final String code;

  private Lang(String code) {
    this.code = code;
  }

  public static Lang from(String lang) {
    return lang == null ? null : new Lang(lang);
  }

  public Locale getLocale() {
    return Locale.forLanguageTag(code.replace('_', '-'));
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Lang && Objects.equals(code, ((Lang) other).code);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(code);
  }

  @Override
  public String toString() {
    return code;
  }
}
