// Stand-in for the platform's class AnalysisField.
package kd.bos.entity.qing;

import java.util.List;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.entity.ValueMapItem;

public class AnalysisField {
  private boolean analysis;
  private List<ValueMapItem> comboItems;
  private String entityKey;
  private Object fieldProp;
  private String fullFieldName;
  private ISimpleProperty srcFieldProp;
  public String getEntityKey() { return entityKey; }
  public String getFullFieldName() { return fullFieldName; }
  public Field buildField() { return null; }
  public boolean isAnalysis() { return analysis; }
  public ISimpleProperty getSrcFieldProp() { return srcFieldProp; }
  public Object getFieldProp() { return fieldProp; }
  public List<ValueMapItem> getComboItems() { return comboItems; }
}
