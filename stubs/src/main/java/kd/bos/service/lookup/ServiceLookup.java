// Stand-in for the platform's class ServiceLookup.
package kd.bos.service.lookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kd.bos.schedule.api.JobDispatcher;
import kd.bos.service.DispatchService;

/**
 * Services of the platform's apps by interface and app id. The "bos" app serves a DispatchService
 * that calls the named method of its named service (the job service "JobDispatcher").
 */
public class ServiceLookup {
  private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();
  private static final Map<String, Object> BOS_SERVICES = new ConcurrentHashMap<>();

  static {
    BOS_SERVICES.put(JobDispatcher.class.getSimpleName(), JobDispatcher.get());
    register(DispatchService.class, "bos", ServiceLookup::dispatch);
  }

  public static <T> T lookup(Class<T> clazz, String appId) {
    Object service = SERVICES.get(clazz.getName() + "@" + appId);
    if (service == null) {
      throw new IllegalStateException("No service " + clazz.getName() + " in app " + appId);
    }
    return clazz.cast(service);
  }

  /** Setup call: serves a service of an app. */
  public static <T> void register(Class<T> clazz, String appId, T service) {
    SERVICES.put(clazz.getName() + "@" + appId, service);
  }

  private static Object dispatch(String factoryName, String serviceName, String methodName, Object... params) {
    Object service = BOS_SERVICES.get(serviceName);
    if (service == null) {
      throw new IllegalArgumentException("No service " + serviceName);
    }
    int count = params == null ? 0 : params.length;
    for (Method method : service.getClass().getMethods()) {
      if (method.getName().equals(methodName) && method.getParameterCount() == count) {
        try {
          return method.invoke(service, params);
        } catch (InvocationTargetException e) {
          Throwable cause = e.getCause();
          throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException("No method " + serviceName + "." + methodName);
  }
}
