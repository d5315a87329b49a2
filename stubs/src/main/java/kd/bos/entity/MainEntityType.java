// Stand-in for the platform's class MainEntityType.
package kd.bos.entity;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.qing.AnalysisField;

/**
 * An entity: its head (name, display name, primary key), its entries and its analysis fields.
 */
public class MainEntityType implements IDataEntityType {
  private boolean dbIgnore;
  private String name;
  private String displayName;
  private ISimpleProperty primaryKey;
  private final List<EntryEntityDto> entries = new ArrayList<>();
  private final List<AnalysisField> analysisFields = new ArrayList<>();

  public MainEntityType() {}

  public MainEntityType(String name, String displayName, String primaryKeyName) {
    this.name = name;
    this.displayName = displayName;
    this.primaryKey = new FieldProp(primaryKeyName, Types.BIGINT);
  }

  public String getName() { return name; }
  public boolean isDbIgnore() { return dbIgnore; }
  public ISimpleProperty getPrimaryKey() { return primaryKey; }

  public String getDisplayName() { return displayName; }
  public void setDbIgnore(boolean dbIgnore) { this.dbIgnore = dbIgnore; }
  public void setPrimaryKey(ISimpleProperty primaryKey) { this.primaryKey = primaryKey; }

  /** Setup: an entry of this entity under the given parent (the entity's name for the head). */
  public MainEntityType addEntry(EntryEntityDto entry) {
    entries.add(entry);
    return this;
  }

  /** Setup: an analysis field of the head or of an entry. */
  public MainEntityType addAnalysisField(AnalysisField field) {
    analysisFields.add(field);
    return this;
  }

  List<EntryEntityDto> getEntries() { return entries; }

  List<AnalysisField> getAnalysisFields() { return analysisFields; }
}
