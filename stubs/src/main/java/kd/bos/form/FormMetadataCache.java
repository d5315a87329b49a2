// Stand-in for the platform's class FormMetadataCache.
package kd.bos.form;

import java.util.Map;

public class FormMetadataCache {
  public static FormConfig getFormConfig(String formId) { return null; }
  public static Map<String, Object> getListMeta(String formId) { return null; }
}
