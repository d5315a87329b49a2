package kd.bos.mservice.abi.dpp.model;

import java.util.List;

public class EntityModel {
  private String appId;
  private String entityNumber;
  private List<String> entryEntityNames;
  public String getAppId() { return appId; }
  public String getEntityNumber() { return entityNumber; }
  public List<String> getEntryEntityNames() { return entryEntityNames; }
  public static String createEntityPath(List<String> nodePaths) { return null; }
}
