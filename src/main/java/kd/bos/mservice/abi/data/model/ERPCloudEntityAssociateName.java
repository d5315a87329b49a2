package kd.bos.mservice.abi.data.model;

import java.util.List;

public class ERPCloudEntityAssociateName {
  private String entityPath;
  public ERPCloudEntityAssociateName(String entityPath, String id) {}
  public static String createEntityPath(List<String> nodePaths) { return null; }
  public static ERPCloudEntityAssociateName decodeFormJson(String json) { return null; }
  public String encodeToJsonString() { return null; }
  public String getEntityPath() { return entityPath; }
}
