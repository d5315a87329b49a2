// Stand-in for the platform's class WithEntityEntryDistinctable.
package kd.bos.orm.query;

/**
 * Asks the ORM for distinct rows when an entity is queried with its entries.
 */
public class WithEntityEntryDistinctable {
  private static final WithEntityEntryDistinctable INSTANCE = new WithEntityEntryDistinctable();

  private WithEntityEntryDistinctable() {}

  public static WithEntityEntryDistinctable get() { return INSTANCE; }
}
