// Stand-in for the platform's enum Propagation.
package kd.bos.db.tx;

public enum Propagation {
  REQUIRED, NOT_SUPPORTED;
}
