/*
 * A single static lookup with no state, resting wholly on the JDK's JDBCType enum.
 */
package kd.bos.mservice.abi.data.model;

import java.sql.JDBCType;

/**
 * JDBC type names of {@link java.sql.Types} codes.
 */
public class DbTypes {

    /**
     * @param sqlType a {@link java.sql.Types} code
     * @return its JDBC name (12 gives VARCHAR), or null for a code JDBC does not define
     */
    public static String getName(int sqlType) {
        // JDBCType.valueOf throws IllegalArgumentException for a code it does not define, and that
        // is caught below.
        try {
            return JDBCType.valueOf(sqlType).getName();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
