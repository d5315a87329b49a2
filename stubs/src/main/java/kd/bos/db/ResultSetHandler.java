// Stand-in for the platform's class ResultSetHandler.
package kd.bos.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetHandler<T> {
  T handle(ResultSet rs) throws SQLException;
}
