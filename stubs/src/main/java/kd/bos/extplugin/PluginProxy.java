// Stand-in for the platform's class PluginProxy.
package kd.bos.extplugin;

import java.util.List;

public class PluginProxy<T> {
  public static <T> PluginProxy<T> create(T plugin, Class<T> pluginClass, String extensionPoint, Object fourthArg) { return null; }
  public <R> List<R> callReplaceIfPresent(PluginCall<T, R> call) { return null; }
  public <R> List<R> callReplace(PluginCall<T, R> call) { return null; }
}
