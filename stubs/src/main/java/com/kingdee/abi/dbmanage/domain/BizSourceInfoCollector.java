// Stand-in for the engine's class BizSourceInfoCollector.
package com.kingdee.abi.dbmanage.domain;

import com.kingdee.abi.data.model.designtime.AbstractSource;

public class BizSourceInfoCollector {
  public static void registerImpl(BizSourceInfoCollector.IBizSourceInfoCollect impl) {}

  public interface IBizSourceInfoCollect {
    void collect(AbstractSource source);
  }
}
