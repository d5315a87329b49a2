// Stand-in for the platform's class RequestContextCreator.
package kd.bos.context;

public class RequestContextCreator {
  /** Binds a copy of the given context to the current pool thread. */
  public static void restoreForThreadPool(RequestContext requestContext) {
    RequestContext.set(requestContext == null ? null : requestContext.copy());
  }
}
