// Stand-in for the platform's class ILocaleString.
package kd.bos.dataentity.entity;

public interface ILocaleString {
  String getLocaleValue();
  String getLocaleValue_zh_CN();
}
