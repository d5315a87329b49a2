// Stand-in for the platform's class TX.
package kd.bos.db.tx;

import java.sql.Connection;

public class TX {
  public static TXHandle required() { return null; }
  public static Propagation getPropagation() { return null; }
  public static Connection getConnection(String routeKey, boolean readOnlyOrFlag) { return null; }
}
