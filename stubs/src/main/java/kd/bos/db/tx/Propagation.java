// Stand-in for the platform's class Propagation.
package kd.bos.db.tx;

public enum Propagation {
  NOT_SUPPORTED;
}
