// Stand-in for the engine's class AbstractSource.
package com.kingdee.abi.data.model.designtime;

public abstract class AbstractSource {
}
