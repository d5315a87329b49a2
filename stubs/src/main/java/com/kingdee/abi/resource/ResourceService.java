// Stand-in for the engine's class ResourceService.
package com.kingdee.abi.resource;

public class ResourceService {
}
