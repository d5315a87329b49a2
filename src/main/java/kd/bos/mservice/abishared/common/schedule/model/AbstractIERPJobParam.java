package kd.bos.mservice.abishared.common.schedule.model;

import com.kingdee.abi.schedule.model.AbstractJobParam;
import java.util.Map;

public abstract class AbstractIERPJobParam extends AbstractJobParam {
  private String methodName;
  private Map<String, Object> scheduleParams;
  private String sourceId;
  private String sourceName;
  public String getMethodName() { return methodName; }
  public String getSourceId() { return sourceId; }
  public String getSourceName() { return sourceName; }
  public Map<String, Object> getScheduleParams() { return scheduleParams; }
}
