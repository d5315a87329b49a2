package kd.bos.mservice.abishared.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kingdee.abi.access.AccessContext;
import com.kingdee.abi.access.AccessResult;
import com.kingdee.abi.collaboration.access.CheckSpacePermit;
import com.kingdee.abi.collaboration.access.SpaceAccessDecider;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.SpacePermissionInjectorException;
import com.kingdee.abi.message.model.AppTypeEnum;

import java.util.List;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

@CheckSpacePermit(appType = AppTypeEnum.qing)
class DBSpacePermissionProviderTest {
    static final String A = "91001", B = "91002", C = "91003", D = "91004";
    static final CheckSpacePermit ANN = DBSpacePermissionProviderTest.class.getAnnotation(CheckSpacePermit.class);
    final DBSpacePermissionProvider provider = new DBSpacePermissionProvider();

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        sql("INSERT INTO T_ABI_COLLA_SPACE VALUES ('s9a','A home',1,?),('s9d','D home',1,?),('s9s','Preset',2,'100000'),"
                + "('s9t','Team',0,?)", A, D, A);
        sql("INSERT INTO T_ABI_COLLA_MEMBER VALUES ('s9t',?,'user',3),('s9t',?,'user',1),('s9t','r9','role',2),"
                + "('s9t',?,'user',1)", A, B, C);
        PermissionServiceHelper.assignRole(Long.parseLong(B), "r9");
        PermissionServiceHelper.assignRole(Long.parseLong(C), "0/IWII0D06HW");
    }

    @AfterAll
    static void clean() throws Exception {
        sql("DELETE FROM T_ABI_COLLA_SPACE WHERE FID LIKE 's9%'");
        sql("DELETE FROM T_ABI_COLLA_MEMBER WHERE FSPACEID='s9t'");
        UserContext.setCurrent(null);
    }

    static void sql(String sql, Object... params) throws Exception {
        DBExecutorImpl.getInstance().execute(sql, params);
    }

    static UserContext user(String userId) {
        UserContext context = new UserContext();
        context.setUserId(userId);
        UserContext.setCurrent(context);
        return context;
    }

    static AccessResult access(String userId, String spaceId) {
        return new SpaceAccessDecider().access(ANN, new AccessContext(user(userId)), spaceId);
    }

    @Test
    void j16DeniedSpaceAccessGetsTheEngineMessage() {
        AccessResult denied = access(D, "s9t");
        assertEquals(3371003, denied.getCode());
        assertEquals(SpacePermissionInjectorException.getExceptionMsg(3371003, "D home", "Team"), denied.getMsg());
        assertEquals(SpacePermissionInjectorException.getExceptionMsg(3371002, "D home", ""), access(D, null).getMsg());
        assertFalse(access(B, "s9t").isDenied());
    }

    @Test
    void permitsFollowSpaceTypeAndHighestRole() {
        assertEquals(List.of("*"), provider.permits(A, "s9a"));
        assertTrue(provider.permits(B, "s9a").isEmpty());
        List<String> member = provider.permits(C, "s9s");
        assertTrue(member.contains("push:query") && !member.contains("space:edit"));
        assertTrue(provider.permits(D, "s9s").isEmpty());
        assertEquals(member, provider.permits(C, "s9t"));
        assertTrue(provider.permits(B, "s9t").contains("space:edit"));
        assertEquals(List.of("*"), provider.permits(A, "s9t"));
        assertTrue(provider.permits(D, "s9t").isEmpty());
        assertTrue(provider.permits(A, "s9x").isEmpty());
    }

    @Test
    void rolesAreTheUsersRoleAndAllBelowIt() throws Exception {
        assertEquals(List.of("MEMBER", "ADMIN"), provider.roles(B, "s9t"));
        assertEquals(List.of("MEMBER", "ADMIN", "CREATOR"), provider.roles(A, "s9a"));
        assertEquals(List.of("MEMBER", "ADMIN", "CREATOR"), provider.roles("100000", "s9s"));
        assertEquals(List.of("MEMBER"), provider.roles(C, "s9s"));
        assertTrue(provider.roles(D, "s9s").isEmpty());
        assertTrue(provider.roles(A, "s9x").isEmpty());
        user(A);
        assertEquals(0, provider.verifySpace("s9t"));
        user(D);
        assertEquals(3371003, provider.verifySpace("s9t"));
        assertEquals(3371002, provider.verifySpace("s9x"));
    }

    @Test
    void interceptorLeavesOtherResultsAsTheyAre() {
        SpaceAccessInterceptor interceptor = new SpaceAccessInterceptor();
        AccessContext context = new AccessContext(user(D));
        AccessResult other = new AccessResult(true, 3371001, "s9t");
        other.setMsg("kept");
        assertEquals("kept", interceptor.afterAccess(null, ANN, context, other).getMsg());
        assertNull(interceptor.afterAccess(null, ANN, context, new AccessResult(false, 3371003, "s9t")).getMsg());
        assertNull(interceptor.afterAccess(null, ANN, context, null));
        assertNull(interceptor.beforeAccess(null, ANN, context));
    }
}
