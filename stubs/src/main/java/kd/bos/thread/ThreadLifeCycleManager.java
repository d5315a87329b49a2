// Stand-in for the platform's class ThreadLifeCycleManager.
package kd.bos.thread;

import java.util.concurrent.ExecutorService;

public class ThreadLifeCycleManager {
  public static Runnable wrapRunnable(Runnable runnable) { return null; }
  public static ExecutorService wrapExecutorService(ExecutorService executorService) { return null; }
}
