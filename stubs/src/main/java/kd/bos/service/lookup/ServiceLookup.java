// Stand-in for the platform's class ServiceLookup.
package kd.bos.service.lookup;

public class ServiceLookup {
  public static <T> T lookup(Class<T> clazz, String appId) { return null; }
}
