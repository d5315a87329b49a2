// Stand-in for the engine's registry of the space permission provider the host supplies.
package com.kingdee.abi.collaboration.access;

public class SpacePermissionProviderFactory {
  private static volatile ISpacePermissionProvider provider;

  public static void regist(ISpacePermissionProvider provider) {
    SpacePermissionProviderFactory.provider = provider;
  }

  public static ISpacePermissionProvider getProvider() {
    return provider;
  }
}
