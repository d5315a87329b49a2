/*
 * Parameters for one list query against an entity. The constructor fixes the algorithm key, app,
 * time and user services, entity, select fields and row limit, and none of these has a setter.
 * Filters, org isolation and the extra field and key maps are optional and set afterwards. Only
 * filters has a non-null default.
 */
package kd.bos.mservice.abi.data.model;

import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;

/**
 * 实体列表查询参数
 */
public class QueryListParameter {

    private String algoKey;

    private String[] allSelectFields;

    private String appId;

    private String entityName;

    /**
     * String-to-string map, null until setEntityNamePkMap; nothing here fills it from entityName.
     */
    private Map<String, String> entityNamePkMap;

    /**
     * An empty array, not null, so a query built without setFilters can still loop over
     * getFilters(); passing null to setFilters undoes that.
     */
    private QFilter[] filters = new QFilter[0];

    private boolean isolationOrg;

    /**
     * Keys map to lists of field names; null until set, and no entry is checked against
     * selectFields.
     */
    private Map<String, List<String>> mulBasedataSelectFieldMap;

    private String orderBys;

    /**
     * Kept as the single string given; allSelectFields is a separate array set on its own, not
     * split from this.
     */
    private String selectFields;

    private ITimeService timeService;

    /**
     * Passed through as given; no range is checked, so a zero or negative limit reaches the query
     * unchanged.
     */
    private int top;

    private IUserService userService;

    /**
     * No argument is checked, so null services or names are stored as they are.
     */
    public QueryListParameter(String algoKey, String appId, ITimeService timeService, IUserService userService, String entityName, String selectFields, int top) {
        this.algoKey = algoKey;
        this.appId = appId;
        this.timeService = timeService;
        this.userService = userService;
        this.entityName = entityName;
        this.selectFields = selectFields;
        this.top = top;
    }

    public String getAlgoKey() {
        return algoKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getSelectFields() {
        return selectFields;
    }

    public String getOrderBys() {
        return orderBys;
    }

    public int getTop() {
        return top;
    }

    public ITimeService getTimeService() {
        return timeService;
    }

    public IUserService getUserService() {
        return userService;
    }

    public QFilter[] getFilters() {
        return filters;
    }

    public void setFilters(QFilter[] filters) {
        // Stores the array itself, so later writes to the caller's array change this query's
        // filters.
        this.filters = filters;
    }

    public boolean isIsolationOrg() {
        return isolationOrg;
    }

    public void setIsolationOrg(boolean isolationOrg) {
        this.isolationOrg = isolationOrg;
    }

    public Map<String, List<String>> getMulBasedataSelectFieldMap() {
        return mulBasedataSelectFieldMap;
    }

    public void setMulBasedataSelectFieldMap(Map<String, List<String>> mulBasedataSelectFieldMap) {
        this.mulBasedataSelectFieldMap = mulBasedataSelectFieldMap;
    }

    public Map<String, String> getEntityNamePkMap() {
        return entityNamePkMap;
    }

    public void setEntityNamePkMap(Map<String, String> entityNamePkMap) {
        this.entityNamePkMap = entityNamePkMap;
    }

    public void setAllSelectFields(String[] allSelectFields) {
        this.allSelectFields = allSelectFields;
    }
}
