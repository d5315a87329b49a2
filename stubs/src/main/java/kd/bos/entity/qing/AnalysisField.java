// Stand-in for the platform's class AnalysisField.
package kd.bos.entity.qing;

import java.util.List;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.entity.LocaleText;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.FieldProp;

/**
 * A field of an entity offered for analysis: the entity (head or entry) holding it, its full
 * name ("entry.field" on entries), its display name and its property.
 */
public class AnalysisField {
  private boolean analysis = true;
  private List<ValueMapItem> comboItems;
  private String entityKey;
  private Object fieldProp;
  private String fullFieldName;
  private ISimpleProperty srcFieldProp;
  private String displayName;
  private boolean mulBaseData;

  public AnalysisField(String entityKey, String fullFieldName, String displayName, FieldProp prop) {
    this.entityKey = entityKey;
    this.fullFieldName = fullFieldName;
    this.displayName = displayName;
    this.srcFieldProp = prop;
    this.fieldProp = prop;
  }

  public String getEntityKey() { return entityKey; }
  public String getFullFieldName() { return fullFieldName; }

  public Field buildField() {
    Field field = new Field(displayName == null ? null : new LocaleText(displayName), true);
    if (mulBaseData) {
      field.setCustomInfo("MulBaseData", Boolean.TRUE);
    }
    return field;
  }

  public boolean isAnalysis() { return analysis; }
  public ISimpleProperty getSrcFieldProp() { return srcFieldProp; }
  public Object getFieldProp() { return fieldProp; }
  public List<ValueMapItem> getComboItems() { return comboItems; }

  public AnalysisField setAnalysis(boolean analysis) { this.analysis = analysis; return this; }
  public AnalysisField setComboItems(List<ValueMapItem> comboItems) { this.comboItems = comboItems; return this; }
  public AnalysisField setMulBaseData(boolean mulBaseData) { this.mulBaseData = mulBaseData; return this; }
}
