// Stand-in for the platform's class ControlTypes.
package kd.bos.form;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import kd.bos.form.control.Control;
import kd.bos.list.BillList;
import kd.bos.list.ListCardView;
import kd.bos.list.ListGridView;

/**
 * Reads a control tree written as JSON: {"_Type_":"BillList","Items":[{"_Type_":"ListGridView","Items":[..]}]}.
 * BillList, ListGridView and ListCardView keep their items; any other type is a plain Control.
 */
public class ControlTypes {
  public static Object fromJsonString(String json) {
    if (json == null || json.trim().isEmpty()) {
      return null;
    }
    return toControl(JsonParser.parseString(json).getAsJsonObject());
  }

  private static Control toControl(JsonObject obj) {
    String type = obj.has("_Type_") ? obj.get("_Type_").getAsString() : "";
    List<Control> items = new ArrayList<>();
    JsonArray array = obj.has("Items") ? obj.getAsJsonArray("Items") : new JsonArray();
    for (JsonElement item : array) {
      items.add(toControl(item.getAsJsonObject()));
    }
    switch (type) {
      case "BillList": {
        BillList control = new BillList();
        control.setItems(items);
        return control;
      }
      case "ListGridView": {
        ListGridView control = new ListGridView();
        control.setItems(items);
        return control;
      }
      case "ListCardView": {
        ListCardView control = new ListCardView();
        control.setItems(items);
        return control;
      }
      default:
        return new Control();
    }
  }
}
