// Stand-in for the engine's class SaveMessageVo.
package com.kingdee.abi.message.model.vo;

import com.kingdee.abi.message.model.BizTypeEnum;
import com.kingdee.abi.message.model.MessageLevelTypeEnum;
import com.kingdee.abi.message.model.MessageTypeEnum;
import java.util.List;

public class SaveMessageVo {
  private com.kingdee.abi.message.model.AppTypeEnum appType;
  private String bizId;
  private BizTypeEnum bizType;
  private MessageLevelTypeEnum messageLevel;
  private String messageTitle;
  private MessageTypeEnum messageType;
  private List<String> receiverIdList;
  public SaveMessageVo() {}
  public void setMessageLevel(MessageLevelTypeEnum messageLevel) { this.messageLevel = messageLevel; }
  public void setMessageType(MessageTypeEnum messageType) { this.messageType = messageType; }
  public void setAppType(com.kingdee.abi.message.model.AppTypeEnum appType) { this.appType = appType; }
  public void setMessageTitle(String messageTitle) { this.messageTitle = messageTitle; }
  public void setBizId(String bizId) { this.bizId = bizId; }
  public void setBizType(BizTypeEnum bizType) { this.bizType = bizType; }
  public void setReceiverIdList(List<String> receiverIdList) { this.receiverIdList = receiverIdList; }
  public MessageLevelTypeEnum getMessageLevel() { return messageLevel; }
  public MessageTypeEnum getMessageType() { return messageType; }
  public com.kingdee.abi.message.model.AppTypeEnum getAppType() { return appType; }
  public String getMessageTitle() { return messageTitle; }
  public String getBizId() { return bizId; }
  public BizTypeEnum getBizType() { return bizType; }
  public List<String> getReceiverIdList() { return receiverIdList; }
}
