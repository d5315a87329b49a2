// Stand-in for the platform's in-memory DataSet implementation (rows held in memory).
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A DataSet over rows held in memory. groupBy/agg and leftJoin/fullJoin compute new data sets
 * from all rows of this one; hasNext/next walk the rows once.
 */
public class MemoryDataSet implements DataSet {

  private static final Pattern CAST = Pattern.compile("(?i)^\\s*cast\\s*\\((.+)\\s+as\\s+(\\w+)\\s*\\)\\s*$");

  private final String[] fields;
  private final List<Object[]> rows;
  private int cursor;
  private boolean closed;

  public MemoryDataSet(String[] fields, List<Object[]> rows) {
    this.fields = fields.clone();
    this.rows = new ArrayList<>(rows);
  }

  @Override
  public RowMeta getRowMeta() {
    return new RowMeta() {
      @Override
      public String[] getFieldNames() { return fields.clone(); }
      @Override
      public String getFieldName(int index) { return fields[index]; }
    };
  }

  @Override
  public boolean hasNext() {
    checkOpen();
    return cursor < rows.size();
  }

  @Override
  public Row next() {
    checkOpen();
    if (cursor >= rows.size()) {
      throw new IllegalStateException("no more rows");
    }
    return new MemoryRow(fields, rows.get(cursor++));
  }

  @Override
  public void close() {
    closed = true;
  }

  private void checkOpen() {
    if (closed) {
      throw new IllegalStateException("data set is closed");
    }
  }

  int indexOf(String field) {
    return indexOf(fields, field);
  }

  static int indexOf(String[] names, String field) {
    for (int i = 0; i < names.length; i++) {
      if (names[i].equals(field)) {
        return i;
      }
    }
    for (int i = 0; i < names.length; i++) {
      if (names[i].equalsIgnoreCase(field)) {
        return i;
      }
    }
    throw new IllegalArgumentException("unknown field: " + field + " in " + Arrays.toString(names));
  }

  private Object evaluate(String expression, Object[] row) {
    Matcher matcher = CAST.matcher(expression);
    if (!matcher.matches()) {
      return row[indexOf(expression.trim())];
    }
    Object value = row[indexOf(matcher.group(1).trim())];
    String type = matcher.group(2);
    if (value == null) {
      return null;
    }
    if (type.equalsIgnoreCase("String")) {
      return String.valueOf(value);
    }
    throw new IllegalArgumentException("unsupported cast type: " + type);
  }

  @Override
  public GroupbyDataSet groupBy(String[] groupByFields) {
    checkOpen();
    return new GroupBy(groupByFields);
  }

  @Override
  public JoinDataSet leftJoin(DataSet other) {
    checkOpen();
    return new Join((MemoryDataSet) other, false);
  }

  @Override
  public JoinDataSet fullJoin(DataSet other) {
    checkOpen();
    return new Join((MemoryDataSet) other, true);
  }

  private final class GroupBy implements GroupbyDataSet {
    private final String[] keys;
    private final List<CustomAggFunction<Object>> functions = new ArrayList<>();
    private final List<String> expressions = new ArrayList<>();
    private final List<String> aliases = new ArrayList<>();

    GroupBy(String[] keys) {
      this.keys = keys.clone();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GroupbyDataSet agg(CustomAggFunction<?> aggFunction, String expression, String alias) {
      functions.add((CustomAggFunction<Object>) aggFunction);
      expressions.add(expression);
      aliases.add(alias);
      return this;
    }

    @Override
    public DataSet finish() {
      int[] keyIndexes = new int[keys.length];
      for (int i = 0; i < keys.length; i++) {
        keyIndexes[i] = indexOf(keys[i]);
      }
      Map<List<Object>, Object[]> groups = new LinkedHashMap<>();
      for (Object[] row : rows) {
        List<Object> key = new ArrayList<>(keys.length);
        for (int index : keyIndexes) {
          key.add(row[index]);
        }
        Object[] aggValues = groups.get(key);
        if (aggValues == null) {
          aggValues = new Object[functions.size()];
          for (int i = 0; i < functions.size(); i++) {
            aggValues[i] = functions.get(i).newAggValue();
          }
          groups.put(key, aggValues);
        }
        for (int i = 0; i < functions.size(); i++) {
          aggValues[i] = functions.get(i).addValue(aggValues[i], evaluate(expressions.get(i), row));
        }
      }
      String[] names = new String[keys.length + aliases.size()];
      System.arraycopy(keys, 0, names, 0, keys.length);
      for (int i = 0; i < aliases.size(); i++) {
        names[keys.length + i] = aliases.get(i);
      }
      List<Object[]> result = new ArrayList<>(groups.size());
      for (Map.Entry<List<Object>, Object[]> group : groups.entrySet()) {
        Object[] row = new Object[names.length];
        for (int i = 0; i < keys.length; i++) {
          row[i] = group.getKey().get(i);
        }
        for (int i = 0; i < functions.size(); i++) {
          row[keys.length + i] = functions.get(i).getResult(group.getValue()[i]);
        }
        result.add(row);
      }
      return new MemoryDataSet(names, result);
    }
  }

  private final class Join implements JoinDataSet {
    private final MemoryDataSet right;
    private final boolean full;
    private final List<String[]> onFields = new ArrayList<>();
    private String[] leftSelect;
    private String[] rightSelect;

    Join(MemoryDataSet right, boolean full) {
      this.right = right;
      this.full = full;
    }

    @Override
    public JoinDataSet on(String leftField, String rightField) {
      onFields.add(new String[] {leftField, rightField});
      return this;
    }

    @Override
    public JoinDataSet select(String[] leftFields, String[] rightFields) {
      this.leftSelect = leftFields.clone();
      this.rightSelect = rightFields.clone();
      return this;
    }

    private boolean matches(Object[] leftRow, Object[] rightRow) {
      for (String[] on : onFields) {
        Object leftValue = leftRow[indexOf(on[0])];
        Object rightValue = rightRow[right.indexOf(on[1])];
        if (leftValue == null || !Objects.equals(leftValue, rightValue)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public DataSet finish() {
      String[] left = leftSelect != null ? leftSelect : fields;
      String[] rightNames = rightSelect != null ? rightSelect : right.fields;
      String[] names = new String[left.length + rightNames.length];
      System.arraycopy(left, 0, names, 0, left.length);
      System.arraycopy(rightNames, 0, names, left.length, rightNames.length);
      boolean[] rightMatched = new boolean[right.rows.size()];
      List<Object[]> result = new ArrayList<>();
      for (Object[] leftRow : rows) {
        boolean found = false;
        for (int r = 0; r < right.rows.size(); r++) {
          Object[] rightRow = right.rows.get(r);
          if (matches(leftRow, rightRow)) {
            found = true;
            rightMatched[r] = true;
            result.add(combine(left, leftRow, rightNames, rightRow));
          }
        }
        if (!found) {
          result.add(combine(left, leftRow, rightNames, null));
        }
      }
      if (full) {
        for (int r = 0; r < right.rows.size(); r++) {
          if (!rightMatched[r]) {
            result.add(combine(left, null, rightNames, right.rows.get(r)));
          }
        }
      }
      return new MemoryDataSet(names, result);
    }

    private Object[] combine(String[] left, Object[] leftRow, String[] rightNames, Object[] rightRow) {
      Object[] row = new Object[left.length + rightNames.length];
      for (int i = 0; i < left.length; i++) {
        row[i] = leftRow == null ? null : leftRow[indexOf(left[i])];
      }
      for (int i = 0; i < rightNames.length; i++) {
        row[left.length + i] = rightRow == null ? null : rightRow[right.indexOf(rightNames[i])];
      }
      return row;
    }
  }

  private static final class MemoryRow implements Row {
    private final String[] names;
    private final Object[] values;

    MemoryRow(String[] names, Object[] values) {
      this.names = names;
      this.values = values;
    }

    @Override
    public String getString(String field) {
      Object value = values[indexOf(names, field)];
      return value == null ? null : String.valueOf(value);
    }
  }
}
