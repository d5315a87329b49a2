// Stand-in for the platform's class EntityTypeUtil.
package kd.bos.entity;

import java.util.List;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.qing.AnalysisField;

public class EntityTypeUtil {
  public static EntityTypeUtil getInstance() { return null; }
  public List<AnalysisField> getAnalysisField(IDataEntityType dataEntityType) { return null; }
  public static List<EntryEntityDto> getEntryEntitiesForForQing(MainEntityType mainEntityType) { return null; }
  public static List<EntryEntityDto> getEntryEntities(MainEntityType mainEntityType) { return null; }
}
