/*
 * Thin wrappers over DispatchServiceHelper.invokeBOSService. invokeFormService calls an app's
 * "FormService", and getAppId asks the "bos" FormService to map a business tag to an app id.
 */
package kd.bos.mservice.abi.util;

import kd.bos.servicehelper.DispatchServiceHelper;

public class FormMserviceUtil {
    private static final String FORMSERVICE = "FormService";

    public static Object invokeFormService(String appid, String methodName, Object... paras) throws Exception {
        return invokeBOSServiceByFormId(appid, FORMSERVICE, methodName, paras);
    }

    public static String getAppId(String bizTag) throws Exception {
        // The cast assumes the remote getAppId returns a String or null.
        return (String) invokeBOSServiceByFormId("bos", FORMSERVICE, "getAppId", bizTag);
    }

    public static Object invokeBOSServiceByFormId(String appid, String serviceName, String methodName, Object... paras) {
        return DispatchServiceHelper.invokeBOSService(appid, serviceName, methodName, paras);
    }
}
