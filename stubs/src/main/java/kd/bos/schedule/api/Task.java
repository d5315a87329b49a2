// Stand-in for the platform's class Task.
package kd.bos.schedule.api;

import java.util.Map;
import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;

public interface Task {
  void execute(RequestContext context, Map<String, Object> map) throws KDException;
}
