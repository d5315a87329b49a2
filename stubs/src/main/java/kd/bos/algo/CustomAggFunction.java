// Stand-in for the platform's class CustomAggFunction.
package kd.bos.algo;

public abstract class CustomAggFunction<T> {
  public CustomAggFunction(String name, DataType dataType) {}
  public abstract T newAggValue();
  public abstract T addValue(T aggValue, Object value);
  public abstract T combineAggValue(T aggValue1, T aggValue2);
  public abstract Object getResult(T aggValue);
}
