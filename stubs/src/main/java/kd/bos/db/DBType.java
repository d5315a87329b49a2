// Stand-in for the platform's class DBType.
package kd.bos.db;

public enum DBType {
  Oracle, SQLServer, PostgreSQL, MySQL, DM, GS, GS100, GaussDB, KingBase, TDSQL, Gbase, TiDB, Vastbase, YasDB, OceanBase_Oracle, ClickHouse;
}
