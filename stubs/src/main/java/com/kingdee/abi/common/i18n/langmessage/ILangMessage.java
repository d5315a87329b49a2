// Stand-in for the engine's class ILangMessage.
package com.kingdee.abi.common.i18n.langmessage;

public interface ILangMessage {
}
