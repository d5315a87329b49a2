// Stand-in for the engine's class AbstractIntegratedException.
package com.kingdee.abi.common.exception;

public abstract class AbstractIntegratedException extends Exception {
}
