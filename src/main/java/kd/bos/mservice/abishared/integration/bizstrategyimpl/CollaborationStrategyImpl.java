/*
 * Answers collaboration-space queries by passing them to a CollaborationSpaceDomain that is
 * created on first use. The domain is built from the transaction manager and DB executor of the
 * registered custom DB strategy, together with the user context current at that moment. Every
 * later call on the same instance reuses that domain.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.collaboration.domain.CollaborationSpaceDomain;
import com.kingdee.abi.collaboration.model.CollaborationSpacePO;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.TXDBExecutor;
import com.kingdee.abi.common.strategy.collaboration.ICollaborationStrategy;
import com.kingdee.abi.schedule.model.TimeRange;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CollaborationStrategyImpl implements ICollaborationStrategy {

    private CollaborationSpaceDomain collaborationSpaceDomain;

    /**
     * Once built, the domain keeps the user context captured on the first call, even if the
     * current user context changes afterwards.
     */
    private CollaborationSpaceDomain getCollaborationSpaceDomain() {
        if (collaborationSpaceDomain == null) {
            ICustomDBStrategy strategy = CustomStrategyRegistrar.getStrategy(ICustomDBStrategy.class);
            TXDBExecutor txAndDBExecutor = strategy.getTXAndDBExecutor();
            collaborationSpaceDomain = new CollaborationSpaceDomain(
                    txAndDBExecutor.getTx(), txAndDBExecutor.getDBExecutor(), UserContext.getCurrent());
        }
        return collaborationSpaceDomain;
    }

    @Override
    public String getId() {
        return ICollaborationStrategy.class.getName();
    }

    @Override
    public Map<String, List<TimeRange>> getSpaceHandOverScheduleCount(String userId) throws AbstractIntegratedException, SQLException {

        return getCollaborationSpaceDomain().getSpaceHandOverScheduleCount(userId);
    }

    @Override
    public String getSpaceCreator(String spaceId) {
        // Checked exceptions from the domain are rethrown unchecked with the original as the
        // cause, because this method declares none.
        try {
            return getCollaborationSpaceDomain().getSpaceCreator(spaceId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Set<String> querySpaceIdsByCreatorId(String userId) throws AbstractIntegratedException, SQLException {
        // Keeps only the space ids, so duplicates collapse in the set and an empty list gives an
        // empty set.
        List<CollaborationSpacePO> spacePOS = getCollaborationSpaceDomain().loadCollaborationSpacesByCreator(userId);
        return spacePOS.stream().map(CollaborationSpacePO::getId).collect(Collectors.toSet());
    }

    @Override
    public Map<String, String> getSpaceNameByIds(Set<String> spaceIds) throws AbstractIntegratedException, SQLException {

        return getCollaborationSpaceDomain().getSpaceNameByIds(spaceIds);
    }
}
