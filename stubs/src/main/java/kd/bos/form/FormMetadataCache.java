// Stand-in for the platform's class FormMetadataCache.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormMetadataCache {
  private static final Map<String, FormConfig> FORMS = new ConcurrentHashMap<>();
  private static final Map<String, Map<String, Object>> LIST_METAS = new ConcurrentHashMap<>();

  public static FormConfig getFormConfig(String formId) {
    return formId == null ? null : FORMS.get(formId);
  }

  public static Map<String, Object> getListMeta(String formId) {
    Map<String, Object> meta = formId == null ? null : LIST_METAS.get(formId);
    return meta == null ? null : new HashMap<>(meta);
  }

  // setup calls
  public static void register(String formId, FormConfig formConfig) {
    FORMS.put(formId, formConfig);
  }

  public static void registerListMeta(String formId, Map<String, Object> listMeta) {
    LIST_METAS.put(formId, listMeta);
  }

  public static void remove(String formId) {
    FORMS.remove(formId);
    LIST_METAS.remove(formId);
  }
}
