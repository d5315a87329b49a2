// Stand-in for the platform's class QFilter: a condition on one property, and-ed with others;
// rendered as a parameterised SQL condition on the quoted column of that name.
package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QFilter {
  private final String property;
  private final String compareType;
  private final Object value;
  private final List<QFilter> ands = new ArrayList<>();

  public QFilter(String property, String compareType, Object value) {
    this.property = property;
    this.compareType = compareType;
    this.value = value;
  }

  public static QFilter isNotNull(String property) {
    return new QFilter(property, "is not null", null);
  }

  public QFilter and(QFilter other) {
    ands.add(other);
    return this;
  }

  public String getProperty() { return property; }
  public String getCP() { return compareType; }
  public Object getValue() { return value; }

  /** This condition as SQL, its values added to params in order. */
  public String toSql(List<Object> params) {
    String column = "\"" + property + "\"";
    String op = compareType.trim().toLowerCase();
    String sql;
    if (op.equals("is null") || op.equals("is not null")) {
      sql = column + " " + op;
    } else if (op.equals("in") || op.equals("not in")) {
      List<Object> values = values(value);
      if (values.isEmpty()) {
        sql = op.equals("in") ? "1=0" : "1=1";
      } else {
        sql = column + " " + op + " (" + String.join(",", java.util.Collections.nCopies(values.size(), "?")) + ")";
        params.addAll(values);
      }
    } else {
      sql = column + " " + op + " ?";
      params.add(value);
    }
    StringBuilder builder = new StringBuilder("(").append(sql);
    for (QFilter and : ands) {
      builder.append(" AND ").append(and.toSql(params));
    }
    return builder.append(")").toString();
  }

  /** The filters and-ed as one SQL WHERE condition ("1=1" for none). */
  public static String toWhere(QFilter[] filters, List<Object> params) {
    List<String> parts = new ArrayList<>();
    if (filters != null) {
      for (QFilter filter : filters) {
        if (filter != null) {
          parts.add(filter.toSql(params));
        }
      }
    }
    return parts.isEmpty() ? "1=1" : String.join(" AND ", parts);
  }

  private static List<Object> values(Object value) {
    List<Object> values = new ArrayList<>();
    if (value instanceof Collection) {
      values.addAll((Collection<?>) value);
    } else if (value != null && value.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(value); i++) {
        values.add(Array.get(value, i));
      }
    } else {
      values.add(value);
    }
    return values;
  }

  @Override
  public String toString() {
    List<Object> params = new ArrayList<>();
    return toSql(params) + " " + params;
  }
}
