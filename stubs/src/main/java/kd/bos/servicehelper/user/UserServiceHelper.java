// Stand-in for the platform's class UserServiceHelper: reads the users in the bos_user table.
package kd.bos.servicehelper.user;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class UserServiceHelper {

  private static List<Map<String, Object>> rows(List<Long> userIds) {
    if (userIds == null || userIds.isEmpty()) {
      return new ArrayList<>();
    }
    String marks = String.join(",", Collections.nCopies(userIds.size(), "?"));
    return DB.query(DBRoute.of("sys"), "SELECT * FROM bos_user WHERE id IN (" + marks + ")",
        userIds.toArray(), rs -> {
          List<Map<String, Object>> list = new ArrayList<>();
          while (rs.next()) {
            list.add(row(rs));
          }
          return list;
        });
  }

  private static Map<String, Object> row(ResultSet rs) throws java.sql.SQLException {
    ResultSetMetaData meta = rs.getMetaData();
    Map<String, Object> row = new LinkedHashMap<>();
    for (int i = 1; i <= meta.getColumnCount(); i++) {
      row.put(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
    }
    return row;
  }

  public static List<Map<String, Object>> get(List<Long> userIds, String[] properties, Object thirdArg) {
    List<Map<String, Object>> result = new ArrayList<>();
    for (Map<String, Object> row : rows(userIds)) {
      Map<String, Object> picked = new HashMap<>();
      for (String property : properties) {
        picked.put(property, row.get(property));
      }
      result.add(picked);
    }
    return result;
  }

  public static Map<String, Object> getUserInfoByID(long userId) {
    List<Map<String, Object>> rows = rows(List.of(userId));
    return rows.isEmpty() ? null : rows.get(0);
  }

  public static List<Map<String, Object>> getUserInfoByID(List<Long> userIds) {
    return rows(userIds);
  }

  public static boolean isUserEnable(long userId) {
    Map<String, Object> user = getUserInfoByID(userId);
    return user != null && Boolean.TRUE.equals(user.get("enable"));
  }

  public static Map<Long, Boolean> isUserEnable(List<Long> userIds) {
    Map<Long, Boolean> result = new HashMap<>();
    for (Long userId : userIds) {
      result.put(userId, false);
    }
    for (Map<String, Object> row : rows(userIds)) {
      result.put(((Number) row.get("id")).longValue(), Boolean.TRUE.equals(row.get("enable")));
    }
    return result;
  }

  public static long getUserDefaultOrgID(long userId) {
    return orgId(userId, "defaultorgid");
  }

  public static long getUserMainOrgId(long userId) {
    return orgId(userId, "mainorgid");
  }

  private static long orgId(long userId, String column) {
    Map<String, Object> user = getUserInfoByID(userId);
    Object value = user == null ? null : user.get(column);
    return value == null ? 0L : ((Number) value).longValue();
  }
}
