// Stand-in for the platform's class DB: one in-memory H2 database in PostgreSQL mode, opened on first use.
package kd.bos.db;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.db.tx.TX;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

public class DB {
  /** JDBC URL of the platform database. */
  public static final String URL =
      "jdbc:h2:mem:platform;MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";
  private static final String[] SCHEMAS = {"abi-schema.sql", "stubs-schema.sql"};
  private static final Map<String, AtomicLong> IDS = new ConcurrentHashMap<>();
  private static final ThreadLocal<String> THREAD_READ = new ThreadLocal<>();
  private static volatile boolean created;

  /** Opens a new connection to the platform database, creating its tables on first use. */
  public static Connection openConnection() throws SQLException {
    Connection connection = DriverManager.getConnection(URL, "sa", "");
    if (!created) {
      createTables(connection);
    }
    return connection;
  }

  private static synchronized void createTables(Connection connection) throws SQLException {
    if (created) {
      return;
    }
    for (String schema : SCHEMAS) {
      try (InputStream in = DB.class.getClassLoader().getResourceAsStream(schema)) {
        if (in == null) {
          continue;
        }
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        try (Statement statement = connection.createStatement()) {
          for (String sql : text.replaceAll("(?m)^--.*$", "").split(";")) {
            if (!sql.isBlank()) {
              statement.execute(sql);
            }
          }
        }
      } catch (IOException e) {
        throw new SQLException(e);
      }
    }
    created = true;
  }

  private interface Work<T> {
    T run(Connection connection) throws SQLException;
  }

  /**
   * Every call ignores its DBRoute and runs either on the thread's transaction connection or on a
   * new connection to the one H2 database, unlike the platform, which picks the database by the
   * route.
   */
  private static <T> T run(String sql, Work<T> work) {
    Connection bound = TX.boundConnection();
    try {
      if (bound != null) {
        return work.run(bound);
      }
      try (Connection connection = openConnection()) {
        return work.run(connection);
      }
    } catch (SQLException e) {
      throw failure("db.error", e.getMessage() + " sql: " + sql, e);
    }
  }

  /** The platform's exception for a failed database call, with the driver's exception as its cause. */
  public static KDException failure(String code, String message, SQLException cause) {
    KDException exception = new KDException(new ErrorCode(code, message));
    exception.initCause(cause);
    return exception;
  }

  private static void bind(PreparedStatement statement, Object[] params) throws SQLException {
    if (params == null) {
      return;
    }
    for (int i = 0; i < params.length; i++) {
      Object value = params[i] instanceof SqlParameter ? ((SqlParameter) params[i]).getValue() : params[i];
      if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)
          && !(value instanceof java.sql.Date)) {
        value = new java.sql.Timestamp(((java.util.Date) value).getTime());
      }
      statement.setObject(i + 1, value);
    }
  }

  public static boolean execute(DBRoute dbRoute, String sql, Object[] params) {
    return run(sql, connection -> {
      try (PreparedStatement statement = connection.prepareStatement(sql)) {
        bind(statement, params);
        statement.execute();
        return true;
      }
    });
  }

  public static void executeBatch(DBRoute dbRoute, String sql, List<Object[]> paramsList) {
    run(sql, connection -> {
      try (PreparedStatement statement = connection.prepareStatement(sql)) {
        for (Object[] params : paramsList) {
          bind(statement, params);
          statement.addBatch();
        }
        return statement.executeBatch();
      }
    });
  }

  public static <T> T query(DBRoute dbRoute, String sql, Object[] params, ResultSetHandler<T> handler) {
    return run(sql, connection -> {
      try (PreparedStatement statement = connection.prepareStatement(sql)) {
        bind(statement, params);
        try (java.sql.ResultSet rs = statement.executeQuery()) {
          return handler.handle(rs);
        }
      }
    });
  }

  public static <T> T query(DBRoute dbRoute, String sql, ResultSetHandler<T> handler) {
    return query(dbRoute, sql, null, handler);
  }

  public static long genLongId(String name) {
    return IDS.computeIfAbsent(name, k -> new AtomicLong()).incrementAndGet();
  }

  public static long[] genLongIds(String name, int count) {
    long[] ids = new long[count];
    for (int i = 0; i < count; i++) {
      ids[i] = genLongId(name);
    }
    return ids;
  }

  public static void beginThreadRead(String reason) {
    THREAD_READ.set(reason);
  }

  public static void endThreadReadWrite() {
    THREAD_READ.remove();
  }

  /** The database name of a route: system property {@code db.name.<route>}, else the route key. */
  public static String getDatabaseName(DBRoute dbRoute) {
    return System.getProperty("db.name." + dbRoute.getRouteKey(), dbRoute.getRouteKey());
  }

  /** The database type of a route: system property {@code db.type.<route>}, else PostgreSQL. */
  public static DBType getDBType(DBRoute dbRoute) {
    return DBType.valueOf(System.getProperty("db.type." + dbRoute.getRouteKey(), "PostgreSQL"));
  }
}
