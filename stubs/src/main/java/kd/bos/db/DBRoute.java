// Stand-in for the platform's class DBRoute.
package kd.bos.db;

public class DBRoute {
  private String routeKey;
  public static final DBRoute meta = null;
  public static DBRoute of(String routeKey) { return null; }
  public String getRouteKey() { return routeKey; }
}
