// Stand-in for the platform's class InteServiceHelper.
package kd.bos.servicehelper.inte;

public class InteServiceHelper {
  public static UserFormat getUserFormat(long userId) { return null; }
}
