// Stand-in for the platform's class EntityTypeUtil.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.qing.AnalysisField;

public class EntityTypeUtil {
  private static final EntityTypeUtil INSTANCE = new EntityTypeUtil();

  public static EntityTypeUtil getInstance() { return INSTANCE; }

  public List<AnalysisField> getAnalysisField(IDataEntityType dataEntityType) {
    return new ArrayList<>(((MainEntityType) dataEntityType).getAnalysisFields());
  }

  /** The head (keyed by the entity's name, no parent) followed by the entity's entries. */
  public static List<EntryEntityDto> getEntryEntitiesForForQing(MainEntityType mainEntityType) {
    return getEntryEntities(mainEntityType);
  }

  public static List<EntryEntityDto> getEntryEntities(MainEntityType mainEntityType) {
    List<EntryEntityDto> entries = new ArrayList<>();
    String pk = mainEntityType.getPrimaryKey() == null ? null : mainEntityType.getPrimaryKey().getName();
    entries.add(new EntryEntityDto(mainEntityType.getName(), null, pk, mainEntityType.getDisplayName(), mainEntityType.isDbIgnore()));
    entries.addAll(mainEntityType.getEntries());
    return entries;
  }
}
