// Stand-in for the platform's class RoleInfo.
package kd.bos.permission.api;

public class RoleInfo {
  private boolean enable;
  private String id;
  private String name;
  private String num;
  public RoleInfo() {}
  public RoleInfo(String id, String num, String name, boolean enable) {
    this.id = id;
    this.num = num;
    this.name = name;
    this.enable = enable;
  }
  public String getId() { return id; }
  public String getName() { return name; }
  public String getNum() { return num; }
  public boolean isEnable() { return enable; }
  public void setId(String id) { this.id = id; }
  public void setName(String name) { this.name = name; }
  public void setNum(String num) { this.num = num; }
  public void setEnable(boolean enable) { this.enable = enable; }
}
