// Stand-in for the platform's class PluginProxy.
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls the extension plug-ins registered for an extension point; with none registered, the
 * default plug-in answers.
 */
public class PluginProxy<T> {
  private static final Map<String, List<Object>> PLUGINS = new ConcurrentHashMap<>();

  private final T defaultPlugin;
  private final Class<T> pluginClass;
  private final String extensionPoint;

  private PluginProxy(T defaultPlugin, Class<T> pluginClass, String extensionPoint) {
    this.defaultPlugin = defaultPlugin;
    this.pluginClass = pluginClass;
    this.extensionPoint = extensionPoint;
  }

  /** Setup: registers an extension plug-in for an extension point, as the host would. */
  public static void register(String extensionPoint, Object plugin) {
    PLUGINS.computeIfAbsent(extensionPoint, k -> new CopyOnWriteArrayList<>()).add(plugin);
  }

  /** Setup: removes the extension plug-ins of an extension point. */
  public static void unregister(String extensionPoint) {
    PLUGINS.remove(extensionPoint);
  }

  public static <T> PluginProxy<T> create(T plugin, Class<T> pluginClass, String extensionPoint, Object fourthArg) {
    return new PluginProxy<>(plugin, pluginClass, extensionPoint);
  }

  public <R> List<R> callReplaceIfPresent(PluginCall<T, R> call) {
    return callReplace(call);
  }

  public <R> List<R> callReplace(PluginCall<T, R> call) {
    List<R> results = new ArrayList<>();
    List<Object> plugins = PLUGINS.get(extensionPoint);
    if (plugins == null || plugins.isEmpty()) {
      results.add(call.call(defaultPlugin));
      return results;
    }
    for (Object plugin : plugins) {
      results.add(call.call(pluginClass.cast(plugin)));
    }
    return results;
  }
}
