// Stand-in for the platform's class DispatchService.
package kd.bos.service;

public interface DispatchService {
  Object invoke(String factoryName, String serviceName, String methodName, Object... params);
}
