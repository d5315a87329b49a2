// Stand-in for the platform's class TX: a real transaction on a connection bound to the thread.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DB;

public class TX {
  private static final ThreadLocal<TXHandle> CURRENT = new ThreadLocal<>();

  /** Joins the thread's transaction, or starts one on a new connection. */
  public static TXHandle required() {
    TXHandle outer = CURRENT.get();
    if (outer != null) {
      return new TXHandle(outer);
    }
    try {
      Connection connection = DB.openConnection();
      connection.setAutoCommit(false);
      TXHandle handle = new TXHandle(connection);
      CURRENT.set(handle);
      return handle;
    } catch (SQLException e) {
      throw DB.failure("tx.error", e.getMessage(), e);
    }
  }

  public static Propagation getPropagation() {
    return CURRENT.get() == null ? Propagation.NOT_SUPPORTED : Propagation.REQUIRED;
  }

  /** The connection of the thread's open transaction, or null. */
  public static Connection boundConnection() {
    TXHandle handle = CURRENT.get();
    return handle == null ? null : handle.connection();
  }

  static void unbind(TXHandle handle) {
    if (CURRENT.get() == handle) {
      CURRENT.remove();
    }
  }

  /** A new connection to the route's database; read-only when the flag is set. */
  public static Connection getConnection(String routeKey, boolean readOnly) {
    try {
      Connection connection = DB.openConnection();
      connection.setReadOnly(readOnly);
      return connection;
    } catch (SQLException e) {
      throw DB.failure("tx.error", e.getMessage(), e);
    }
  }
}
