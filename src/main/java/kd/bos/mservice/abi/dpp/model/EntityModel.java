/*
 * Mutable bean plus one static helper; ERPCloudEntityAssociateName calls the same helper, so both
 * build paths with the same separator.
 */
package kd.bos.mservice.abi.dpp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体模型: 应用, 实体编码与需要下载的分录
 */
public class EntityModel {

    private static final String PATH_SEPARATOR = "/";

    private String appId;

    private String entityNumber;

    /**
     * Starts as an empty list, so getEntryEntityNames returns null only after
     * setEntryEntityNames(null); callers may add to the returned list directly.
     */
    private List<String> entryEntityNames = new ArrayList<>(10);

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public List<String> getEntryEntityNames() {
        return entryEntityNames;
    }

    public void setEntryEntityNames(List<String> entryEntityNames) {
        this.entryEntityNames = entryEntityNames;
    }

    /**
     * 节点id按层级连接成实体路径
     */
    public static String createEntityPath(List<String> nodePaths) {
        // ["a","b","c"] gives "a/b/c", a single id comes back unchanged, and a null list throws
        // NullPointerException.
        return String.join(PATH_SEPARATOR, nodePaths);
    }
}
