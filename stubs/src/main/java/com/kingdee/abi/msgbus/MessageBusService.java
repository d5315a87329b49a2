// Stand-in for the engine's class MessageBusService.
package com.kingdee.abi.msgbus;

public class MessageBusService {
}
