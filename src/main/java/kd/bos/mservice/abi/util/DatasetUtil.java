/*
 * Collapses a DataSet that has several rows per key into one row per key, joining the second
 * column's values as text separated by semicolons.
 */
package kd.bos.mservice.abi.util;

import kd.bos.algo.CustomAggFunction;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.dataentity.utils.StringUtils;

public class DatasetUtil {

    /**
     * Assumes the value column sits at index 1, and the result keeps that column's name. Example:
     * rows (1,"a"), (1,"b"), (2,"c") become (1,"a;b") and (2,"c").
     */
    public static DataSet reduceMultiBasedata(DataSet multiRows, String priKey) {
        String column = multiRows.getRowMeta().getFieldName(1);
        return multiRows.groupBy(new String[]{priKey})
                .agg(new CustomAggFunction<Object>("groupConcat", DataType.StringType) {
                    @Override
                    public String newAggValue() {
                        return "";
                    }

                    @Override
                    public String addValue(Object s, Object anotherItem) {
                        // A null value becomes "". Leading nulls therefore add nothing, but a null
                        // after "a" yields "a;" because the accumulator is no longer empty.
                        if (anotherItem == null) {
                            anotherItem = "";
                        }
                        String aggText = String.valueOf(s);
                        String itemText = String.valueOf(anotherItem);
                        // The empty-accumulator test keeps the first value from being preceded by
                        // a separator.
                        return StringUtils.isEmpty(aggText) ? itemText : StringUtils.join(new Object[]{aggText, itemText}, ";");
                    }

                    @Override
                    public String combineAggValue(Object s, Object anotherItem) {
                        // Merges two partial results using the same joining rule as addValue.
                        String aggText = String.valueOf(s);
                        String itemText = String.valueOf(anotherItem);
                        return StringUtils.isEmpty(aggText) ? itemText : StringUtils.join(new Object[]{aggText, itemText}, ";");
                    }

                    @Override
                    public String getResult(Object s) {
                        return String.valueOf(s);
                    }
                }, "cast(" + column + " as String)", column).finish();
    }

}
