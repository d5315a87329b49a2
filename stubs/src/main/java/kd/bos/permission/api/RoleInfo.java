// Stand-in for the platform's class RoleInfo.
package kd.bos.permission.api;

public class RoleInfo {
  private boolean enable;
  private String id;
  private String name;
  private String num;
  public String getId() { return id; }
  public String getName() { return name; }
  public String getNum() { return num; }
  public boolean isEnable() { return enable; }
}
