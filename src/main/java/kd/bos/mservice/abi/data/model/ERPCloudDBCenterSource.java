package kd.bos.mservice.abi.data.model;

import com.kingdee.abi.data.model.designtime.AbstractSource;
import com.kingdee.abi.data.model.designtime.source.DBSource;
import java.util.List;

public class ERPCloudDBCenterSource extends AbstractSource {
  private String appName;
  private String appNumber;
  private String name;
  private List<DBSource.UserSQL> userSqls;
  public String getAppNumber() { return appNumber; }
  public void setAppName(String appName) { this.appName = appName; }
  public String getName() { return name; }
  public List<DBSource.UserSQL> getUserSqls() { return userSqls; }
}
