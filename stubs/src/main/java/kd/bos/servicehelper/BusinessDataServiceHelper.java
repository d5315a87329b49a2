// Stand-in for the platform's class BusinessDataServiceHelper.
package kd.bos.servicehelper;

import java.util.Map;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
  public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) { return null; }
  public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) { return null; }
}
