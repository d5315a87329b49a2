// Stand-in for the platform's class ServiceFactory: services kept by the interface they serve.
package kd.bos.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {
  private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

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
