// Stand-in for the platform's class Row.
package kd.bos.algo;

public interface Row {
  String getString(String field);
}
