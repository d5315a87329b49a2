// Stand-in for the platform's class RowMeta.
package kd.bos.algo;

public interface RowMeta {
  String[] getFieldNames();
  String getFieldName(int index);
}
