// Stand-in for the platform's class ServiceFactory.
package kd.bos.service;

public class ServiceFactory {
  public static <T> T getService(Class<T> clazz) { return null; }
}
