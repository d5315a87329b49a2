// Stand-in for the platform's class IFieldHandle.
package kd.bos.entity.property;

public interface IFieldHandle {
  int getDbType();
}
