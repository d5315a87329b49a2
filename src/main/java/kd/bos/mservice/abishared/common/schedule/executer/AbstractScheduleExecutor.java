/*
 * Runs a scheduled job and reports its outcome. Subclasses implement execute, checkLicense and
 * handleException, while this class turns failures into execution states, records the state and
 * any exception log, and saves notification messages. The collaborators (user context, transaction
 * manager, database executor, schedule engine) arrive through setters, and the lazily built domain
 * objects capture them the first time each is used. The state returned by execute or
 * handleExecuteState is the value that updateExecuteState and sendScheduleMessage take. The class
 * also issues short-lived per-user timestamps for push requests and checks them through the global
 * session.
 */
package kd.bos.mservice.abishared.common.schedule.executer;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.i18n.Messages;
import com.kingdee.abi.common.i18n.Messages.ProjectName;
import com.kingdee.abi.common.session.IGlobalSession;
import com.kingdee.abi.common.session.SessionUtil;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.exceptionlog.domain.ExceptionLogDomain;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;
import com.kingdee.abi.exceptionlog.model.ExceptionLogBizTypeEnum;
import com.kingdee.abi.message.domain.MessageDomain;
import com.kingdee.abi.message.model.AppTypeEnum;
import com.kingdee.abi.message.model.BizTypeEnum;
import com.kingdee.abi.message.model.MessageLevelTypeEnum;
import com.kingdee.abi.message.model.MessageTypeEnum;
import com.kingdee.abi.message.model.vo.SaveMessageVo;
import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.schedule.domain.ScheduleExecuteDomain;
import com.kingdee.abi.schedule.exception.ScheduleEngineException;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.util.CollectionUtils;
import com.kingdee.abi.util.IntegratedHelper;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.StringUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kd.bos.context.RequestContext;
import kd.bos.mservice.abishared.common.schedule.exception.AbstractScheduleExecuteException;
import kd.bos.mservice.abishared.common.schedule.exception.LicenceCheckFailedExecuteException;
import kd.bos.mservice.abishared.common.schedule.exception.UserDisabledExecuteException;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;
import kd.bos.servicehelper.user.UserServiceHelper;

public abstract class AbstractScheduleExecutor {

	/**
	 * Used for localized text, for building the schedule and message domains, and as the user part
	 * of push timestamp cache keys.
	 */
	protected UserContext userContext;

	/**
	 * Shared by all three lazy domains. deleteJob also uses it directly to begin, roll back and
	 * end a transaction.
	 */
	protected ITransactionManagement tx;

	protected IDBExecutor dbExecutor;

	/**
	 * Read only by deleteJob, so it must be set before that call.
	 */
	protected IScheduleEngine scheduleEngine;

	/**
	 * Stored by setExecuteId for subclasses; sendScheduleMessage takes its id as a parameter
	 * instead of reading this field.
	 */
	protected String executeId;

	/**
	 * This field and the two below stay null until their getter first builds them.
	 */
	protected ScheduleExecuteDomain scheduleExecuteDomain;

	protected ExceptionLogDomain exceptionLogDomain;

	protected MessageDomain messageDomain;


	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}

	public void setTx(ITransactionManagement tx) {
		this.tx = tx;
	}

	public void setDBExecutor(IDBExecutor dbExecutor) {
		this.dbExecutor = dbExecutor;
	}

	public void setScheduleEngine(IScheduleEngine scheduleEngine) {
		this.scheduleEngine = scheduleEngine;
	}

	/**
	 * Builds the domain on the first call with the context, transaction and executor current at
	 * that moment. A setter called afterwards does not reach a domain that is already built.
	 */
	private ScheduleExecuteDomain getScheduleExecuteDomain() {
		if (scheduleExecuteDomain == null) {
			scheduleExecuteDomain = new ScheduleExecuteDomain(userContext, tx, dbExecutor);
		}
		return scheduleExecuteDomain;
	}

	/**
	 * Needs only the transaction and executor, not the user context.
	 */
	private ExceptionLogDomain getExceptionLogDomain() {
		if (exceptionLogDomain == null) {
			exceptionLogDomain = new ExceptionLogDomain(tx, dbExecutor);
		}
		return exceptionLogDomain;
	}

	/**
	 * Same lazy pattern; only the list-based saveMessage uses it.
	 */
	private MessageDomain getMessageDomain() {
		if (messageDomain == null) {
			messageDomain = new MessageDomain(userContext, tx, dbExecutor);
		}
		return messageDomain;
	}

	/**
	 * 获得消息接收者
	 * @param schedulePO、保存检验规则执行结果的map
	 * @return 消息接收者
	 */
	@SuppressWarnings("unused")
	public List<String> getNotifyUserIds(SchedulePO schedulePO, Map<String, Object> map) {
		// By default only the schedule's owner is notified and the map is ignored; an override may
		// pick recipients from it. An empty list from an override makes saveMessage send nothing.
		return Collections.singletonList(schedulePO.getUserID());
	}

	/**
	 * 设置调度详情发送消息标题
	 * @param schedulePO
	 * @return messageTitle
	 */
	@SuppressWarnings("unused")
	public String getSuccessMessageTitle(SchedulePO schedulePO) {
		// A blank result makes sendScheduleMessage use the localized default success title; a
		// non-blank result is used as is, with no placeholder replacement.
		return null;
	}

	/**
	 * 设置调度详情发送消息标题
	 * @param schedulePO
	 * @return messageTitle
	 */
	@SuppressWarnings("unused")
	public String getFailMessageTitle(SchedulePO schedulePO) {
		// Consulted both for the four early failure states and for the final fallback branch of
		// sendScheduleMessage.
		return null;
	}

	/**
	 * 执行调度
	 *
	 * @param schedulePO
	 *            调度对象
	 * @param map
	 *            用于保存校验规则结果信息
	 * @return 调度执行的状态
	 * @throws AbstractException
	 *             表示调度执行发生异常时抛出
	 * @throws SQLException
	 */
	public abstract ExecuteStateEnum execute(SchedulePO schedulePO, Map<String, Object> map) throws AbstractException,
			SQLException, AbstractScheduleExecuteException, ParseException;

	/**
	 * 处理执行状态
	 *
	 * @param ex
	 *            调度执行发送的异常
	 * @return 执行状态
	 */
	public ExecuteStateEnum handleExecuteState(Exception ex) {
		// Disabled-user and license failures get fixed states before the subclass hook is reached,
		// so handleException never receives these two types.
		if (ex instanceof UserDisabledExecuteException) {
			return ExecuteStateEnum.USER_DISABLED;
		} else if (ex instanceof LicenceCheckFailedExecuteException) {
			return ExecuteStateEnum.NO_LICENCE;
		} else {
			return handleException(ex);
		}
	}

	/**
	 * Receives every other exception; a null argument to handleExecuteState arrives here as null.
	 */
	protected abstract ExecuteStateEnum handleException(Exception ex);

	public void sendScheduleMessage(String executeId, ExecuteStateEnum executeStateEnum, SchedulePO schedulePO,
			Map<String, Object> map) {
		// The source name fills the placeholder in every default title below.
		String sourceName = schedulePO.getSourceName();
		// For updateLappThumbnail, a name longer than 36 characters loses its last 36; for
		// example, a 40-character name keeps its first 4. Names of 36 characters or fewer are kept
		// whole.
		if ("updateLappThumbnail".equals(schedulePO.getMethodName()) && sourceName.length() > 36) {
			sourceName = sourceName.substring(0, sourceName.length() - 36);
		}
		// Resolved once, so every message from this call carries the same product type.
		AppTypeEnum appTypeEnum = getAppType();
		// These four states are handled before the needToSendMessage check, so a message or detail
		// save happens for them even when an executor turns other messages off.
		if (executeStateEnum == ExecuteStateEnum.NOENOUGHSCHEDULECOUNT
				|| executeStateEnum == ExecuteStateEnum.SCHEDULE_ALREADY_EXECUTING
				|| executeStateEnum == ExecuteStateEnum.NO_LICENCE || executeStateEnum == ExecuteStateEnum.USER_DISABLED) {
			/** 发送调度失败的消息 */
			/**如果是轻分析应用建模，则 保存详情 */
			if (executeStateEnum == ExecuteStateEnum.NO_LICENCE && appTypeEnum == AppTypeEnum.qing_modeler) {
				// For the qing_modeler app, a missing license goes only to the detail-saving hook,
				// which does nothing unless a subclass overrides it; no titled message is sent.
				saveMessage(executeStateEnum, executeId, schedulePO, map);
				return;
			}
			String messageTitle = getFailMessageTitle(schedulePO);
			// The default text carries a $param1 placeholder, which is replaced with the source
			// name; an override title skips this replacement.
			messageTitle = StringUtils.isNotBlank(messageTitle) ? messageTitle : Messages.getMLS(userContext,
					"messageTitleQuartzFail", "\u201c$param1\u201d\u8c03\u5ea6\u5931\u8d25",
					ProjectName.MSERVICE_ABI_SHARED).replace("$param1", sourceName);
			// The early failures share the QUARTZ_NEWS business type with the general failure
			// branch at the end.
			saveMessage(getNotifyUserIds(schedulePO, map), messageTitle, executeId, BizTypeEnum.QUARTZ_NEWS, appTypeEnum);
			return;
		}
		// Executors that return false get no message for any of the remaining states.
		if (!needToSendMessage()) {
			return;
		}
		if (executeStateEnum == ExecuteStateEnum.SUCCESS) {
			/** 发送调度成功的消息 */
			String messageTitle = getSuccessMessageTitle(schedulePO);
			messageTitle = StringUtils.isNotBlank(messageTitle) ? messageTitle : Messages.getMLS(userContext,
					"messageTitleQuartzSuccess", "\u201c$param2\u201d\u8c03\u5ea6\u6210\u529f", ProjectName.MSERVICE_ABI_SHARED)
					.replace("$param2", sourceName);
			saveMessage(getNotifyUserIds(schedulePO, map), messageTitle, executeId, BizTypeEnum.QUARTZ_SUCCESS,
					appTypeEnum);
		} else if (executeStateEnum == ExecuteStateEnum.WARNINGRULE_UNMATCHED) {
			// A warning-rule mismatch ignores title overrides and always uses its own localized
			// title, with a $param3 placeholder.
			String messageTitle = Messages.getMLS(userContext, "messageTitleQuartzSuccessButUnMatched",
					"\u201c$param3\u201d\u8c03\u5ea6\u6210\u529f, \u4f46\u4e0d\u6ee1\u8db3\u9884\u8b66\u89c4\u5219, \u63a8\u9001\u5931\u8d25",
					ProjectName.MSERVICE_ABI_SHARED).replace("$param3", sourceName);
			saveMessage(getNotifyUserIds(schedulePO, map), messageTitle, executeId,
					BizTypeEnum.QUARTZ_WARNINGRULE_UNMATCHED, appTypeEnum);
		} else if (executeStateEnum == ExecuteStateEnum.PUSH_PART_ERROR) {
			// A partial push failure also uses a fixed localized title, with its own business
			// type.
			String messageTitle = Messages.getMLS(userContext, "messageTitleQuartzPartFail",
					"\u201c$param1\u201d\u90e8\u5206\u8c03\u5ea6\u5931\u8d25", ProjectName.MSERVICE_ABI_SHARED)
					.replace("$param1", sourceName);
			saveMessage(getNotifyUserIds(schedulePO, map), messageTitle, executeId, BizTypeEnum.QUARTZ_PUSH_PART_FAIL,
					appTypeEnum);
		} else {
			/** 发送调度失败的消息 */
			String messageTitle = getFailMessageTitle(schedulePO);
			// Any state not matched above is reported as a failure, using the override or default
			// failure title.
			messageTitle = StringUtils.isNotBlank(messageTitle) ? messageTitle : Messages.getMLS(userContext,
					"messageTitleQuartzFail", "\u201c$param1\u201d\u8c03\u5ea6\u5931\u8d25", ProjectName.MSERVICE_ABI_SHARED)
					.replace("$param1", sourceName);
			saveMessage(getNotifyUserIds(schedulePO, map), messageTitle, executeId, BizTypeEnum.QUARTZ_NEWS, appTypeEnum);
		}
	}

	/**
	 * 支持保存消息详情，由子类实现
	 * @param stateEnum
	 * @param executeId
	 * @param schedulePO
	 * @param executeParametersMap
	 */
	@SuppressWarnings("unused")
	public void saveMessage(ExecuteStateEnum stateEnum, String executeId, SchedulePO schedulePO, Map<String, Object> executeParametersMap) {
	}

	/**
	 * Builds a normal-level business message addressed to the given receivers, with bizId linking
	 * it to the execution. Nothing is built or saved when isEmpty reports the list as empty.
	 */
	protected void saveMessage(List<String> receiverIdList, String messageTitle, String bizId, BizTypeEnum bizTypeEnum,
			AppTypeEnum appType) {
		if (CollectionUtils.isEmpty(receiverIdList)) {
			return;
		}
		SaveMessageVo saveMessageVo = new SaveMessageVo();
		saveMessageVo.setMessageLevel(MessageLevelTypeEnum.NORMAL_LEVEL);
		saveMessageVo.setMessageType(MessageTypeEnum.BIZ_NEWS);
		saveMessageVo.setAppType(appType);
		saveMessageVo.setMessageTitle(messageTitle);
		saveMessageVo.setBizId(bizId);
		saveMessageVo.setBizType(bizTypeEnum);
		saveMessageVo.setReceiverIdList(receiverIdList);
		try {
			// The failure stays inside this method, so the caller's state handling carries on
			// unaffected.
			getMessageDomain().saveMessageWithTx(saveMessageVo);
		} catch (Exception e) {
			// 忽略写消息errorLog异常
		}
	}

	/**
	 * 更新调度执行状态
	 *
	 * @param boId
	 *            调度业务Id
	 * @param executeStateEnum
	 *            调度执行状态
	 * @param schedulePO
	 *            调度对象
	 * @param ex
	 *            调度执行时发生的异常
	 * @throws AbstractIntegratedException
	 * @throws SQLException
	 */
	public void updateExecuteState(String boId, ExecuteStateEnum executeStateEnum, SchedulePO schedulePO, Exception ex)
			throws AbstractIntegratedException, SQLException {
		// A successful modelMaterialized run leaves the stored state untouched and writes no
		// exception log.
		if (executeStateEnum == ExecuteStateEnum.SUCCESS && "modelMaterialized".equals(schedulePO.getMethodName())) {
			return;
		}
		// NOENOUGHSCHEDULECOUNT is never stored, and any exception passed with it is not logged.
		if (executeStateEnum == ExecuteStateEnum.NOENOUGHSCHEDULECOUNT) {
			return;
		}
		// The state is written before the log, so if the log insert throws, the state update has
		// already been issued.
		getScheduleExecuteDomain().updateExecuteState(boId, executeStateEnum);
		if (ex != null) {
			insertExceptionLog(boId, ex);
		}
	}

	private void insertExceptionLog(String bizId, Exception ex) throws AbstractIntegratedException, SQLException {
		ExceptionLog exceptionLog = new ExceptionLog();
		// Logs the cause instead of the wrapper when the cause is a platform or SQL exception; for
		// example, a wrapper around an SQLException records the SQLException. With any other
		// cause, or none, ex itself is logged.
		Throwable t = ex.getCause();
		if (t != null && (t instanceof AbstractException || t instanceof SQLException)) {
			exceptionLog.bindException(t);
		} else {
			exceptionLog.bindException(ex);
		}
		exceptionLog.setBizTypeEnum(ExceptionLogBizTypeEnum.SCHEDULE_EXECUTE);
		exceptionLog.setBizId(bizId);
		getExceptionLogDomain().insert(exceptionLog);
	}

	/**
	 * 空执行方法，不影响以前的逻辑
	 */
	@SuppressWarnings("unused")
	public void executeRunEmpty(SchedulePO schedulePO, Map<String, Object> map) throws AbstractException, SQLException {

	}

	/**
	 * 删除调度作业
	 *
	 * @param pkId
	 *            调度Id
	 */
	public void deleteJob(String pkId) {
		// Runs inside a required transaction. Engine failures of the two caught types mark it for
		// rollback and are only logged, so the caller is not told the delete failed. end runs on
		// every path.
		try {
			this.tx.beginRequired();
			this.scheduleEngine.deleteJob(userContext, null, pkId);
		} catch (ScheduleEngineException e) {
			this.tx.markRollback();
			LogUtil.error("Schedule execute deleteJob error", e);
		} catch (AbstractIntegratedException e) {
			this.tx.markRollback();
			LogUtil.error("Schedule execute deleteJob error", e);
		} finally {
			this.tx.end();
		}
	}

	/**
	 * Reports whether the user may run the source. checkExecutable turns a negative result into an
	 * exception, reading the result message either as a numeric code or as plain text.
	 */
	public abstract LicenseCheckResult checkLicense(String sourceId, long userId);

	public void checkExecutable(RequestContext context, SchedulePO schedulePO)
			throws AbstractScheduleExecuteException {
		// The user is taken from the request context, while localized text uses the stored
		// userContext.
		long currUserId = context.getCurrUserId();
		// 默认用户不检测是否禁用，其他用户需要检测
		if (!IntegratedHelper.getPresetUserId().equals(String.valueOf(currUserId))) {
			// 判断用户是否禁用
			if (!UserServiceHelper.isUserEnable(currUserId)) {
				// This message uses %s formatting with the request's user name, unlike the $param
				// placeholders used elsewhere.
				String message = String.format(
						Messages.getMLS(userContext, "userDisabled", "用户“%s”已禁用",
								ProjectName.MSERVICE_ABI_SHARED),
						context.getUserName());
				throw new UserDisabledExecuteException(message);
			}
		}
		// Runs only after the user check passes, so a disabled user is reported as disabled even
		// when a license is also missing.
		LicenseCheckResult licenseCheckResult = checkLicense(schedulePO.getSourceID(), currUserId);
		if (!licenseCheckResult.isHasLicense()) {
			String checkResultMessage = licenseCheckResult.getMessage();
			// The result message doubles as an error code. When it equals one of the two codes in
			// getModuleName, a localized message naming the module is built.
			String moduleName = getModuleName(checkResultMessage);
			if (StringUtils.isNotEmpty(moduleName)) {
				String message = Messages.getMLS(userContext, "userHasNoModuleLicence",
						"用户“$param1”没有【$param2】模块的使用许可", ProjectName.MSERVICE_ABI_SHARED);
				message = message.replace("$param1", context.getUserName()).replace("$param2", moduleName);
				// Reached only when the message equals one of those numeric codes, so parseInt
				// succeeds and that number becomes the exception's code.
				throw new LicenceCheckFailedExecuteException(message, Integer.parseInt(checkResultMessage), null);
			}else{
				// Otherwise the raw result text becomes the message, with the LICENCE_CHECK_FAILED
				// code.
				throw new LicenceCheckFailedExecuteException(checkResultMessage);
			}				
		}
	}

	/**
	 * Returns null for any other value, including null, which sends checkExecutable to its
	 * plain-message branch.
	 */
	private String getModuleName(String errCode) {
		String moduleName = null;
		if (String.valueOf(3010002).equals(errCode)
				|| String.valueOf(3010003).equals(errCode)) {
			moduleName = Messages.getMLS(userContext, "qingAnalysis", "轻分析",
					ProjectName.MSERVICE_ABI_SHARED);
		}
		return moduleName;
	}

	/**
	 * 所属产品，子类根据实际情况覆盖
	 */
	public AppTypeEnum getAppType() {
		// Sets the product type for every message. Overriding it also decides whether the
		// qing_modeler branch for NO_LICENCE applies.
		return AppTypeEnum.qing;
	}

	public void setExecuteId(String executeId) {
		this.executeId = executeId;
	}

	/**
	 * Returning false suppresses the success, warning-rule, partial and general failure messages,
	 * but not those for the four early failure states.
	 */
	public boolean needToSendMessage() {
		return true;
	}

	/**
	 * 校验doPush请求携带的时间戳是否与缓存中的一致，一致则通过并移除缓存
	 * @param timeStamp 时间戳
	 * @return 是否通过校验
	 */
	public boolean checkDoPushRequest(String timeStamp) {
		// A timestamp passes at most once, because a match removes its cache entry. Replaying the
		// same value fails, as does one whose entry has expired or one issued under another user
		// id.
		boolean isAuthorizedDoPushRequest = false;
		IGlobalSession globalSession = SessionUtil.getGlobalSessionImpl();
		String cacheTimeStamp = globalSession.get(getDoPushTimeStampCacheKey(timeStamp));
		if (cacheTimeStamp != null && cacheTimeStamp.equals(timeStamp)) { // 匹配，权限验证通过
			isAuthorizedDoPushRequest = true;
			globalSession.remove(getDoPushTimeStampCacheKey(timeStamp));
		}
		return isAuthorizedDoPushRequest;
	}

	/**
	 * 根据服务器当前时间生成的时间戳，设置到Session，有生命周期
	 * @return 时间戳
	 */
	public String getServerTimeStampForDoPush() {
		// Stores the millisecond clock value as text, under a per-user key, for 20 seconds. Two
		// calls in the same millisecond by one user share a single entry.
		String timeStamp = String.valueOf(System.currentTimeMillis());
		IGlobalSession globalSession = SessionUtil.getGlobalSessionImpl();
		globalSession.set(getDoPushTimeStampCacheKey(timeStamp), timeStamp, 20, TimeUnit.SECONDS);
		return timeStamp;
	}

	/**
	 * The key is the prefix, the user id, a hyphen and the timestamp; for example, user 42 and
	 * timestamp 123 give do.push.time.stamp.42-123. Issuing and checking must use the same
	 * userContext for the keys to match.
	 */
	private String getDoPushTimeStampCacheKey(String timeStamp) {
		String DO_PUSH_TIME_STAMP_CACHE_KEY_PREFIX = "do.push.time.stamp.";
		return DO_PUSH_TIME_STAMP_CACHE_KEY_PREFIX + userContext.getUserId() + "-"
				+ timeStamp;
	}

}
