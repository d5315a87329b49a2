/*
 * Builds the row-level permission filters for a data entity. When the tenant degradation switch is
 * on, it goes straight to the local PermissionFilterUtil. Otherwise it asks the remote
 * PermissionService and, if that throws, falls back to the same local call. The local path reads
 * two more tenant switches, both true by default, which decide whether base-data and
 * assist-dimension references are filtered. The remote path needs only appId and entityNumber,
 * while the local path needs the MainEntityType, the isolation-org flag and appId, so callers must
 * pass both sets.
 */
package kd.bos.mservice.abi.data.util;

import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.util.List;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.PermissionFilterUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.PermissionService;
import kd.bos.service.ServiceFactory;

/**
 * 行级权限过滤条件获取工具：优先调用权限服务接口，失败或降级时调用本地 PermissionFilterUtil
 */
public class QingPermissionFilterUtil {
    //配置开关，是否进行降级处理
    private static final String METHOD_DEGRADATION_ENABLE = "abi.permission.method.degradation.enable";

    //通用扩展机制开关：调用行级能力时，增加基础资料关联逻辑开关
    private static final String METHOD_NEED_BASE_DATA_FILTER = "abi.permission.method.needBaseDataFilter";

    //通用扩展机制开关：调用行级能力时，是否需要处理辅助维度引用的逻辑
    private static final String METHOD_NEED_ASSIST_DIM_FILTER = "abi.permission.method.needAssistDimFilter";

    /**
     * 获取行级权限过滤条件，服务调用异常时回退到本地调用
     */
    public static List<QFilter> getListPermissionFilters(String entityNumber,MainEntityType mainEntityType,
                                                         boolean isIsolationOrg, String appId){

        // The switch defaults to false, so the remote service is tried unless a tenant turns
        // degradation on.
        if(SystemPropertyUtil.getTenantBoolean(METHOD_DEGRADATION_ENABLE,false)){
            return  invokeOriginalLocalPermissionMethod(mainEntityType,isIsolationOrg,appId);
        }else {
            try {
                return  invokeRemoteServicePermissionMethod(appId,entityNumber);
            } catch (Throwable e) {
                LogUtil.error("PermissionFilterUtil invoke remote service method error:",e);
                return  invokeOriginalLocalPermissionMethod(mainEntityType,isIsolationOrg,appId);
            }
        }
    }

    /**
     * 保留原有调用方式
     */
    private static List<QFilter> invokeOriginalLocalPermissionMethod(MainEntityType mainEntityType,
                                                                     boolean isIsolationOrg, String appId){
        // Both switches default to true, so a tenant that sets neither gets base-data and
        // assist-dimension filtering.
        boolean needBaseDataFilter = SystemPropertyUtil.getTenantBoolean(METHOD_NEED_BASE_DATA_FILTER,true);
        boolean needAssistDimFilter = SystemPropertyUtil.getTenantBoolean(METHOD_NEED_ASSIST_DIM_FILTER, true);

        return PermissionFilterUtil.getListPermissionFilters(mainEntityType,
            isIsolationOrg,appId, needBaseDataFilter, needAssistDimFilter,null);
    }

    /**
     * 调用权限服务的服务化接口
     */
    private static List<QFilter> invokeRemoteServicePermissionMethod(String appId,String entityNumber){
        // The service is looked up on every call rather than held in a field.
        PermissionService service = ServiceFactory.getService(PermissionService.class);

        return service.getPermAndBdCtrlFilter(appId,entityNumber,null);
    }
}
