// Stand-in for the platform's class QFilter.
package kd.bos.orm.query;

public class QFilter {
  public QFilter(String property, String compareType, Object value) {}
  public static QFilter isNotNull(String property) { return null; }
  public QFilter and(QFilter other) { return null; }
}
