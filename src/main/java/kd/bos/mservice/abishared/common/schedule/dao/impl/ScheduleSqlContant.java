/*
 * Holds the SQL text for the T_ABI_Schedule table used by ScheduleDaoImpl. Every statement uses ?
 * placeholders that the DAO binds by position.
 */
package kd.bos.mservice.abishared.common.schedule.dao.impl;

/**
 * 定时任务SQL常量
 * 
 */
public class ScheduleSqlContant {

    /**
     * Used as the key for id generation. The statements below repeat the table name literally
     * rather than building on this constant.
     */
    public static final String T_ABI_SCHEDULE = "T_ABI_Schedule";

    /**
     * SQL for Delete
     */
    public static final String DELETE_SCHEDULE_BY_PKID = "DELETE FROM T_ABI_Schedule WHERE FPKID=?";

    /**
     * SQL for Insert
     */
    public static final String INSERT_SCHEDULE = "INSERT INTO T_ABI_Schedule (FID, FUserID, FTenantID, "
            + "FPKID, FSourceID, FSourceName, FScheduleName, FJobID, FPlanID, FMethodName, FCronExpression, FCreateDate) "
            + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";// $NON-NLS-1$

    /**
     * SQL for Select
     */
    public static final String FIND_SCHEDULE_BY_PKID = "SELECT FID, FUserID, FTenantID, FPKID, FSourceID, FSourceName, "
            + "FScheduleName, FJobID, FPlanID, FMethodName, FCronExpression, FCreateDate FROM T_ABI_Schedule WHERE FPKID=?";// $NON-NLS-1$

    /**
     * Filters on FID, the record's own id, unlike the pkId query above.
     */
    public static final String FIND_SCHEDULE_BY_ID = "SELECT FID, FUserID, FTenantID, FPKID, FSourceID, FSourceName, "
            + "FScheduleName, FJobID, FPlanID, FMethodName, FCronExpression, FCreateDate FROM T_ABI_Schedule WHERE FID=?";// $NON-NLS-1$

    /**
     * A row is returned only when both conditions hold. The user id binds first and the method
     * name second.
     */
    public static final String FIND_SCHEDULE_BY_FUSERIDANDMETHODNAME = "SELECT FID, FUserID, FTenantID, FPKID, FSourceID, FSourceName, "
            + "FScheduleName, FJobID, FPlanID, FMethodName, FCronExpression, FCreateDate FROM T_ABI_Schedule WHERE FUserID=? AND FMethodName=?";// $NON-NLS-1$

}
