/*
 * Implements IDBExecutor over the platform DB API, routing all SQL to APPMetaData.ABI_DB_ROUTE.
 * execute and the batch methods wrap plain arguments in SqlParameter, and query hands its params
 * to DB unchanged. Failures surface as SQLException, taken from the cause chain when present. The
 * class keeps its own lazily built singleton, separate from DBExecutorImpl's, and generates ids
 * through DB.genLongId and genLongIds.
 */
package kd.bos.mservice.abishared.common.db;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ResultHandler;
import com.kingdee.abi.util.LogUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kd.bos.db.DB;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.SqlParameter;
import kd.data.abi.APPMetaData;

/**
 * DBExecutor
 */
public class InitializeDBExecutorImpl implements IDBExecutor {
    /**
     * Filled on the first getInstance call; the synchronized accessor prevents two threads from
     * each creating an instance.
     */
    private static IDBExecutor instance = null;

    public synchronized static IDBExecutor getInstance() {
        if (instance == null) {
            instance = new InitializeDBExecutorImpl();
        }
        return instance;
    }

    public String genUUID() {
        return UUID.randomUUID().toString();
    }

    @Override
    public String genStringId(String id) {
        return DB.genLongId(id) + "";
    }

    public Long genLongId(String id) {
        return DB.genLongId(id);
    }

    /**
     * The returned strings match the generated longs one for one, in the same order.
     */
    public String[] genStringId(String id, int size) {
        long[] longs = DB.genLongIds(id, size);
        String[] strings = new String[longs.length];
        for (int i = 0; i < longs.length; i++) {
            strings[i] = longs[i] + "";
        }
        return strings;
    }

    @Override
    public boolean execute(String sql, Object[] params) throws SQLException {
        try {
            return DB.execute(APPMetaData.ABI_DB_ROUTE, sql, toParameterObjects(params));
        } catch (Exception ex) {
            throwAsSqlException(ex);
            // Never executed, since throwAsSqlException always throws; it is present only because
            // the method must return a boolean.
            return false;
        }
    }

    //convert an array of Object to an array of SqlParameter
    private Object[] toParameterObjects(Object[] params) {
        // Null input stays null instead of becoming an empty array. Existing SqlParameter objects
        // pass through, and every other value, null included, gets wrapped.
        Object[] sqlParams = null;

        if (params != null) {
            sqlParams = new Object[params.length];
            for (int i = 0, n = params.length; i < n; i++) {
                if (params[i] instanceof SqlParameter) {
                    sqlParams[i] = params[i];
                } else {
                    sqlParams[i] = new SqlParameter(params[i]);
                }
            }
        }

        return sqlParams;
    }

    /**
     * Returns a new array holding length bytes copied from offset, or null when buf is null.
     * Bounds outside the buffer make System.arraycopy throw IndexOutOfBoundsException.
     */
    public Object createSqlParameterBytes(byte[] buf, int offset, int length) {
        if (buf == null) {
            return null;
        }
        byte[] subBlock = new byte[length];
        System.arraycopy(buf, offset, subBlock, 0, length);
        return subBlock;
    }

    public void executeBatch(String sql, List<Object[]> batchParams) throws SQLException {
        List<Object[]> paramsObjects = new ArrayList<>(batchParams.size());

        for (int i = 0, n = batchParams.size(); i < n; i++) {
            paramsObjects.add(toParameterObjects(batchParams.get(i)));
        }
        // Skips the database entirely when there are no rows.
        if (paramsObjects.size() > 0) {
            try {
                DB.executeBatch(APPMetaData.ABI_DB_ROUTE, sql, paramsObjects);
            } catch (Exception ex) {
                throwAsSqlException(ex);
            }
        }
    }

    /**
     * Rethrows the first SQLException found by following getCause, so the driver's SQLState is
     * kept. Otherwise it wraps the original throwable; every path throws.
     */
    private void throwAsSqlException(Throwable throwable) throws SQLException {
        Throwable e = throwable;
        while (e != null) {
            if (e instanceof SQLException) {
                throw (SQLException) e;
            }
            e = e.getCause();
        }

        // otherwise
        throw new SQLException(throwable);
    }

    @Override
    public <T> T query(String sql, Object[] params, final ResultHandler<T> resultSetHandler)
        throws SQLException {
        try {
            // The params are passed as given, without the SqlParameter conversion that execute
            // applies.
            return DB.query(APPMetaData.ABI_DB_ROUTE, sql, params, new ResultSetHandler<T>() {

                @Override
                public T handle(ResultSet rs) throws SQLException {
                    return resultSetHandler.handle(rs);
                }
            });
        } catch (Exception e) {
            throwAsSqlException(e);
        }
        // Unreachable: the try either returns the handler's result or throwAsSqlException throws.
        return null;
    }

    public void executeBatchInsert(String insertSql, List<List<Object>> batchInsertParameters,
        int maxBatchInsertNumbers) throws SQLException {
        if (maxBatchInsertNumbers < 1) {
            // A non-positive size is replaced by 1000 rows per batch.
            maxBatchInsertNumbers = 1000;
        }
        try {
            List<Object[]> executeParamList = new ArrayList<Object[]>(maxBatchInsertNumbers);
            int len = batchInsertParameters.size();
            for (int i = 0; i < len; i++) {
                executeParamList.add(batchInsertParameters.get(i).toArray());
                // Flushes each time the row count reaches a multiple of the size. For example,
                // 1500 rows at size 1000 flush once inside the loop and once after it with 500
                // rows.
                if (((i + 1) % maxBatchInsertNumbers) == 0) {
                    executeBatch(insertSql, executeParamList);
                    executeParamList.clear();
                }
            }
            // An exact multiple leaves nothing pending, so the extra flush is skipped.
            if (batchInsertParameters.size() % maxBatchInsertNumbers != 0) {
                executeBatch(insertSql, executeParamList);
            }
        } catch (Exception e) {
            // Logs the full SQL and every parameter, then rethrows; batches already executed are
            // not rolled back here.
            LogUtil.error("数据库执行失败!sql:" + insertSql + "\t params:" + batchInsertParameters.toString());
            throwAsSqlException(e);
        }
    }

}
