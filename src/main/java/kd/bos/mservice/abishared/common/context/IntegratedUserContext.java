package kd.bos.mservice.abishared.common.context;

import com.kingdee.abi.common.context.UserContext;

public class IntegratedUserContext extends UserContext {
  public IntegratedUserContext() { super(); }
  public IntegratedUserContext(UserContext userContext) { super(); }
}
