// Stand-in for the engine's class EntityPluginType.
package com.kingdee.abi.data.entity.plugin.api;

/**
 * ORIGINAL keeps the default answer; CUSTOM lets the extension plug-in's answer replace it.
 */
public enum EntityPluginType {
  ORIGINAL,
  CUSTOM;
}
