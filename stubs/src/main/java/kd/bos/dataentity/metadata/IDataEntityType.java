// Stand-in for the platform's class IDataEntityType.
package kd.bos.dataentity.metadata;

public interface IDataEntityType {
  String getName();
  boolean isDbIgnore();
  ISimpleProperty getPrimaryKey();
}
