// Stand-in for the engine's class BizSourceInfoCollector.
package com.kingdee.abi.dbmanage.domain;

import com.kingdee.abi.data.model.designtime.AbstractSource;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BizSourceInfoCollector {
  private static final List<IBizSourceInfoCollect> IMPLS = new CopyOnWriteArrayList<>();

  public static void registerImpl(BizSourceInfoCollector.IBizSourceInfoCollect impl) { IMPLS.add(impl); }

  /** How the engine fills in a source's business info: every registered collector sees it. */
  public static void collect(AbstractSource source) {
    for (IBizSourceInfoCollect impl : IMPLS) {
      impl.collect(source);
    }
  }

  public interface IBizSourceInfoCollect {
    void collect(AbstractSource source);
  }
}
