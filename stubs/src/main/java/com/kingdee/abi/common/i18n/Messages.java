// Stand-in for the engine's class Messages: the engine's texts are not shipped here, so each key
// answers the default text it is given, unless the ILangMessage found with ServiceLoader gives a
// text for it.
package com.kingdee.abi.common.i18n;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.i18n.langmessage.ILangMessage;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

public class Messages {
  private static ILangMessage langMessage;
  private static boolean loaded;

  public static String getMLS(String key, String defaultValue, Messages.ProjectName projectName) {
    try {
      ILangMessage found = langMessage();
      String text = found == null ? null : found.getLangMessage(key, "abi/" + projectName.name().toLowerCase().replace('_', '-'));
      return text == null || text.isEmpty() ? defaultValue : text;
    } catch (RuntimeException | ServiceConfigurationError e) {
      return defaultValue;
    }
  }

  public static String getMLS(UserContext userContext, String key, String defaultValue,
      Messages.ProjectName projectName) {
    return getMLS(key, defaultValue, projectName);
  }

  private static synchronized ILangMessage langMessage() {
    if (!loaded) {
      loaded = true;
      Iterator<ILangMessage> found = ServiceLoader.load(ILangMessage.class).iterator();
      langMessage = found.hasNext() ? found.next() : null;
    }
    return langMessage;
  }

  public enum ProjectName {
    MSERVICE_ABI, MSERVICE_ABI_SHARED;
  }
}
