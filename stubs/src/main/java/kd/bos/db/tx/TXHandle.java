// Stand-in for the platform's class TXHandle: closing the outermost handle commits, or rolls back
// after markRollback() on any handle of the transaction.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

public class TXHandle {
  private final TXHandle outer;
  private final Connection connection;
  private boolean rollback;
  private boolean closed;

  TXHandle(Connection connection) {
    this.outer = null;
    this.connection = connection;
  }

  TXHandle(TXHandle outer) {
    this.outer = outer;
    this.connection = outer.connection;
  }

  Connection connection() {
    return connection;
  }

  public void markRollback() {
    if (outer != null) {
      outer.markRollback();
    } else {
      rollback = true;
    }
  }

  public void close() {
    if (outer != null || closed) {
      return;
    }
    closed = true;
    TX.unbind(this);
    try (Connection c = connection) {
      if (rollback) {
        c.rollback();
      } else {
        c.commit();
      }
    } catch (SQLException e) {
      throw new IllegalStateException(e);
    }
  }
}
