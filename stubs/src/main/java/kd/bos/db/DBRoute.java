// Stand-in for the platform's class DBRoute.
package kd.bos.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DBRoute {
  private static final Map<String, DBRoute> ROUTES = new ConcurrentHashMap<>();
  public static final DBRoute meta = of("meta");
  private final String routeKey;

  private DBRoute(String routeKey) {
    this.routeKey = routeKey;
  }

  public static DBRoute of(String routeKey) {
    return ROUTES.computeIfAbsent(routeKey, DBRoute::new);
  }

  public String getRouteKey() {
    return routeKey;
  }
}
