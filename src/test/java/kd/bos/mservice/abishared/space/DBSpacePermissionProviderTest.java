/*
 * Checks DBSpacePermissionProvider, SpaceAccessInterceptor and the collaboration strategy against
 * spaces, members and handover schedules seeded in start(). Access runs through SpaceAccessDecider
 * with the annotation read from this class. Space-level permits and roles come from space type,
 * creator and the user's highest member role, whether held directly or through a platform role.
 * verifySpace reads the user from UserContext.current, which user() sets, so a call's result
 * depends on the last user() call.
 */
package kd.bos.mservice.abishared.space;

import static com.kingdee.abi.common.exception.SpacePermissionInjectorException.getExceptionMsg;
import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.access.AccessContext;
import com.kingdee.abi.access.AccessResult;
import com.kingdee.abi.collaboration.access.CheckSpacePermit;
import com.kingdee.abi.collaboration.access.SpaceAccessDecider;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.collaboration.ICollaborationStrategy;
import com.kingdee.abi.message.model.AppTypeEnum;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

@CheckSpacePermit(appType = AppTypeEnum.qing)
class DBSpacePermissionProviderTest {
    /**
     * A creates s9a and s9t, D creates s9d, B and C are only members or role holders, and "100000"
     * creates the preset space s9s.
     */
    static final String A = "91001", B = "91002", C = "91003", D = "91004";
    /**
     * Reads the CheckSpacePermit on this class, so tests pass the same annotation the decider and
     * interceptor receive in use.
     */
    static final CheckSpacePermit ANN = DBSpacePermissionProviderTest.class.getAnnotation(CheckSpacePermit.class);
    final DBSpacePermissionProvider p = new DBSpacePermissionProvider();

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        // Space rows are id, name, type and creator: s9a and s9d have type 1, s9s has type 2 and
        // s9t has type 0.
        sql("INSERT INTO T_ABI_COLLA_SPACE VALUES ('s9a','Ah',1,?),('s9d','D home',1,?),('s9s','Preset',2,'100000'),"
                + "('s9t','Team',0,?)", A, D, A);
        // In s9t, A holds role value 3 and B and C hold 1, while role r9 holds 2; B receives r9
        // below, so B's highest role is 2 and B counts as admin.
        sql("INSERT INTO T_ABI_COLLA_MEMBER VALUES ('s9t',?,'user',3),('s9t',?,'user',1),('s9t','r9','role',2),"
                + "('s9t',?,'user',1)", A, B, C);
        // s9t has two handover schedules (h1, h2) and s9d has one (h3).
        sql("INSERT INTO T_ABI_COLLA_SCHEDULE VALUES ('h1','s9t'),('h2','s9t'),('h3','s9d')");
        PermissionServiceHelper.assignRole(Long.parseLong(B), "r9");
        PermissionServiceHelper.assignRole(Long.parseLong(C), "0/IWII0D06HW");
    }

    @AfterAll
    static void clean() {
        UserContext.setCurrent(null);
    }

    static void sql(String sql, Object... params) throws Exception {
        DBExecutorImpl.getInstance().execute(sql, params);
    }

    /**
     * Also makes the context current, because verifySpace takes no user argument and reads this
     * context.
     */
    static UserContext user(String id) {
        UserContext context = new UserContext();
        context.setUserId(id);
        UserContext.setCurrent(context);
        return context;
    }

    static AccessResult access(String userId, String space) {
        return new SpaceAccessDecider().access(ANN, new AccessContext(user(userId)), space);
    }

    @Test
    void deniedSpaceAccessGetsTheEngineMessage() {
        // D is not a member of s9t: code 3371003, with a message built from D's own space name "D
        // home" and the target name "Team".
        AccessResult denied = access(D, "s9t");
        assertEquals(3371003, denied.getCode());
        assertEquals(getExceptionMsg(3371003, "D home", "Team"), denied.getMsg());
        // A null space gives 3371002, with an empty string as the second message argument.
        assertEquals(getExceptionMsg(3371002, "D home", ""), access(D, null).getMsg());
        assertFalse(access(B, "s9t").isDenied());
    }

    @Test
    void permitsFollowSpaceTypeAndHighestRole() {
        // The creator of a type-1 space gets the wildcard "*"; a non-creator such as B gets
        // nothing there.
        assertEquals(List.of("*"), p.permits(A, "s9a"));
        assertTrue(p.permits(B, "s9a").isEmpty());
        // In preset space s9s, C is expected to get member permits (including push:query but not
        // space:edit), while D, who lacks C's role, gets none.
        List<String> member = p.permits(C, "s9s");
        assertTrue(member.contains("push:query") && !member.contains("space:edit"));
        assertTrue(p.permits(D, "s9s").isEmpty());
        // C's direct role value 1 in s9t is expected to yield the same permits as C's member
        // status in s9s.
        assertEquals(member, p.permits(C, "s9t"));
        // B reaches admin through r9, which adds space:edit; an unknown space s9x gives an empty
        // list.
        assertTrue(p.permits(B, "s9t").contains("space:edit"));
        assertTrue(p.permits(A, "s9x").isEmpty());
    }

    @Test
    void rolesAreTheUsersRoleAndAllBelowIt() throws Exception {
        // Roles list the user's highest role and every role below it, in the order MEMBER, ADMIN,
        // CREATOR; B's value 2 gives MEMBER and ADMIN.
        assertEquals(List.of("MEMBER", "ADMIN"), p.roles(B, "s9t"));
        List<String> all = List.of("MEMBER", "ADMIN", "CREATOR");
        // Creators of s9a and s9s get all three roles.
        assertEquals(all, p.roles(A, "s9a"));
        assertEquals(all, p.roles("100000", "s9s"));
        assertEquals(List.of("MEMBER"), p.roles(C, "s9s"));
        assertTrue(p.roles(D, "s9s").isEmpty());
        user(A);
        // A is a member of s9t, so 0 is expected; D gets 3371003 for s9t and 3371002 for the
        // unknown s9x.
        assertEquals(0, p.verifySpace("s9t"));
        user(D);
        assertEquals(3371003, p.verifySpace("s9t"));
        assertEquals(3371002, p.verifySpace("s9x"));
    }

    @Test
    void collaborationStrategyAnswersFromTheSpaces() throws Exception {
        ICollaborationStrategy s = CustomStrategyRegistrar.getStrategy(ICollaborationStrategy.class);
        // A created s9a and s9t; the name lookup is expected to skip the unknown id s9x instead of
        // mapping it to null.
        assertEquals(Set.of("s9a", "s9t"), s.querySpaceIdsByCreatorId(A));
        assertEquals(Map.of("s9a", "Ah", "s9d", "D home"), s.getSpaceNameByIds(Set.of("s9a", "s9d", "s9x")));
        assertEquals("100000", s.getSpaceCreator("s9s"));
        // A's handover schedules are grouped by space: only s9t appears, with its two schedules,
        // and D's h3 is left out.
        assertEquals(Set.of("s9t"), s.getSpaceHandOverScheduleCount(A).keySet());
        assertEquals(2, s.getSpaceHandOverScheduleCount(A).get("s9t").size());
    }

    @Test
    void interceptorLeavesOtherResultsAsTheyAre() {
        SpaceAccessInterceptor i = new SpaceAccessInterceptor();
        AccessContext c = new AccessContext(user(D));
        AccessResult other = new AccessResult(true, 3371001, "s9t");
        other.setMsg("kept");
        // A denied result with code 3371001 keeps its message "kept", and a result that is not
        // denied keeps its null message despite code 3371003.
        assertEquals("kept", i.afterAccess(null, ANN, c, other).getMsg());
        assertNull(i.afterAccess(null, ANN, c, new AccessResult(false, 3371003, "s9t")).getMsg());
        // A null result passes through as null, and beforeAccess returns null so the decision
        // always goes ahead.
        assertNull(i.afterAccess(null, ANN, c, null));
        assertNull(i.beforeAccess(null, ANN, c));
    }
}
