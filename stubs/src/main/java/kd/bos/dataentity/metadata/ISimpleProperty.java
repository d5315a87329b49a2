// Stand-in for the platform's class ISimpleProperty.
package kd.bos.dataentity.metadata;

public interface ISimpleProperty {
  String getName();
  Class<?> getPropertyType();
}
