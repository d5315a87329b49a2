// Stand-in for the platform's class ORMImpl.
package kd.bos.orm.impl;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.MemoryDataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.ORM;
import kd.bos.orm.ORMOptimization;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.query.WithEntityEntryDistinctable;

/**
 * Queries an entity as the H2 table of that name: selected fields are quoted column names,
 * the filters become a parameterised WHERE, then order and top.
 */
public class ORMImpl implements ORM {
  private static final DBRoute ROUTE = DBRoute.of("sys");

  public ORMImpl() {}

  public DataSet queryDataSet(String algoKey, String oql, Object[] params) {
    return DB.query(ROUTE, oql, params == null ? new Object[0] : params, rs -> toDataSet(rs, null));
  }

  public ORMOptimization optimization() {
    // One in-memory database: there is no role cost plan to tune, so the setting changes nothing.
    return threshold -> { };
  }

  public DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
    return query(entityName, selectFields, filters, orderBys, top, false);
  }

  public DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys, int top, WithEntityEntryDistinctable distinctable) {
    return query(entityName, selectFields, filters, orderBys, top, distinctable != null);
  }

  private DataSet query(String entityName, String selectFields, QFilter[] filters, String orderBys, int top, boolean distinct) {
    String[] fields = selectFields.split(",");
    StringBuilder sql = new StringBuilder("SELECT ");
    if (distinct) {
      sql.append("DISTINCT ");
    }
    for (int i = 0; i < fields.length; i++) {
      fields[i] = fields[i].trim();
      sql.append(i == 0 ? "" : ", ").append(quote(fields[i]));
    }
    sql.append(" FROM ").append(quote(entityName));
    List<Object> params = new ArrayList<>();
    sql.append(" WHERE ").append(QFilter.toWhere(filters, params));
    if (orderBys != null && !orderBys.trim().isEmpty()) {
      sql.append(" ORDER BY ").append(orderBy(orderBys));
    }
    if (top > 0) {
      sql.append(" LIMIT ").append(top);
    }
    // The row meta carries the selected field names as the caller wrote them.
    return DB.query(ROUTE, sql.toString(), params.toArray(), rs -> toDataSet(rs, fields));
  }

  private static String orderBy(String orderBys) {
    StringBuilder order = new StringBuilder();
    for (String part : orderBys.split(",")) {
      String[] words = part.trim().split("\\s+");
      order.append(order.length() == 0 ? "" : ", ").append(quote(words[0]));
      if (words.length > 1) {
        order.append(words[1].equalsIgnoreCase("desc") ? " DESC" : " ASC");
      }
    }
    return order.toString();
  }

  static String quote(String identifier) {
    return '"' + identifier.replace("\"", "\"\"") + '"';
  }

  private static DataSet toDataSet(ResultSet rs, String[] fields) throws java.sql.SQLException {
    ResultSetMetaData meta = rs.getMetaData();
    String[] names = new String[meta.getColumnCount()];
    for (int i = 0; i < names.length; i++) {
      names[i] = fields != null ? fields[i] : meta.getColumnLabel(i + 1);
    }
    List<Object[]> rows = new ArrayList<>();
    while (rs.next()) {
      Object[] row = new Object[names.length];
      for (int i = 0; i < names.length; i++) {
        row[i] = rs.getObject(i + 1);
      }
      rows.add(row);
    }
    return new MemoryDataSet(names, rows);
  }
}
