// Stand-in for the platform's class APPMetaData.
package kd.data.abi;

import kd.bos.db.DBRoute;

public class APPMetaData {
  public static final DBRoute ABI_DB_ROUTE = DBRoute.of("abi");
}
