// Stand-in for the platform's class ListCardView.
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;
import kd.bos.form.control.Control;

public class ListCardView extends Control {
  private List<Control> items = new ArrayList<>();
  public List<Control> getItems() { return items; }
  public void setItems(List<Control> items) { this.items = items; }
}
