// Stand-in for the platform's class JoinDataSet.
package kd.bos.algo;

public interface JoinDataSet {
  JoinDataSet on(String leftField, String rightField);
  JoinDataSet select(String[] leftFields, String[] rightFields);
  DataSet finish();
}
