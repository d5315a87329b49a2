/*
 * Mutable description of one entity field as plain getter/setter pairs with no checks, so booleans
 * start false and objects start null until a caller sets them. Names come in three parts that are
 * set independently (entity, field, full field name). Alongside them sit a display name, a
 * free-form type string, flags for key role and field kind, an optional enum item map and the
 * platform's AnalysisField.
 */
package kd.bos.mservice.abi.data.model;

import java.util.Map;

import kd.bos.entity.qing.AnalysisField;

/**
 * 实体字段
 */
public class EntityField {

    private boolean adminDivision;

    /**
     * Platform metadata object kept as given; this class neither reads nor builds it.
     */
    private AnalysisField analysisField;

    private String displayName;

    private String entityName;

    /**
     * Enum items as string pairs; stays null, not empty, for a field that was never given one.
     */
    private Map<String, String> enumItemMap;

    private String fieldName;

    /**
     * Free-form type text; nothing here restricts it to a fixed set of values.
     */
    private String fieldType;

    /**
     * Key flags are independent booleans: nothing here keeps fk and pk from both being true.
     */
    private boolean fk;

    private boolean flexField;

    /**
     * Not derived from entityName and fieldName; whoever fills the bean keeps the three
     * consistent.
     */
    private String fullFieldName;

    private boolean itemClass;

    private boolean mulBaseData;

    private boolean mulCombo;

    /**
     * Defaults to false, so a field counts as unsupported until a caller sets it.
     */
    private boolean ormSupported;

    private boolean pk;

    public boolean isAdminDivision() {
        return adminDivision;
    }

    public void setAdminDivision(boolean adminDivision) {
        this.adminDivision = adminDivision;
    }

    public AnalysisField getAnalysisField() {
        return analysisField;
    }

    public void setAnalysisField(AnalysisField analysisField) {
        this.analysisField = analysisField;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Map<String, String> getEnumItemMap() {
        return enumItemMap;
    }

    /**
     * Keeps the caller's map itself, so later edits to it show through getEnumItemMap.
     */
    public void setEnumItemMap(Map<String, String> enumItemMap) {
        this.enumItemMap = enumItemMap;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public boolean isFk() {
        return fk;
    }

    public void setFk(boolean fk) {
        this.fk = fk;
    }

    public boolean isFlexField() {
        return flexField;
    }

    public void setFlexField(boolean flexField) {
        this.flexField = flexField;
    }

    public String getFullFieldName() {
        return fullFieldName;
    }

    public void setFullFieldName(String fullFieldName) {
        this.fullFieldName = fullFieldName;
    }

    public boolean isItemClass() {
        return itemClass;
    }

    public void setItemClass(boolean itemClass) {
        this.itemClass = itemClass;
    }

    public boolean isMulBaseData() {
        return mulBaseData;
    }

    public void setMulBaseData(boolean mulBaseData) {
        this.mulBaseData = mulBaseData;
    }

    public boolean isMulCombo() {
        return mulCombo;
    }

    public void setMulCombo(boolean mulCombo) {
        this.mulCombo = mulCombo;
    }

    public boolean isOrmSupported() {
        return ormSupported;
    }

    public void setOrmSupported(boolean ormSupported) {
        this.ormSupported = ormSupported;
    }

    public boolean isPk() {
        return pk;
    }

    public void setPk(boolean pk) {
        this.pk = pk;
    }
}
