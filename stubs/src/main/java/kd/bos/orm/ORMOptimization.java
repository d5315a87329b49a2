// Stand-in for the platform's class ORMOptimization.
package kd.bos.orm;

public interface ORMOptimization {
  void setRoleOnCostThreshold(int threshold);
}
