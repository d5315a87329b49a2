// Stand-in for the engine's class ThreadPoolManage: one pool per name, wrapped by the registered
// wrapper.
package com.kingdee.abi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManage {
  private static final Map<ABIThreadPoolName, ExecutorService> POOLS = new ConcurrentHashMap<>();
  private static volatile IExecutorServiceWrapper wrapper;

  public static void submit(ThreadPoolManage.ABIThreadPoolName poolName, Runnable task) {
    POOLS.computeIfAbsent(poolName, name -> {
      ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, name.name());
        thread.setDaemon(true);
        return thread;
      });
      return wrapper == null ? pool : wrapper.wrap(pool);
    }).submit(task);
  }

  public static void setExecutorService(ThreadPoolManage.IExecutorServiceWrapper wrapper) {
    ThreadPoolManage.wrapper = wrapper;
  }

  public enum ABIThreadPoolName {
    ABI_RUN_IN_BACKGROUND_HANDLER;
  }

  public interface IExecutorServiceWrapper {
    ExecutorService wrap(ExecutorService threadPool);
    Runnable wrapRunnable(Runnable runnable);
  }
}
