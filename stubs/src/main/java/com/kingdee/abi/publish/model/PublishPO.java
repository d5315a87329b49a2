// Stand-in for the engine's class PublishPO.
package com.kingdee.abi.publish.model;

public class PublishPO {
  private String source;
  private String tagId;
  public PublishPO() {}
  public void setTagId(String tagId) { this.tagId = tagId; }
  public void setSource(String source) { this.source = source; }
}
