// Stand-in for the platform's class GroupbyDataSet.
package kd.bos.algo;

public interface GroupbyDataSet {
  GroupbyDataSet agg(CustomAggFunction<?> aggFunction, String expression, String alias);
  DataSet finish();
}
