// Stand-in for the platform's class ControlTypes.
package kd.bos.form;

public class ControlTypes {
  public static Object fromJsonString(String json) { return null; }
}
