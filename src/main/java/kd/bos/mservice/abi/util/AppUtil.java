/*
 * Reads application metadata from AppMetadataCache by app number. One method returns the app's
 * localized name; the other throws a specific exception for the first check the app fails: unknown
 * app, missing metadata, disabled, or cloud disabled.
 */
package kd.bos.mservice.abi.util;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.exception.IntegratedRuntimeException;

import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.exception.KDException;
import kd.bos.mservice.abi.common.exception.AppCloudDisabledException;
import kd.bos.mservice.abi.common.exception.AppDisabledException;
import kd.bos.mservice.abi.common.exception.AppMetadataNotExistException;
import kd.bos.mservice.abi.common.exception.AppNotExistException;

public class AppUtil {
    private AppUtil() {
    }

    public static String loadAppNameByAppNumber(String appNumber) throws IntegratedRuntimeException {
        try {
            AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
            // An unknown app gives an empty name rather than an exception.
            if (appInfo == null) {
                return "";
            }
            return appInfo.getName().getLocaleValue();
        } catch (KDException kdException) {
            throw new IntegratedRuntimeException(kdException);
        }
    }

    /**
     * The checks run in a fixed order, so the exception names the first failure. For example, an
     * app that is both disabled and cloud-disabled throws AppDisabledException.
     */
    public static void checkAppPerm(String appNumber)
        throws AbstractException {
        AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
        if (appInfo == null) {
            throw new AppNotExistException(appNumber);
        }
        if (!appInfo.isMetadataExist()) {
            throw new AppMetadataNotExistException(appNumber);
        }
        if (!appInfo.isEnable()) {
            throw new AppDisabledException(appNumber);
        }
        if (!appInfo.isCloudEnable()) {
            throw new AppCloudDisabledException(appNumber);
        }
    }
}
