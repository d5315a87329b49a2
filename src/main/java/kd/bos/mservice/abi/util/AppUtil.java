package kd.bos.mservice.abi.util;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.exception.IntegratedRuntimeException;

import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.exception.KDException;

public class AppUtil {
    private AppUtil() {
    }

    public static String loadAppNameByAppNumber(String appNumber) throws IntegratedRuntimeException {
        try {
            AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
            if (appInfo == null) {
                return "";
            }
            return appInfo.getName().getLocaleValue();
        } catch (KDException kdException) {
            throw new IntegratedRuntimeException(kdException);
        }
    }

    public static void checkAppPerm(String appNumber)
        throws AbstractException {

    }
}
