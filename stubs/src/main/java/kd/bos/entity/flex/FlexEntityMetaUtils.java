// Stand-in for the platform's class FlexEntityMetaUtils.
package kd.bos.entity.flex;

public class FlexEntityMetaUtils {
  public static FlexProperty getFlexProperty(String flexPropertyKey) { return null; }
}
