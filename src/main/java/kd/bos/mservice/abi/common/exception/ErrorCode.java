/*
 * Integer error codes handed to the application-selection exceptions in this package, one distinct
 * value for each failure case.
 */
package kd.bos.mservice.abi.common.exception;

public class ErrorCode {
    // 应用下没有可用的元数据
    public static final int NO_APP_METADATA_ERROR = 3009001;
    // 应用所在云被禁用，不可选
    public static final int APP_CLOUD_DISABLED_ERROR = 3009002;
    // 应用被禁用，不可选
    public static final int APP_DISABLED_ERROR = 3009003;
    // 应用不存在
    public static final int NO_APP_ERROR = 3009004;
}
