// Stand-in for the platform's class PermissionFilterUtil.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kd.bos.context.RequestContext;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;

/**
 * The list permission filters of the request's user on an entity, from the filters set up per
 * user and entity. Each call returns a new mutable list.
 */
public class PermissionFilterUtil {
  private static final Map<String, List<QFilter>> FILTERS = new ConcurrentHashMap<>();

  /** Setup: a list permission filter of a user on an entity. */
  public static void addListFilter(long userId, String entityNumber, QFilter filter) {
    FILTERS.computeIfAbsent(userId + "|" + entityNumber, k -> new ArrayList<>()).add(filter);
  }

  /** Setup: drops the list permission filters of a user on an entity. */
  public static void clearListFilters(long userId, String entityNumber) {
    FILTERS.remove(userId + "|" + entityNumber);
  }

  public static List<QFilter> getListPermissionFilters(MainEntityType mainEntityType, boolean isIsolationOrg, String appId, ITimeService timeService, IUserService userService) {
    return filtersOf(mainEntityType);
  }

  public static List<QFilter> getListPermissionFilters(MainEntityType mainEntityType, boolean isIsolationOrg, String appId, boolean needBaseDataFilter, boolean needAssistDimFilter, Object sixthArg) {
    return filtersOf(mainEntityType);
  }

  /**
   * Only the entity's name and the bound user's id select the filters here; isIsolationOrg, appId
   * and the other arguments are ignored, unlike the platform, whose filters depend on them.
   */
  private static List<QFilter> filtersOf(MainEntityType mainEntityType) {
    RequestContext context = RequestContext.get();
    if (context == null || mainEntityType == null || context.getUserId() == null || context.getUserId().isBlank()) {
      return new ArrayList<>();
    }
    List<QFilter> filters = FILTERS.get(context.getCurrUserId() + "|" + mainEntityType.getName());
    return filters == null ? new ArrayList<>() : new ArrayList<>(filters);
  }
}
