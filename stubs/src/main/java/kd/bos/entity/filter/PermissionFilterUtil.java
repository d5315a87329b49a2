// Stand-in for the platform's class PermissionFilterUtil.
package kd.bos.entity.filter;

import java.util.List;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;

public class PermissionFilterUtil {
  public static List<QFilter> getListPermissionFilters(MainEntityType mainEntityType, boolean isIsolationOrg, String appId, ITimeService timeService, IUserService userService) { return null; }
  public static List<QFilter> getListPermissionFilters(MainEntityType mainEntityType, boolean isIsolationOrg, String appId, boolean needBaseDataFilter, boolean needAssistDimFilter, Object sixthArg) { return null; }
}
