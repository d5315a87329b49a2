// Stand-in for the engine's class EntityPluginType.
package com.kingdee.abi.data.entity.plugin.api;

public enum EntityPluginType {
  ORIGINAL;
}
