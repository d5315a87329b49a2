/*
 * One sub-check of a license descriptor, filled by Gson: a group id or number, a module number and
 * a logic operator, each null when its key is absent.
 */
package kd.bos.mservice.abi.common.security;

public class EncryptDataLicenseCheckSubModel {

    private Long groupId;

    private String groupNumber;

    private LogicOp logicOp;

    private String moduleNumber;

    public String getGroupNumber() {
        return groupNumber;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getModuleNumber() {
        return moduleNumber;
    }

    public LogicOp getLogicOp() {
        return logicOp;
    }
}
