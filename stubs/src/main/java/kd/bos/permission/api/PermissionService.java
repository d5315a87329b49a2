// Stand-in for the platform's class PermissionService.
package kd.bos.permission.api;

import java.util.List;
import kd.bos.orm.query.QFilter;

public interface PermissionService {
  List<QFilter> getPermAndBdCtrlFilter(String appId, String entityNumber, Object thirdArg);
}
