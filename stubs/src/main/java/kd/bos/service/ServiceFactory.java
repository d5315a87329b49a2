// Stand-in for the platform's class ServiceFactory: services kept by the interface they serve.
package kd.bos.service;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kd.bos.inte.api.IInteService;

public class ServiceFactory {
  private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
  private static final Set<String> RTL_LANGUAGES = Set.of("ar", "he", "fa", "ur");

  static {
    // The platform always serves the text direction of a language, by the language part of its code.
    register(IInteService.class, lang -> RTL_LANGUAGES.contains(lang.split("_")[0]) ? "rtl" : "ltr");
  }

  public static <T> T getService(Class<T> clazz) {
    return clazz.cast(SERVICES.get(clazz));
  }

  /** Registers the service that answers for the interface; null removes it. */
  public static <T> void register(Class<T> clazz, T service) {
    if (service == null) {
      SERVICES.remove(clazz);
    } else {
      SERVICES.put(clazz, service);
    }
  }
}
