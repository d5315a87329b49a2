// Stand-in for the engine's class InitializeHelper: runs the initialize services found with
// ServiceLoader, in their order, once per JVM.
package com.kingdee.abi.common.init;

import com.kingdee.abi.common.extension.api.AbstractInitializeService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;

public class InitializeHelper {
  private static boolean initialized;

  public static synchronized void initializeOnStart() {
    if (initialized) {
      return;
    }
    initialized = true;
    List<AbstractInitializeService> services = new ArrayList<>();
    ServiceLoader.load(AbstractInitializeService.class).forEach(services::add);
    services.sort(Comparator.comparingInt(AbstractInitializeService::initializationOrder));
    for (AbstractInitializeService service : services) {
      service.initialize();
    }
  }
}
