// Stand-in for the platform's class PluginCall.
package kd.bos.extplugin;

public interface PluginCall<T, R> {
  R call(T plugin);
}
