package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.collaboration.ICollaborationStrategy;

import java.util.Map;
import java.util.Set;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;

import org.junit.jupiter.api.Test;

class CollaborationStrategyImplTest {

    @Test
    void j16StrategyAnswersFromTheSpaces() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        DBExecutorImpl.getInstance().execute("INSERT INTO T_ABI_COLLA_SPACE VALUES ('s9e1','E one',0,'91005'),"
                + "('s9e2','E two',1,'91005'),('s9f','F',1,'91006')", null);
        DBExecutorImpl.getInstance().execute("INSERT INTO T_ABI_COLLA_SCHEDULE VALUES ('h1','s9e1'),('h2','s9e1'),"
                + "('h3','s9f')", null);
        try {
            ICollaborationStrategy strategy = CustomStrategyRegistrar.getStrategy(ICollaborationStrategy.class);
            assertEquals(Set.of("s9e1", "s9e2"), strategy.querySpaceIdsByCreatorId("91005"));
            assertEquals(Map.of("s9e1", "E one", "s9f", "F"), strategy.getSpaceNameByIds(Set.of("s9e1", "s9f", "s9x")));
            assertEquals("91005", strategy.getSpaceCreator("s9e2"));
            assertEquals(Set.of("s9e1"), strategy.getSpaceHandOverScheduleCount("91005").keySet());
            assertEquals(2, strategy.getSpaceHandOverScheduleCount("91005").get("s9e1").size());
        } finally {
            DBExecutorImpl.getInstance().execute("DELETE FROM T_ABI_COLLA_SPACE WHERE FID LIKE 's9%'", null);
            DBExecutorImpl.getInstance().execute("DELETE FROM T_ABI_COLLA_SCHEDULE WHERE FSPACEID LIKE 's9%'", null);
        }
    }
}
