// Stand-in for the platform's class DB.
package kd.bos.db;

import java.util.List;

public class DB {
  public static boolean execute(DBRoute dbRoute, String sql, Object[] params) { return false; }
  public static void executeBatch(DBRoute dbRoute, String sql, List<Object[]> paramsList) {}
  public static <T> T query(DBRoute dbRoute, String sql, Object[] params, ResultSetHandler<T> handler) { return null; }
  public static <T> T query(DBRoute dbRoute, String sql, ResultSetHandler<T> handler) { return null; }
  public static long genLongId(String name) { return 0; }
  public static long[] genLongIds(String name, int count) { return null; }
  public static void beginThreadRead(String reason) {}
  public static void endThreadReadWrite() {}
  public static String getDatabaseName(DBRoute dbRoute) { return null; }
  public static DBType getDBType(DBRoute dbRoute) { return null; }
}
