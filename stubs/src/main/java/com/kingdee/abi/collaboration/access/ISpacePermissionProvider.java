// Stand-in for the engine's class ISpacePermissionProvider.
package com.kingdee.abi.collaboration.access;

import com.kingdee.abi.common.exception.AbstractIntegratedException;
import java.sql.SQLException;
import java.util.List;

public interface ISpacePermissionProvider {
  int verifySpace(String spaceId) throws AbstractIntegratedException, SQLException;
  List<String> permits(String userId, String spaceId);
  List<String> roles(String userId, String spaceId);
}
