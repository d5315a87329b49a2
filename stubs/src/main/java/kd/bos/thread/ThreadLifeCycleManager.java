// Stand-in for the platform's class ThreadLifeCycleManager: tasks run with the submitting thread's
// RequestContext and OperationContext.
package kd.bos.thread;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;

public class ThreadLifeCycleManager {

  public static Runnable wrapRunnable(Runnable runnable) {
    RequestContext requestContext = RequestContext.get();
    OperationContext operationContext = OperationContext.get();
    return () -> {
      RequestContext previousRequest = RequestContext.get();
      OperationContext previousOperation = OperationContext.get();
      RequestContext.set(requestContext);
      OperationContext.set(operationContext);
      try {
        runnable.run();
      } finally {
        RequestContext.set(previousRequest);
        OperationContext.set(previousOperation);
      }
    };
  }

  public static ExecutorService wrapExecutorService(ExecutorService executorService) {
    return new AbstractExecutorService() {
      @Override
      public void execute(Runnable command) {
        executorService.execute(wrapRunnable(command));
      }

      @Override
      public void shutdown() {
        executorService.shutdown();
      }

      @Override
      public List<Runnable> shutdownNow() {
        return executorService.shutdownNow();
      }

      @Override
      public boolean isShutdown() {
        return executorService.isShutdown();
      }

      @Override
      public boolean isTerminated() {
        return executorService.isTerminated();
      }

      @Override
      public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executorService.awaitTermination(timeout, unit);
      }
    };
  }
}
