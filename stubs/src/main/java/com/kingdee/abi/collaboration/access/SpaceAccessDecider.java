// Stand-in for the engine's class SpaceAccessDecider.
package com.kingdee.abi.collaboration.access;

public class SpaceAccessDecider {
}
