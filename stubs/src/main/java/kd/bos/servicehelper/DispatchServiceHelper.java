// Stand-in for the platform's class DispatchServiceHelper.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DispatchServiceHelper {
  private static final Map<String, FormService> FORM_SERVICES = new ConcurrentHashMap<>();

  public static Object invokeBOSService(String appId, String serviceName, String methodName, Object... params) {
    // This stub serves only the FormService and throws for any other service name, whereas the
    // platform dispatches the call to whichever named service the app provides.
    if (!"FormService".equals(serviceName)) {
      throw new IllegalArgumentException("No service " + serviceName + " in app " + appId);
    }
    return getFormService(appId).invoke(methodName, params);
  }

  // setup calls
  /** The FormService of one app, created on first use. */
  public static FormService getFormService(String appId) {
    return FORM_SERVICES.computeIfAbsent(appId, k -> new FormService());
  }

  /** One call a FormService was asked. */
  public record Call(String methodName, List<Object> params) {
  }

  /** The platform's FormService of one app: records every call and answers from its setup data. */
  public static class FormService {
    private final Map<String, String> appIds = new ConcurrentHashMap<>();
    private final Map<List<String>, String> qingCtrlPlugins = new ConcurrentHashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    Object invoke(String methodName, Object[] params) {
      calls.add(new Call(methodName, params == null ? List.of() : Arrays.asList(params.clone())));
      switch (methodName) {
        case "getAppId":
          return appIds.get((String) params[0]);
        case "getQingCtrlPlugin":
          return qingCtrlPlugins.get(Arrays.asList((String) params[0], (String) params[1]));
        case "batchInvokeAction":
          return null;
        default:
          throw new UnsupportedOperationException("FormService." + methodName);
      }
    }

    public void putAppId(String formId, String appId) {
      appIds.put(formId, appId);
    }

    public void putQingCtrlPlugin(String pageId, String ctrlKey, String ctrlPlugin) {
      qingCtrlPlugins.put(Arrays.asList(pageId, ctrlKey), ctrlPlugin);
    }

    /** The calls so far, oldest first. */
    public List<Call> getCalls() {
      return new ArrayList<>(calls);
    }

    public void clearCalls() {
      calls.clear();
    }
  }
}
