// Stand-in for the platform's class MetadataServiceImpl.
package kd.bos.service.metadata;

public class MetadataServiceImpl {
  public MetadataServiceImpl() {}
  public String loadEntityRuntimeMeta(String number, int metaType, String key) { return null; }
}
