/*
 * Sets the app name on a database-center source during source info collection. The name is looked
 * up from the source's app number, and sources of any other type are left as they are.
 */
package kd.bos.mservice.abishared.dbmanage;

import com.kingdee.abi.data.model.designtime.AbstractSource;
import com.kingdee.abi.dbmanage.domain.BizSourceInfoCollector;
import com.kingdee.abi.util.LogUtil;

import kd.bos.mservice.abi.data.model.ERPCloudDBCenterSource;
import kd.bos.mservice.abi.util.AppUtil;

public class CosmicDBCenterSourceInfoCollector implements BizSourceInfoCollector.IBizSourceInfoCollect {

    @Override
    public void collect(AbstractSource source) {
        if (!(source instanceof ERPCloudDBCenterSource))
            return;
        ERPCloudDBCenterSource cloudDBCenterSource = (ERPCloudDBCenterSource) source;
        // Starts as null and setAppName below runs even when the lookup fails, so a failed lookup
        // overwrites any earlier name with null.
        String appName = null;
        try {
            appName = AppUtil.loadAppNameByAppNumber(cloudDBCenterSource.getAppNumber());
        } catch (Exception e) {
            // 获取不到appName时只记录日志,appName置空
            LogUtil.error("get app name failed", e);
        }
        cloudDBCenterSource.setAppName(appName);
    }
}
