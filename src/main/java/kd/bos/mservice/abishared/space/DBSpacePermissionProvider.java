/*
 * Answers collaboration-space access questions from database records. verifySpace passes the check
 * to a CollaborationSpaceDomain built for the current user. permits and roles load the space
 * through the DAO and branch on its type (personal, preset or other). They map the user's role to
 * a static permission table or to a list of role names. permits and roles log query failures and
 * return an empty list, while verifySpace lets its exceptions propagate.
 */
package kd.bos.mservice.abishared.space;

import com.kingdee.abi.collaboration.access.ISpacePermissionProvider;
import com.kingdee.abi.collaboration.dao.CollaborationSpaceDao;
import com.kingdee.abi.collaboration.domain.CollaborationSpaceDomain;
import com.kingdee.abi.collaboration.model.CollaborationRoleType;
import com.kingdee.abi.collaboration.model.CollaborationSpacePO;
import com.kingdee.abi.collaboration.model.SpaceType;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.util.IntegratedHelper;
import com.kingdee.abi.util.LogUtil;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;

public class DBSpacePermissionProvider implements ISpacePermissionProvider {
    
    /**
     * Filled once in the static block and not changed afterwards by this class. Its lists are
     * handed to callers as they are: the Arrays.asList lists are fixed-size and the singletonList
     * is immutable.
     */
    private static Map<String, List<String>> rolesToPermits = new HashMap<>();

    static {
        rolesToPermits.put(CollaborationRoleType.MEMBER.name(),
                Arrays.asList("space:query", "space:member:query", "push:edit", "push:query", "push:edit", "push:delete", "push:add", "publish:*", "label:*", "theme:*"));
        rolesToPermits.put(CollaborationRoleType.ADMIN.name(),
                Arrays.asList("space:member:*", "space:query", "space:edit", "space:export", "space:import", "space:import", "push:*", "publish:*", "label:*", "theme:*"));
        // A creator gets the single entry "*" instead of an itemized list.
        rolesToPermits.put(CollaborationRoleType.CREATOR.name(), Collections.singletonList("*"));
    }

    private CollaborationSpaceDao spaceDao;

    /**
     * One DAO per provider is built on the shared DBExecutorImpl instance. verifySpace does not
     * use it and builds a fresh domain on every call.
     */
    public DBSpacePermissionProvider() {
        this.spaceDao = new CollaborationSpaceDao(DBExecutorImpl.getInstance());
    }

    @Override
    public int verifySpace(String spaceId) throws AbstractIntegratedException, SQLException {
        CollaborationSpaceDomain spaceDomain = new CollaborationSpaceDomain(TransactionManagementImpl.getInstance(),
                DBExecutorImpl.getInstance(), UserContext.getCurrent());
        return spaceDomain.checkSpacePermission(spaceId);
    }

    @Override
    public List<String> permits(String userId, String spaceId) {
        try {
            CollaborationSpacePO spacePO = spaceDao.queryCollaborationSpace(spaceId);
            if (spacePO == null) {
                return Collections.emptyList();
            }
            if (spacePO.getSpaceType() == SpaceType.PERSONAL.getValue()) {
                return spacePO.getCreatorId().equals(userId) ? roleToPermits(CollaborationRoleType.CREATOR.name())
                        : Collections.emptyList();
            }

            if (spacePO.getSpaceType() == SpaceType.PRESET.getValue()) {
                return IntegratedHelper.isUserInQingAdminRole(userId)
                        ? roleToPermits(CollaborationRoleType.MEMBER.name()) : Collections.emptyList();
            }
            // A null role type means the user holds no role in this space, either directly or
            // through the role ids.
            CollaborationRoleType collaborationRoleType = spaceDao.queryUserHighestLevelRoleType(userId,
                    IntegratedHelper.getUserRoleIds(userId), spaceId);
            if (collaborationRoleType == null) {
                return Collections.emptyList();
            }
            return roleToPermits(collaborationRoleType.name());
        } catch (AbstractIntegratedException | SQLException e) {
            LogUtil.error("Failed to query space info.", e);
            return Collections.emptyList();
        }
    }

    /**
     * A role name missing from the table, such as an enum constant added later, gives an empty
     * list instead of null.
     */
    private List<String> roleToPermits(String role) {
        List<String> permits = rolesToPermits.get(role);
        return permits == null ? Collections.emptyList() : permits;
    }

    @Override
    public List<String> roles(String userId, String spaceId) {
        try {
            CollaborationSpacePO spacePO = spaceDao.queryCollaborationSpace(spaceId);
            if (spacePO == null) {
                return Collections.emptyList();
            }
            CollaborationRoleType roleType;
            // A personal space whose creator is someone else does not match here. It is not preset
            // either, so it reaches the DAO role lookup in the final branch.
            if (spacePO.getSpaceType() == SpaceType.PERSONAL.getValue() && spacePO.getCreatorId().equals(userId)) {
                roleType = CollaborationRoleType.CREATOR;
            } else if (spacePO.getSpaceType() == SpaceType.PRESET.getValue()) {
                // In a preset space the preset user id is checked first and ranks as CREATOR.
                // Admin-role users rank as MEMBER, and everyone else gets no role.
                if (IntegratedHelper.getPresetUserId().equals(userId)) {
                    roleType = CollaborationRoleType.CREATOR;
                } else if (IntegratedHelper.isUserInQingAdminRole(userId)) {
                    roleType = CollaborationRoleType.MEMBER;
                } else {
                    roleType = null;
                }
            } else {
                roleType = spaceDao.queryUserHighestLevelRoleType(userId, IntegratedHelper.getUserRoleIds(userId),
                        spaceId);
            }
            // Otherwise the result holds the chosen role plus every CollaborationRoleType constant
            // whose value is not greater, in declaration order.
            if (roleType == null) {
                return Collections.emptyList();
            }

            // 返回不高于当前角色级别的所有角色
            return Arrays.stream(CollaborationRoleType.values()).filter(r -> r.getValue() <= roleType.getValue())
                    .map(Enum::name).collect(Collectors.toList());
        } catch (AbstractIntegratedException | SQLException e) {
            LogUtil.error("Failed to query space role.", e);
            return Collections.emptyList();
        }
    }
}
