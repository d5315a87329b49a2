// Stand-in for the platform's class WithEntityEntryDistinctable.
package kd.bos.orm.query;

public class WithEntityEntryDistinctable {
  public static WithEntityEntryDistinctable get() { return null; }
}
