package kd.bos.mservice.abi.data.model;

import java.util.Map;
import kd.bos.entity.qing.AnalysisField;

public class EntityField {
  private boolean adminDivision;
  private AnalysisField analysisField;
  private String displayName;
  private String entityName;
  private Map<String, String> enumItemMap;
  private String fieldName;
  private String fieldType;
  private boolean fk;
  private boolean flexField;
  private String fullFieldName;
  private boolean itemClass;
  private boolean mulBaseData;
  private boolean mulCombo;
  private boolean ormSupported;
  private boolean pk;
  public EntityField() {}
  public String getFullFieldName() { return fullFieldName; }
  public void setFullFieldName(String fullFieldName) { this.fullFieldName = fullFieldName; }
  public void setFieldName(String fieldName) { this.fieldName = fieldName; }
  public void setFieldType(String fieldType) { this.fieldType = fieldType; }
  public String getEntityName() { return entityName; }
  public void setEntityName(String entityName) { this.entityName = entityName; }
  public void setDisplayName(String displayName) { this.displayName = displayName; }
  public void setPk(boolean pk) { this.pk = pk; }
  public void setFk(boolean fk) { this.fk = fk; }
  public boolean isFlexField() { return flexField; }
  public void setFlexField(boolean flexField) { this.flexField = flexField; }
  public boolean isMulBaseData() { return mulBaseData; }
  public void setMulBaseData(boolean mulBaseData) { this.mulBaseData = mulBaseData; }
  public boolean isMulCombo() { return mulCombo; }
  public void setMulCombo(boolean mulCombo) { this.mulCombo = mulCombo; }
  public boolean isAdminDivision() { return adminDivision; }
  public void setAdminDivision(boolean adminDivision) { this.adminDivision = adminDivision; }
  public boolean isItemClass() { return itemClass; }
  public void setOrmSupported(boolean ormSupported) { this.ormSupported = ormSupported; }
  public void setEnumItemMap(Map<String, String> enumItemMap) { this.enumItemMap = enumItemMap; }
  public void setAnalysisField(AnalysisField analysisField) { this.analysisField = analysisField; }
}
