/*
 * Implements the licence-checker strategy by delegating to QingLicenseHelper and turning its
 * answers into integer codes, where 0 means allowed. The analysis and GPT checks test the module
 * licence first and only then the user's group membership, so a missing module licence is reported
 * ahead of a missing user assignment. The embedded checks map the helper's 0, 1 and -1 onto the
 * same codes. The publish, push and theme checks return the helper's result object unchanged.
 */
package kd.bos.mservice.abi.common.security;

import com.kingdee.abi.common.strategy.license.ILicenceChecker;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;

public class COSMICLicenseChecker implements ILicenceChecker {

    public COSMICLicenseChecker() {
    }

    @Override
    public int checkLicence() {
        // The module check comes first: an unlicensed module gives 3010002, and a licensed module
        // whose group does not include the current user gives 3010003.
        if (QingLicenseHelper.checkQingAnalysisModule()) {
            if (QingLicenseHelper.checkUserInQingAnalysisGroup()) {
                return 0;
            } else {
                return 3010003;
            }
        } else {
            return 3010002;
        }
    }

    @Override
    public int checkLicence(String userId) {
        if (QingLicenseHelper.checkQingAnalysisModule()) {
            if (QingLicenseHelper.checkUserInQingAnalysisGroup(userId)) {
                return 0;
            } else {
                return 3010003;
            }
        } else {
            return 3010002;
        }
    }

    @Override
    public int checkEmbeddedLicence(String billFormId, String pageId, String ctrlKey) {
        int checkResult = QingLicenseHelper.checkQingEmbededLicense(billFormId, pageId, ctrlKey);
        // For example, a helper result of 1 becomes 3010003, -1 becomes 3010002, and any other
        // non-zero value, such as 2, falls through to -1.
        if (0 == checkResult) {
            return 0;
        } else if (checkResult == 1) {
            return 3010003;
        } else if (checkResult == -1) {
            return 3010002;
        }
        //其他错误类型目前没有 返回-1
        return -1;
    }

    @Override
    public int checkEmbeddedLicence(String billFormId, String ctrlPlugin) {
        // Same mapping as the three-argument form, applied to the result of the helper's
        // plugin-based lookup.
        int checkResult = QingLicenseHelper.checkQingEmbededLicense(billFormId, ctrlPlugin);
        if (0 == checkResult) {
            return 0;
        } else if (checkResult == 1) {
            return 3010003;
        } else if (checkResult == -1) {
            return 3010002;
        }
        //其他错误类型目前没有 返回-1
        return -1;
    }

    @Override
    public int checkQingGPTLicense() {
        // This check has its own codes: 3010009 when the GPT module is unlicensed, and 3010010
        // when the current user is not in its group.
        if (QingLicenseHelper.checkQingGPTModule()) {
            if (QingLicenseHelper.checkUserInQingGPTGroup()) {
                return 0;
            } else {
                return 3010010;
            }
        } else {
            return 3010009;
        }
    }

    @Override
    public LicenseCheckResult checkLicenseForPublish(String publishId) {
        return QingLicenseHelper.checkLicenseForPublish(publishId);
    }

    @Override
    public LicenseCheckResult checkLicenseForPush(String pushTarget, String configId) {
        return QingLicenseHelper.checkLicenseForPush(pushTarget, configId);
    }

    @Override
    public LicenseCheckResult checkLicenseForTheme(String themeID) {
        return QingLicenseHelper.checkLicenseForTheme(themeID);
    }

    @Override
    public String getId() {
        return ILicenceChecker.class.getName();
    }

}
