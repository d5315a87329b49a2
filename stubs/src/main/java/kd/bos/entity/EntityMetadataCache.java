// Stand-in for the platform's class EntityMetadataCache.
package kd.bos.entity;

public class EntityMetadataCache {
  public static MainEntityType getDataEntityType(String entityNumber) { return null; }
}
