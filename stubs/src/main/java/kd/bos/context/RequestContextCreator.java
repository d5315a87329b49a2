// Stand-in for the platform's class RequestContextCreator.
package kd.bos.context;

public class RequestContextCreator {
  public static void restoreForThreadPool(RequestContext requestContext) {}
}
