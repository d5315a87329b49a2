// Stand-in for the platform's class DataSet.
package kd.bos.algo;

public interface DataSet {
  RowMeta getRowMeta();
  GroupbyDataSet groupBy(String[] groupByFields);
  JoinDataSet leftJoin(DataSet other);
  JoinDataSet fullJoin(DataSet other);
  boolean hasNext();
  Row next();
  void close();
}
