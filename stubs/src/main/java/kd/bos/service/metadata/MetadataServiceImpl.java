// Stand-in for the platform's class MetadataServiceImpl.
package kd.bos.service.metadata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetadataServiceImpl {
  private static final Map<String, String> RUNTIME_METAS = new ConcurrentHashMap<>();

  public MetadataServiceImpl() {}

  /** Setup: the runtime metadata (JSON) of an entity for a metadata type and key. */
  public static void putEntityRuntimeMeta(String number, int metaType, String key, String meta) {
    RUNTIME_METAS.put(number + "|" + metaType + "|" + key, meta);
  }

  public String loadEntityRuntimeMeta(String number, int metaType, String key) {
    return RUNTIME_METAS.get(number + "|" + metaType + "|" + key);
  }
}
