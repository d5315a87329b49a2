/*
 * Decides whether the tenant and the current user may use Qing analysis features by querying the
 * platform license service. It checks at two levels: tenant-level group checks by string code, and
 * user-in-group checks by numeric group id. Embedded-form checks combine these into int codes (-1,
 * 0, 1), while publish, push and theme checks return LicenseCheckResult objects, reading existence
 * records through an IDBExecutor taken from a registered ICustomDBStrategy.
 * parseLicenseCheckResult turns a failed result into a LicenseException. The storage-capacity
 * count is also pushed into license group assignment at most once per account for the life of the
 * process.
 */
package kd.bos.mservice.abi.common.security;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ResultHandler;
import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.exception.LicenseException;
import com.kingdee.abi.common.i18n.Messages;
import com.kingdee.abi.common.i18n.Messages.ProjectName;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.publish.model.PublishPO;
import com.kingdee.abi.publish.util.PublishUtil;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.context.RequestContext;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.mservice.abi.util.FormMserviceUtil;
import kd.bos.mservice.abi.util.QingEmbededWhitePaper;
import kd.bos.servicehelper.devportal.DevVerifyServiceHelper;
import kd.bos.servicehelper.license.LicenseServiceHelper;

public class QingLicenseHelper {

	//清影模块编码
	private static final String QING_GROUP_NUMBER_S = "CP_DATA";
	
	/**
	 * Numeric id of the same group as QING_GROUP_NUMBER_S; checkUserInGroup needs this id, while
	 * checkGroup takes the string code.
	 */
	private static final Long QING_GROUP_NUMBER_L = 12L;
	
	//清影GPT模块编码
	private static final String QING_GPT_NUMBER_S = "CP_QING_GPT";
	
	private static final Long QING_GPT_GROUP_NUMBER_L = 602L;

	//清影存储容量编码
    private static final Long QING_STORAGE_GROUP_NUMBER_L = 670L;
	
    /**
     * Bound to a single publish id parameter; only FTAGID and FSOURCE are read from the row.
     */
    private static final String LOAD_PUBLISHINFO_BY_PUBLISHID = "SELECT FID,FSOURCE,FTAGID FROM T_ABI_PUBLISH WHERE FID = ?";
    
    //推送lapp
    private static final String LOAD_PUSHTOLAPP_PUSHMODEL = "SELECT FTAGID as TAGID, FSOURCETYPE as SOURCETYPE FROM T_ABI_PUSH_CONFIG_INFO WHERE FID = ?";

    //定时推送email
    private static final String LOAD_PUSHTOEMAIL_PUSHMODEL = "SELECT FTAGID as TAGID, FPUBLISHSOURCETYPE as SOURCETYPE  FROM T_ABI_PUB_EMAIL_CONF WHERE FID = ?";

    /**
     * Account ids whose storage count has already been written by updateLicenseSize; nothing in
     * this class removes entries, so a recorded account is skipped until restart.
     */
    private static final List<String> initAccountIds = new CopyOnWriteArrayList<>();

    /**
	 * 检查用户是否能使用清影产品
	 */
	public static boolean checkQingAnalysisModule() {
		// Tenant-level check only; it does not look at the current user.
		kd.bos.license.api.LicenseCheckResult result = LicenseServiceHelper.checkGroup(QING_GROUP_NUMBER_S);
		return result.getHasLicense();
	}

	/**
	 * 检查用户是否有清影权限
	 */
	public static boolean checkUserInQingAnalysisGroup() {
		RequestContext context = RequestContext.get();
		// The user id comes from the context as a string and is parsed, so a non-numeric id throws
		// NumberFormatException instead of returning false.
		long userId = Long.parseLong(context.getUserId());
		kd.bos.license.api.LicenseCheckResult result = LicenseServiceHelper.checkUserInGroup(userId, QING_GROUP_NUMBER_L);
		return result.getHasLicense();
	}
	
	/**
	 * 检查用户是否有清影产品、权限
	 */
	public static boolean checkUserInQingAnalysisGroup(String userId) {
		// Same group check as above but for a caller-supplied id; the parse rules are the same.
		kd.bos.license.api.LicenseCheckResult result = LicenseServiceHelper.checkUserInGroup(Long.parseLong(userId), QING_GROUP_NUMBER_L);
		return result.getHasLicense();
	}
	
	/**
	 * 检查用户是否能使用清影GPT产品
	 */
	public static boolean checkQingGPTModule() {
		kd.bos.license.api.LicenseCheckResult result = LicenseServiceHelper.checkGroup(QING_GPT_NUMBER_S);
		return result.getHasLicense();
	}

	/**
	 * 检查用户是否有清影GPT权限
	 */
	public static boolean checkUserInQingGPTGroup() {
		RequestContext context = RequestContext.get();
		// Unlike checkUserInQingAnalysisGroup, this reads the numeric current-user id directly, so
		// no parsing is involved.
		long userId = context.getCurrUserId();
		kd.bos.license.api.LicenseCheckResult result = LicenseServiceHelper.checkUserInGroup(userId, QING_GPT_GROUP_NUMBER_L);
		return result.getHasLicense();
	}

    /**
     * 该函数用于检查清影嵌入的权限
     * @return -1：没有购买清影产品，0：具有清影权限，1：购买清影产品但没有权限
     */
    public static int checkQingEmbededLicense(String formId,String pageId, String ctrKey){
        // Any error while detecting or checking the OEM case is logged and swallowed, and the
        // method then falls through to the standard rules below.
        try{
            if(DevVerifyServiceHelper.isOEMEnv()) {
                return checkOemQingEmbededLicense(formId, pageId, ctrKey);
            }
        }catch (Throwable e){
           LogUtil.error(e.getMessage(),e);
        }
        // A non-empty ctrKey means an embedded Qing control on a form; an empty one means access
        // to the Qing designer, handled in the else branch.
        if(StringUtils.isNotEmpty(ctrKey)){
            // getFormConfig is dereferenced without a null check, so an unknown formId ends in an
            // exception.
            FormConfig formMetadata = FormMetadataCache.getFormConfig(formId);
            if(formMetadata.isCustomForm()){
                //自定义单据
                if(checkQingAnalysisModule()){
                    if(checkUserInQingAnalysisGroup()){
                        return 0;
                    }else{
                        return 1;
                    }
                }else{
                    return -1;
                }
            }else{
                //标准单据
                String ctrlPlugin;
                try {
                    // The control's plugin is resolved through the form's app service; any failure
                    // is rethrown unchecked rather than mapped to a license code.
                    String appId = FormMserviceUtil.getAppId(formId);
                    ctrlPlugin = (String) FormMserviceUtil.invokeFormService(appId, "getQingCtrlPlugin",pageId, ctrKey);
                }catch (Exception e){
                    throw new RuntimeException(e);
                }
                // A form and plugin pair found in QingEmbededWhitePaper yields 0 without calling
                // the license service at all.
                if(QingEmbededWhitePaper.checkExist(formId,ctrlPlugin)){
                    return 0;
                }else{
                    if(checkQingAnalysisModule()){
                        if(checkUserInQingAnalysisGroup()){
                            return 0;
                        }else{
                            return 1;
                        }
                    }else{
                        return -1;
                    }
                }
            }
        }else{//清影设计器访问权限
            // Designer access: standard forms always get 0, and custom forms need only the tenant
            // module, with no user-group check.
            FormConfig formMetadata = FormMetadataCache.getFormConfig(formId);
            if(formMetadata.isCustomForm()){
                //自定义单据
                if(checkQingAnalysisModule()){
                    return 0;
                }else{
                    return -1;
                }
            }else{
                //标准单据
                return 0;
            }
        }
    }

    /**
     * 该函数用于判断oem环境下清影嵌入的权限
     * @return -1：没有购买清影产品，0：具有清影权限，1：购买清影产品但没有权限
     */
    private static int checkOemQingEmbededLicense(String formId,String pageId, String ctrKey){
        FormConfig formMetadata = FormMetadataCache.getFormConfig(formId);
        String entityTypeId = formMetadata.getEntityTypeId();
        // The ISV flag is computed up front but only affects the designer branch; embedded
        // controls in OEM mode always need both module and user checks.
        boolean isv = LicenseServiceHelper.isIsv(entityTypeId);
        if(StringUtils.isNotEmpty(ctrKey)){
            if(checkQingAnalysisModule()){
                if(checkUserInQingAnalysisGroup()){
                    return 0;
                }else{
                    return 1;
                }
            }else{
                return -1;
            }
        }else{
            //非ISV单据需要清影产品授权
            if(!isv){
                if(checkQingAnalysisModule()){
                    return 0;
                }else{
                    return -1;
                }
            }else{
                return 0;
            }
        }

    }

	/**
	 * 该函数用于检查清影嵌入的权限
	 * @return -1：没有购买清影产品，0：具有清影权限，1：购买清影产品但没有权限
	 */
	public static int checkQingEmbededLicense(String formId, String ctrlPlugin) {
		// Same decision table as the three-argument overload, except there is no OEM branch and
		// the caller passes the plugin instead of having it looked up, so an empty plugin is
		// treated as designer access.
		if(StringUtils.isNotEmpty(ctrlPlugin)){
			FormConfig formMetadata = FormMetadataCache.getFormConfig(formId);
			if(formMetadata.isCustomForm()){
				//自定义单据
				if(checkQingAnalysisModule()){
					if(checkUserInQingAnalysisGroup()){
						return 0;
					}else{
						return 1;
					}
				}else{
					return -1;
				}
			}else{
				//标准单据
				if(QingEmbededWhitePaper.checkExist(formId,ctrlPlugin)){
					return 0;
				}else{
					if(checkQingAnalysisModule()){
						if(checkUserInQingAnalysisGroup()){
							return 0;
						}else{
							return 1;
						}
					}else{
						return -1;
					}
				}
			}
		}else{//清影设计器访问权限
			FormConfig formMetadata = FormMetadataCache.getFormConfig(formId);
			if(formMetadata.isCustomForm()){
				//自定义单据
				if(checkQingAnalysisModule()){
					return 0;
				}else{
					return -1;
				}
			}else{
				//标准单据
				return 0;
			}
		
		
		}
	}
	
	/**
	 * 检查发布内容使用权限
	 */
	public static LicenseCheckResult checkLicenseForPublish(String publishId) {
	    // An empty id returns hasLicense true with a message, so callers that only test
	    // isHasLicense carry on instead of raising a license error.
	    if(StringUtils.isEmpty(publishId)) {
	        String errorMsg = Messages.getMLS("postDoesNotExist", "发布内容不存在或已被删除", ProjectName.MSERVICE_ABI);
	        return new LicenseCheckResult(true, errorMsg);
	    }
	    IDBExecutor dbExecutor = getDBExecutor();
        if(dbExecutor == null) {
			String errorMsg = Messages.getMLS("DBExecuterImplementationNotInjected", "未注入dbExecutor实现", ProjectName.MSERVICE_ABI);
			// The message is prefixed so a missing executor can be told apart from license codes;
			// parseLicenseCheckResult maps it to the generic 1030001 exception.
			return new LicenseCheckResult(false, "NullPointerException: " + errorMsg);
		}
        // The loaded record is only checked for existence; the license outcome itself always comes
        // from checkQingAnalysisLicense.
        PublishPO publishPO = getPublishInfo(publishId,dbExecutor);
        if (publishPO == null) {
            String errorMsg = Messages.getMLS("postDoesNotExist", "发布内容不存在或已被删除", ProjectName.MSERVICE_ABI);
            return new LicenseCheckResult(true, errorMsg);
        }
        return checkQingAnalysisLicense();
	}

    /**
     * 检查定时推送使用权限
     * @param pushTarget    推送目标(lapp,email)
     * @param configId          发布/推送配置id
     */
    public static LicenseCheckResult checkLicenseForPush(String pushTarget,String configId){
        IDBExecutor dbExecutor = getDBExecutor();
        if(null == dbExecutor){
            String errorMsg = Messages.getMLS("DBExecuterImplementationNotInjected", "未注入dbExecutor实现", ProjectName.MSERVICE_ABI);
            return new LicenseCheckResult(false,errorMsg);
        }
        String sql = null;
        // Targets are matched case-sensitively, and anything other than exactly "lapp" or "email"
        // fails with the target appended to the message.
        if("lapp".equals(pushTarget)){
            sql = LOAD_PUSHTOLAPP_PUSHMODEL;
        } else if ("email".equals(pushTarget)){
            sql = LOAD_PUSHTOEMAIL_PUSHMODEL;
        }
        if(sql == null){
            String errorMsg = Messages.getMLS("unknownTimingPushType", "未知定时推送类型：", ProjectName.MSERVICE_ABI);
            return new LicenseCheckResult(false, errorMsg + pushTarget);
        }
        // A missing config row or a failed query both give null here, which falls back to the
        // plain combined check.
        PushModel pushModel = loadPushModel(dbExecutor,sql,configId);
        if(pushModel != null){
            String tagId = pushModel.getTagId();
            // A tag id that PublishUtil.isPublish accepts is checked as a publish id, so a deleted
            // publish record passes with a message, as in checkLicenseForPublish.
            if(tagId != null && PublishUtil.isPublish(tagId)){
                return checkLicenseForPublish(tagId);
            }
            return checkQingAnalysisLicense();
        }
        return checkQingAnalysisLicense();
    }

	/**
	 * 检查是否能使用清影产品和权限
	 */
	public static LicenseCheckResult checkQingAnalysisLicense() {
		// Example: module present but user not in the group gives (false, "3010003"); module
		// absent gives (false, "3010002") without checking the user.
		boolean hasQingModule = checkQingAnalysisModule();
        if (hasQingModule) {//license检查通过
            boolean hasQingAuth = checkUserInQingAnalysisGroup();
            if (hasQingAuth) {
                return new LicenseCheckResult(true, null);
            } else {
                return new LicenseCheckResult(false, String.valueOf(3010003));
            }
        } else {//license检查不通过
            return new LicenseCheckResult(false, String.valueOf(3010002));
        }
	}

	/**
	 * 检查主题库使用权限
	 */
	public static LicenseCheckResult checkLicenseForTheme(String themeID) {
		// 使用主题库时，只需判断有清影权限即可
		return checkQingAnalysisLicense();
	}
    
	/**
	 * If several rows match, the loop keeps the last one; no rows gives null, and SQL errors are
	 * logged and also give null.
	 */
	private static PushModel loadPushModel(IDBExecutor dbExecutor,String sql,String configId){
        PushModel model = null;
        try{
            model = (PushModel) dbExecutor.query(sql, new Object[]{ configId }, new ResultHandler() {
                @Override
                public Object handle(ResultSet rs) throws SQLException {
                    PushModel publishPO = null;
                    while(rs.next()) {
                        publishPO = new PushModel();
                        publishPO.setTagId(rs.getString("TAGID"));
                        publishPO.setSourceType(rs.getString("SOURCETYPE"));
                    }
                    return publishPO;
                }
            });
        }catch (Exception e){
            LogUtil.error(e.getMessage(),e);
        }
        return model;
    }

    /**
     * Translates the int codes used by the embedded-form checks into results with the same message
     * codes as checkQingAnalysisLicense; any value other than 0 or 1 is treated like -1.
     */
    private static LicenseCheckResult parseIntResultToModel(int result) {
        switch (result) {
            case -1: {
                return new LicenseCheckResult(false, String.valueOf(3010002));
            }
            case 0: {
                return new LicenseCheckResult(true, null);
            }
            case 1: {
                return new LicenseCheckResult(false, String.valueOf(3010003));
            }
            default: {
                return new LicenseCheckResult(false, String.valueOf(3010002));
            }
        }

	}
    
	/**
	 * Follows the same pattern as loadPushModel: the last matching row wins, no row or a logged
	 * exception gives null, and FID is selected but not stored.
	 */
	private static PublishPO getPublishInfo(String publishId,IDBExecutor dbExecutor) {
        PublishPO publishPO = null;
        try {
            publishPO = (PublishPO) dbExecutor.query(LOAD_PUBLISHINFO_BY_PUBLISHID, new Object[]{ publishId }, new ResultHandler() {
                @Override
                public Object handle(ResultSet rs) throws SQLException {
                    PublishPO publishPO = null;
                    while(rs.next()) {
                        publishPO = new PublishPO();
                        publishPO.setTagId(rs.getString("FTAGID"));
                        publishPO.setSource(rs.getString("FSOURCE"));
                    }
                    return publishPO;
                }
            });
        }catch(Exception e) {
            LogUtil.error(e.getMessage(),e);
        }
        return publishPO;
	}
	
	private static IDBExecutor getDBExecutor() {
		// Returns null when no ICustomDBStrategy has been registered, which the callers report as
		// a failed check.
		ICustomDBStrategy customDbService = (ICustomDBStrategy)CustomStrategyRegistrar.getStrategy(ICustomDBStrategy.class);
		if(customDbService != null) {
			return customDbService.getDBExecutor();
		}
		return null;
	}

    public static boolean isCosmicK3CloudProduct() {
		// Compares the platform mode type against the literal 4.
		return LicenseServiceHelper.getModeType() == 4;
	}

    public static boolean isCosmicK3CloudFormalProduct() {
		// True only when the mode check passes and the license is not temporary.
		return isCosmicK3CloudProduct() && !LicenseServiceHelper.isTemporaryLicense();
	}

    public static int getProductModeType() {
		return LicenseServiceHelper.getModeType();
	}

    public static int getQingStorageSize() {
        // Total count the license service holds for the Qing storage group.
        return LicenseServiceHelper.getTotalNumber(QING_STORAGE_GROUP_NUMBER_L);
    }

    /**
     * Example: if the storage size is 0, the map stays empty, no update is made and the account is
     * not recorded, so the next call tries again; an exception is logged and likewise leaves the
     * account unrecorded.
     */
    public static void updateLicenseSize(String accountId){
        if(initAccountIds.contains(accountId)){
            return;
        }
        try {
            Map<Long,Integer> groupIdAndCount = new HashMap<>(2);
            int qingStorageSize = getQingStorageSize();
            if(qingStorageSize > 0){
                groupIdAndCount.put(QING_STORAGE_GROUP_NUMBER_L, qingStorageSize);
            }
            if (!groupIdAndCount.isEmpty()){
                LicenseServiceHelper.updateLicGroupAssignCount(groupIdAndCount);
                initAccountIds.add(accountId);
            }
        }catch (Exception e){
            LogUtil.error("license update license size error.",e);
        }
    }

    /**
     * Passing results return normally; the two known message codes map to the shared
     * LicenseException constants, any other message becomes a LicenseException with code 1030001,
     * and a null message gives a generic failure.
     */
    public static void parseLicenseCheckResult(LicenseCheckResult licenseCheckResult) throws AbstractException {
		if(licenseCheckResult.isHasLicense()){
			return;
		}else{
			String msg = licenseCheckResult.getMessage();
			if(msg != null){
				if(msg.equals(String.valueOf(3010002))){//没有购买清影产品
					throw LicenseException.NoLicenseException;
				}else if(msg.equals(String.valueOf(3010003))){//购买清影产品但没有权限
					throw LicenseException.NotRegisteredUserException;
				}else{
					throw new LicenseException(licenseCheckResult.getMessage(), 1030001);
				}
			}else{
				throw new LicenseException("check License failed");
			}
		}
	}

}
