// Stand-in for the platform's class ListGridView.
package kd.bos.list;

import java.util.List;
import kd.bos.form.control.Control;

public class ListGridView extends Control {
  private List<Control> items;
  public List<Control> getItems() { return items; }
}
