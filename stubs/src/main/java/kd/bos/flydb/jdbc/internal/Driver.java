// Stand-in for the platform's internal FlyDB JDBC driver: opens the platform's H2 database.
package kd.bos.flydb.jdbc.internal;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;

/**
 * Accepts {@code jdbc:flydb://internal[?database=..&schema=..]}. The connection belongs to the user
 * of the thread's RequestContext: an unknown user (not in bos_user) fails with error code 1067, an
 * unknown schema with 1089.
 */
public class Driver implements java.sql.Driver {
  public static final int UNKNOWN_USER = 1067;
  public static final int UNKNOWN_SCHEMA = 1089;
  private static final String PREFIX = "jdbc:flydb://internal";
  private static final Pattern SCHEMA = Pattern.compile("[?&]schema=([^&]*)");
  private static volatile String lastUserId;

  static {
    try {
      DriverManager.registerDriver(new Driver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /** The user the last connection was opened for. */
  public static String getLastUserId() {
    return lastUserId;
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    RequestContext context = RequestContext.get();
    String userId = context == null ? null : context.getUserId();
    Connection connection = DB.openConnection();
    try {
      if (!userExists(connection, userId)) {
        throw new SQLException("FlyDB: unknown user " + userId, "28000", UNKNOWN_USER);
      }
      Matcher schema = SCHEMA.matcher(url);
      if (schema.find()) {
        connection.setSchema(findSchema(connection, schema.group(1)));
      }
    } catch (SQLException e) {
      connection.close();
      throw e;
    }
    lastUserId = userId;
    return connection;
  }

  private static boolean userExists(Connection connection, String userId) throws SQLException {
    if (userId == null || !userId.matches("\\d+")) {
      return false;
    }
    try (PreparedStatement statement = connection.prepareStatement("SELECT 1 FROM bos_user WHERE id=?")) {
      statement.setLong(1, Long.parseLong(userId));
      try (ResultSet rs = statement.executeQuery()) {
        return rs.next();
      }
    }
  }

  private static String findSchema(Connection connection, String schema) throws SQLException {
    try (PreparedStatement statement = connection.prepareStatement(
        "SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE UPPER(SCHEMA_NAME)=UPPER(?)")) {
      statement.setString(1, schema);
      try (ResultSet rs = statement.executeQuery()) {
        if (rs.next()) {
          return rs.getString(1);
        }
      }
    }
    throw new SQLException("FlyDB: unknown schema " + schema, "3F000", UNKNOWN_SCHEMA);
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
