// Stand-in for the platform's class EntityMetadataCache.
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

public class EntityMetadataCache {
  private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

  /** Setup: makes an entity's metadata known by its name. */
  public static void register(MainEntityType entityType) {
    TYPES.put(entityType.getName(), entityType);
  }

  public static MainEntityType getDataEntityType(String entityNumber) {
    MainEntityType entityType = entityNumber == null ? null : TYPES.get(entityNumber);
    if (entityType == null) {
      throw new KDException(new ErrorCode("bos.entityNotFound", "entity not found: " + entityNumber));
    }
    return entityType;
  }
}
