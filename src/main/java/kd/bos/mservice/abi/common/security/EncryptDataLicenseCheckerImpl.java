/*
 * Decides whether the current user may read data encrypted for a module description. The
 * description is either a plain group number checked directly by the licence service, or JSON
 * parsed into a model whose sub-models each name a group, a user group and a module to test. Each
 * sub-model becomes a SubModelCheckResult; when there are several, they are folded left to right
 * into a tree of LogicCheckResult nodes joined by AND or OR. handleResult then gathers the failed
 * items, removes duplicates and builds a single localized message, reporting group failures first,
 * then user-group failures, then module failures.
 */
package kd.bos.mservice.abi.common.security;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.i18n.Messages;
import com.kingdee.abi.common.strategy.license.IEncryptDataLicenseChecker;
import com.kingdee.abi.filesystem.stream.EncryptedStreamUtil;
import com.kingdee.abi.util.CollectionUtils;
import com.kingdee.abi.util.IntegratedHelper;
import com.kingdee.abi.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.license.api.LicenseCheckResult;
import kd.bos.servicehelper.license.LicenseServiceHelper;

public class EncryptDataLicenseCheckerImpl implements IEncryptDataLicenseChecker {
    @Override
    public String getId() {
        return IEncryptDataLicenseChecker.class.getName();
    }

    @Override
    public EncryptDataLicenseCheckResult checkPresetDataLicense(String module) {
        String contextUserID = null;
        UserContext userContext = UserContext.getCurrent();
        if (userContext != null) {
            contextUserID = userContext.getUserId();
        }
        // 以下加密场景不做授权检查：删除、导入、文件修复、交接、指标F7、物化
        EncryptedStreamUtil.EncryptedType currentEncryptedType = EncryptedStreamUtil.getEncryptedFlag();
        // The flag is read from EncryptedStreamUtil rather than passed in, so the bypass depends
        // on whichever flag is current when this runs.
        if (currentEncryptedType != null
                && (currentEncryptedType == EncryptedStreamUtil.EncryptedType.DELETE
                || currentEncryptedType == EncryptedStreamUtil.EncryptedType.IMPORT
                || currentEncryptedType == EncryptedStreamUtil.EncryptedType.DFSFILEREPAIR
                || currentEncryptedType == EncryptedStreamUtil.EncryptedType.HANDOVER
                || currentEncryptedType == EncryptedStreamUtil.EncryptedType.METRIC_F7
                || currentEncryptedType == EncryptedStreamUtil.EncryptedType.MATERIALIZED)) {
            return new EncryptDataLicenseCheckResult(true, null);
        }

        // 预置用户不做授权检查
        if (contextUserID != null && contextUserID.equals(IntegratedHelper.getPresetUserId())) {
            // Without a current user context the id stays null, so this exemption cannot apply.
            return new EncryptDataLicenseCheckResult(true, null);
        }
        // 空指针的情况，不做授权
        if (module == null) {
            // A null module fails with a null message. This test comes after both exemptions, so
            // exempt scenarios and the preset user still pass with a null module.
            return new EncryptDataLicenseCheckResult(false, null);
        }
        // A '{' anywhere in the string selects the JSON path; otherwise the whole string is
        // treated as one group number.
        if (module.indexOf('{') > -1) { // 包含json信息
            EncryptDataLicenseCheckModel licenseMmodel = EncryptDataLicenseCheckModel.fromJsonObject(module);
            // A free licence type returns a pass before any sub-model is examined.
            if (EncryptDataLicenseTypeEnum.free == licenseMmodel.getLicenseType()) {
                return new EncryptDataLicenseCheckResult(true, null);
            }
            List<EncryptDataLicenseCheckSubModel> encryptLicenseCheckSubModels = licenseMmodel
                    .getEncryptLicenseCheckSubModels();
            // A paid model with a null or empty sub-model list fails with a localized message
            // instead of passing.
            if (CollectionUtils.isEmpty(encryptLicenseCheckSubModels)) {
                String msg = Messages.getMLS(userContext, "undefinedLicenseDetectionInformation",
                        "收费场景，未定义许可检测信息。", Messages.ProjectName.MSERVICE_ABI);
                return new EncryptDataLicenseCheckResult(false, msg);
            }

            // Builds the combined AND/OR result first, then turns its failed items into one
            // message.
            ICheckResult checkResult = generateCheckResult(encryptLicenseCheckSubModels, userContext);
            return handleResult(checkResult, userContext);
        } else {
            // The licence service's pass flag and message are carried over unchanged.
            LicenseCheckResult licenseCheckResult = LicenseServiceHelper.checkGroup(module);
            EncryptDataLicenseCheckResult checkResult = new EncryptDataLicenseCheckResult(
                    licenseCheckResult.getHasLicense(), licenseCheckResult.getMsg());
            return checkResult;
        }
    }

    private ICheckResult generateCheckResult(List<EncryptDataLicenseCheckSubModel> encryptLicenseCheckSubModels,
                                             UserContext userContext) {
        // 只有一份license,而且不用去区分优先级
        if (encryptLicenseCheckSubModels.size() == 1) {
            // The list has at least one entry here, because the caller rejects null or empty lists
            // before calling this method.
            return checkLicense(encryptLicenseCheckSubModels.get(0), userContext.getUserId());
        } else {
            // 无优先级模式
            return generateNoPriorityCheckResult(encryptLicenseCheckSubModels, userContext);
        }
    }

    private ICheckResult generateNoPriorityCheckResult(List<EncryptDataLicenseCheckSubModel> encryptLicenseCheckSubModels,
                                                       UserContext userContext){
        // Folds the list left to right, so sub-models A, B and C become ((A op B) op C), where
        // each op comes from the left-hand node. Every sub-model is checked up front with its own
        // licence service calls, even when an earlier result already decides the outcome.
        String currentUserId = userContext.getUserId();
        // firstModelCheckResult代表已聚合项的授权情况
        ICheckResult firstModelCheckResult = checkLicense(encryptLicenseCheckSubModels.get(0), currentUserId);
        // The loop starts at index 1 because index 0 seeds the accumulated result.
        for (int i = 1; i < encryptLicenseCheckSubModels.size(); i++) {
            // secondPriorityCheckResult代表第i项的授权情况
            ICheckResult secondPriorityCheckResult = checkLicense(encryptLicenseCheckSubModels.get(i), currentUserId);
            // 聚合secondPriorityCheckResult与firstModelCheckResult为firstModelCheckResult
            LogicCheckResult logicCheckResult = new LogicCheckResult();
            logicCheckResult.setLeft(firstModelCheckResult);
            logicCheckResult.setRight(secondPriorityCheckResult);
            // The new node becomes the left side of the next step, so its operator (taken from its
            // right child) joins it to the next item.
            firstModelCheckResult = logicCheckResult;
        }
        return firstModelCheckResult;
    }

    /**
     * 针对单一一份授权模型的授权
     */
    private SubModelCheckResult checkLicense(EncryptDataLicenseCheckSubModel encryptLicenseCheckSubModel,
                                             String contextUserID) {
        // Each of the three checks runs only when its field is set. An unset field leaves that
        // result null, which hasLicense treats as passing, so a sub-model with nothing set passes.
        SubModelCheckResult checkResult = new SubModelCheckResult(encryptLicenseCheckSubModel);
        // 校验组
        String group = encryptLicenseCheckSubModel.getGroupNumber();
        // An empty group number is skipped just like a null one, whereas the module check below
        // skips only null, so an empty module number is still sent to the licence service.
        if (StringUtils.isNotEmpty(group)) {
            LicenseCheckResult lcr = LicenseServiceHelper.checkGroup(group);
            checkResult.setGroupCheckResult(lcr);
        }
        // 校验用户组
        Long groupId = encryptLicenseCheckSubModel.getGroupId();
        if (groupId != null) {
            // The context user id must be a numeric string, because it is parsed with
            // Long.parseLong before the membership check.
            LicenseCheckResult lcr = LicenseServiceHelper.checkUserInGroup(Long.parseLong(contextUserID), groupId);
            checkResult.setUserGroupCheckResult(lcr);
        }
        // 校验模块
        String module = encryptLicenseCheckSubModel.getModuleNumber();
        if (module != null) {
            LicenseCheckResult lcr = LicenseServiceHelper.checkLicenseModules(module);
            checkResult.setModuleCheckResult(lcr);
        }
        return checkResult;
    }

    private EncryptDataLicenseCheckResult handleResult(ICheckResult checkResult, UserContext userContext) {
        // Only items from failing branches arrive here, and they are sorted by kind into
        // insertion-ordered sets so that each number or id is named once.
        List<NoLicensePromptInfo> noLicensePromptInfos = checkResult.getNoLicensePromptInfo();

        // 处理的时候去重
        String groupCheckErrorMsg = "";
        // The item count is used as the initial capacity because no set can hold more entries than
        // there are items. LinkedHashSet keeps the order in which names were first seen for the
        // joined text.
        Set<String> arrGroupCheckErrorNumber = new LinkedHashSet<>(noLicensePromptInfos.size());
        String userGroupCheckErrorMsg = "";
        Set<String> arrUserGroupCheckErrorId = new LinkedHashSet<>(noLicensePromptInfos.size());
        String moduleCheckErrorMsg = "";
        Set<String> arrModuleCheckErrorNumber = new LinkedHashSet<>(noLicensePromptInfos.size());

        for (NoLicensePromptInfo noLicensePromptInfo : noLicensePromptInfos) {
            if (noLicensePromptInfo.getGroupNumber() != null) {
                arrGroupCheckErrorNumber.add(noLicensePromptInfo.getGroupNumber());

                if (StringUtils.isEmpty(groupCheckErrorMsg)) {
                    // Only the first non-empty group message is kept, and it becomes the format
                    // string for all failed group numbers; its %s slot, if present, receives the
                    // joined names.
                    groupCheckErrorMsg = noLicensePromptInfo.getGroupCheckErrorMsg();
                }
            }
            if (noLicensePromptInfo.getGroupId() != null) {
                arrUserGroupCheckErrorId.add(noLicensePromptInfo.getGroupId());
            }
            if (noLicensePromptInfo.getModuleNumber() != null) {
                arrModuleCheckErrorNumber.add(noLicensePromptInfo.getModuleNumber());
            }
        }

        // 如果有无法通过该组织的报错，直接弹出报错，不会再去详细判断其他授权是否正确
        if (!arrGroupCheckErrorNumber.isEmpty()) {
            groupCheckErrorMsg = String.format(groupCheckErrorMsg, getLicenseNames(arrGroupCheckErrorNumber));
            return new EncryptDataLicenseCheckResult(false, groupCheckErrorMsg);
        }

        // User-group failures are reported only when no group failed, and module failures only
        // when neither did. For example, if group G1 and module M1 both failed, only the group
        // message naming G1 is returned.
        if (!arrUserGroupCheckErrorId.isEmpty()) {
            userGroupCheckErrorMsg = Messages.getMLS(userContext, "userGroupCheckErrorMsg",
                    "您所使用的账户没有被分配【%s】分组的使用许可，请与系统管理员联系。", Messages.ProjectName.MSERVICE_ABI);
            userGroupCheckErrorMsg = String.format(userGroupCheckErrorMsg, getLicenseNames(arrUserGroupCheckErrorId));
            return new EncryptDataLicenseCheckResult(false, userGroupCheckErrorMsg);
        }

        if (!arrModuleCheckErrorNumber.isEmpty()) {
            moduleCheckErrorMsg = Messages.getMLS(userContext, "moduleCheckErrorMsg",
                    "当前系统没有【%s】模块的使用许可，请与系统管理员联系。", Messages.ProjectName.MSERVICE_ABI);
            moduleCheckErrorMsg = String.format(moduleCheckErrorMsg, getLicenseNames(arrModuleCheckErrorNumber));
            return new EncryptDataLicenseCheckResult(false, moduleCheckErrorMsg);
        }

        // Reaching here means no failed item carried a group number, group id or module number.
        return new EncryptDataLicenseCheckResult(true, null);
    }

    private String getLicenseNames(Set<String> ids) {
        // 当前上下文
        UserContext userContext = UserContext.getCurrent();
        StringBuilder stringBuilder = new StringBuilder();
        int len = ids.size();
        int i = 0;
        for (String id : ids) {
            // Each id is looked up under the key "license_" + id, with the id itself passed as the
            // default text. For example, ids {A, B} produce "nameA,nameB" with no trailing comma.
            String name = "license_" + id;
            String licenseName = Messages.getMLS(userContext, name, id, Messages.ProjectName.MSERVICE_ABI);
            stringBuilder.append(licenseName);
            if (i < len - 1) {
                stringBuilder.append(",");
            }
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * 单一用户模型授权结果
     */
    private static class SubModelCheckResult implements ICheckResult {
        /**
         * The sub-model whose numbers and group id are reported on failure. The three results
         * below stay null for checks the sub-model did not ask for.
         */
        private EncryptDataLicenseCheckSubModel subModel;

        private LicenseCheckResult moduleCheckResult;

        private LicenseCheckResult groupCheckResult;

        private LicenseCheckResult userGroupCheckResult;

        public SubModelCheckResult(EncryptDataLicenseCheckSubModel subModel) {
            this.subModel = subModel;
        }

        public LicenseCheckResult getModuleCheckResult() {
            return moduleCheckResult;
        }

        public void setModuleCheckResult(LicenseCheckResult moduleCheckResult) {
            this.moduleCheckResult = moduleCheckResult;
        }

        public LicenseCheckResult getGroupCheckResult() {
            return groupCheckResult;
        }

        public void setGroupCheckResult(LicenseCheckResult groupCheckResult) {
            this.groupCheckResult = groupCheckResult;
        }

        public LicenseCheckResult getUserGroupCheckResult() {
            return userGroupCheckResult;
        }

        public void setUserGroupCheckResult(LicenseCheckResult userGroupCheckResult) {
            this.userGroupCheckResult = userGroupCheckResult;
        }

        /**
         * 具备模块授权、分组授权、分组用户授权中所有授权
         */
        @Override
        public boolean hasLicense() {
            // A null result counts as passing, so only checks that were requested and failed deny
            // access.
            if ((this.moduleCheckResult != null) && (!this.moduleCheckResult.getHasLicense())) {
                return false;
            }
            if ((this.groupCheckResult != null) && (!this.groupCheckResult.getHasLicense())) {
                return false;
            }
            if ((this.userGroupCheckResult != null) && (!this.userGroupCheckResult.getHasLicense())) {
                return false;
            }
            return true;
        }

        @Override
        public List<NoLicensePromptInfo> getNoLicensePromptInfo() {
            // Returns at most one item, holding every failed check of this sub-model; an empty
            // list means all requested checks passed.
            List<NoLicensePromptInfo> result = new ArrayList<>(1);
            NoLicensePromptInfo noLicensePromptInfo = new NoLicensePromptInfo();

            if ((this.moduleCheckResult != null) && (!this.moduleCheckResult.getHasLicense())) {
                noLicensePromptInfo.setModuleNumber(this.subModel.getModuleNumber());
            }

            if ((this.groupCheckResult != null) && (!this.groupCheckResult.getHasLicense())) {
                noLicensePromptInfo.setGroupNumber(this.subModel.getGroupNumber());
                noLicensePromptInfo.setGroupCheckErrorMsg(this.groupCheckResult.getMsg());
            }

            if ((this.userGroupCheckResult != null) && (!this.userGroupCheckResult.getHasLicense()))
                noLicensePromptInfo.setGroupId(this.subModel.getGroupId().toString());
            if (!noLicensePromptInfo.isEmpty()) {
                result.add(noLicensePromptInfo);
            }

            return result;
        }

        @Override
        public LogicOp getLogicOp() {
            // A missing operator defaults to AND when joining this node to the next one.
            return subModel.getLogicOp() == null ? LogicOp.AND : subModel.getLogicOp();
        }
    }

    /**
     * Binary node built by the fold in generateNoPriorityCheckResult. The left side holds the
     * result accumulated so far and the right side holds the next sub-model; both must be set
     * before use, because every method dereferences them.
     */
    private static class LogicCheckResult implements ICheckResult {
        private ICheckResult left;
        private ICheckResult right;

        public ICheckResult getLeft() {
            return left;
        }

        public void setLeft(ICheckResult left) {
            this.left = left;
        }

        public ICheckResult getRight() {
            return right;
        }

        public void setRight(ICheckResult right) {
            this.right = right;
        }

        /**
         * 这里与ICheckResult#getLogicOp表达的语义一致，表达上一节点与这一节点的逻辑关系
         * 1）A
         * 2）A or B
         * 3）(A and B) or C
         */
        @Override
        public boolean hasLicense() {
            // The left node's operator is used; for a chain node it comes from that node's right
            // child. For example, A with OR and B with AND, followed by C, gives (A or B) and C.
            if (this.left.getLogicOp() == LogicOp.OR) {
                return this.left.hasLicense() || this.right.hasLicense();
            } else {
                return this.left.hasLicense() && this.right.hasLicense();
            }
        }

        @Override
        public List<NoLicensePromptInfo> getNoLicensePromptInfo() {
            List<NoLicensePromptInfo> result = new ArrayList<>(2);
            // Failures are collected from both sides only when this node fails. For example, in A
            // or B with A failing and B passing, nothing is reported.
            if (!this.hasLicense()) {
                result.addAll(this.left.getNoLicensePromptInfo());
                result.addAll(this.right.getNoLicensePromptInfo());
            }
            return result;
        }

        @Override
        public LogicOp getLogicOp() {
            // Passes up the right child's operator, so the next fold step is joined using the
            // operator of the most recently added sub-model.
            return this.right.getLogicOp();
        }
    }

    private interface ICheckResult {
        boolean hasLicense();

        /**
         * Implementations return items only for failed checks, and an empty list when nothing
         * needs reporting.
         */
        List<NoLicensePromptInfo> getNoLicensePromptInfo();

        /**
         * 包含并且的逻辑
         */
        LogicOp getLogicOp();
    }

    /**
     * 不能做授权的信息
     */
    private static class NoLicensePromptInfo {
        /**
         * The licence service's message for a failed group check; handleResult uses the first one
         * as the format string.
         */
        private String groupCheckErrorMsg;
        private String groupNumber;
        /**
         * The sub-model's Long group id converted to a string, so it can be a set element and a
         * display-name key.
         */
        private String groupId;
        private String moduleNumber;

        /**
         * Looks only at the three identifiers and ignores the message field. A failed group check
         * always sets the group number as well, because that check runs only for a non-empty
         * number.
         */
        public boolean isEmpty() {
            return (this.groupNumber == null) && (this.groupId == null) && (this.moduleNumber == null);
        }

        public String getGroupCheckErrorMsg() {
            return groupCheckErrorMsg;
        }

        public void setGroupCheckErrorMsg(String groupCheckErrorMsg) {
            this.groupCheckErrorMsg = groupCheckErrorMsg;
        }

        public String getGroupNumber() {
            return groupNumber;
        }

        public void setGroupNumber(String groupNumber) {
            this.groupNumber = groupNumber;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getModuleNumber() {
            return moduleNumber;
        }

        public void setModuleNumber(String moduleNumber) {
            this.moduleNumber = moduleNumber;
        }
    }
}
