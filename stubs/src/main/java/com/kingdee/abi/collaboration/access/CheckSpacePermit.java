// Stand-in for the engine's class CheckSpacePermit.
package com.kingdee.abi.collaboration.access;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface CheckSpacePermit {
  com.kingdee.abi.message.model.AppTypeEnum appType();
}
