// Stand-in for the engine's class ThreadPoolManage.
package com.kingdee.abi.util;

import java.util.concurrent.ExecutorService;

public class ThreadPoolManage {
  public static void submit(ThreadPoolManage.ABIThreadPoolName poolName, Runnable task) {}
  public static void setExecutorService(ThreadPoolManage.IExecutorServiceWrapper wrapper) {}

  public enum ABIThreadPoolName {
    ABI_RUN_IN_BACKGROUND_HANDLER;
  }

  public interface IExecutorServiceWrapper {
    ExecutorService wrap(ExecutorService threadPool);
    Runnable wrapRunnable(Runnable runnable);
  }
}
