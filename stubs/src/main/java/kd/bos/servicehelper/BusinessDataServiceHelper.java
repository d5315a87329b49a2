// Stand-in for the platform's class BusinessDataServiceHelper: loads rows of the entity's table in
// the platform database.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

  public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
    String primaryKey = "id";
    try {
      ISimpleProperty registered = EntityMetadataCache.getDataEntityType(entityName).getPrimaryKey();
      primaryKey = registered == null ? primaryKey : registered.getName();
    } catch (KDException e) {
      // no metadata registered for the entity: its key is "id"
    }
    Map<Object, DynamicObject> result = new LinkedHashMap<>();
    for (DynamicObject row : load(entityName, primaryKey + "," + selectProperties, filters)) {
      result.put(row.get(primaryKey), row);
    }
    return result;
  }

  public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
    List<String> properties = new ArrayList<>();
    for (String property : selectProperties.split(",")) {
      if (!property.isBlank() && !properties.contains(property.trim())) {
        properties.add(property.trim());
      }
    }
    List<Object> params = new ArrayList<>();
    String sql = "SELECT \"" + String.join("\", \"", properties) + "\" FROM " + entityName
        + " WHERE " + QFilter.toWhere(filters, params);
    return DB.query(DBRoute.of("sys"), sql, params.toArray(), rs -> {
      List<DynamicObject> rows = new ArrayList<>();
      while (rs.next()) {
        DynamicObject row = new DynamicObject();
        for (int i = 0; i < properties.size(); i++) {
          row.set(properties.get(i), rs.getObject(i + 1));
        }
        rows.add(row);
      }
      return rows.toArray(new DynamicObject[0]);
    });
  }
}
