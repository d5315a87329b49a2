// Stand-in for the platform's class ORMImpl.
package kd.bos.orm.impl;

import kd.bos.algo.DataSet;
import kd.bos.orm.ORM;
import kd.bos.orm.ORMOptimization;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.query.WithEntityEntryDistinctable;

public class ORMImpl implements ORM {
  public ORMImpl() {}
  public DataSet queryDataSet(String algoKey, String oql, Object[] params) { return null; }
  public ORMOptimization optimization() { return null; }
  public DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys, int top) { return null; }
  public DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys, int top, WithEntityEntryDistinctable distinctable) { return null; }
}
