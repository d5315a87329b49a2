/*
 * Pairs an entity path with an id and round-trips the pair as JSON through Gson:
 * encodeToJsonString writes both fields, and decodeFormJson rebuilds an instance from that text.
 */
package kd.bos.mservice.abi.data.model;

import com.google.gson.Gson;

import java.util.List;

import kd.bos.mservice.abi.dpp.model.EntityModel;

/**
 * 实体节点关联名: 实体路径与实体id, 以JSON保存
 */
public class ERPCloudEntityAssociateName {

    private String entityPath;

    private String id;

    public ERPCloudEntityAssociateName(String entityPath, String id) {
        this.entityPath = entityPath;
        this.id = id;
    }

    /**
     * Delegates to EntityModel, so paths built here and there use the same separator; ["a","b"]
     * gives "a/b".
     */
    public static String createEntityPath(List<String> nodePaths) {
        return EntityModel.createEntityPath(nodePaths);
    }

    public static ERPCloudEntityAssociateName decodeFormJson(String json) {
        // Gson sets the fields straight from the JSON keys entityPath and id, without running the
        // two-argument constructor.
        return new Gson().fromJson(json, ERPCloudEntityAssociateName.class);
    }

    public String encodeToJsonString() {
        return new Gson().toJson(this);
    }

    public String getEntityPath() {
        return entityPath;
    }

    public String getId() {
        return id;
    }
}
