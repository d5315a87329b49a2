/*
 * A push's source type and tag id, held in a mutable bean with a no-argument constructor and no
 * checks on either value.
 */
package kd.bos.mservice.abi.common.security;

public class PushModel {

    private String sourceType;

    private String tagId;

    public PushModel() {
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
