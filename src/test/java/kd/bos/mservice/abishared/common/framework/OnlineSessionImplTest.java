/*
 * Exercises the registered AbstractOnlineSession strategy, which reads open sessions from
 * bos_smc_onlinesession_his on the sys route. Setup replaces the rows for users 8001 to 8003 with
 * four fixtures whose session ids are stored encoded through Encrypters, so getSessions must hand
 * back the plain ids. Only rows with a null logout time count as open. The context test binds a
 * RequestContext and a UserContext to the thread and clears both in finally so later tests start
 * unbound.
 */
package kd.bos.mservice.abishared.common.framework;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.framework.server.heartbeat.AbstractOnlineSession;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.encrypt.Encrypters;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OnlineSessionImplTest {

    private static final DBRoute SYS = DBRoute.of("sys");
    private static AbstractOnlineSession sessions;

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        sessions = CustomStrategyRegistrar.getStrategy(AbstractOnlineSession.class);
        DB.execute(SYS, "DELETE FROM bos_smc_onlinesession_his WHERE userid BETWEEN 8001 AND 8003", null);
        // User 8002 has one open session (s-b) and one logged out at Timestamp(0) (s-c). User 8003
        // is never asked for, so its row checks the user filter.
        Object[][] rows = {{8001, "s-a", null}, {8002, "s-b", null}, {8002, "s-c", new Timestamp(0)}, {8003, "s-d", null}};
        for (Object[] row : rows) {
            DB.execute(SYS, "INSERT INTO bos_smc_onlinesession_his (userid, sessionid, logouttime) VALUES (?, ?, ?)",
                    new Object[] {row[0], Encrypters.encode((String) row[1]), row[2]});
        }
    }

    @Test
    void openSessionsOfUsers() {
        // The map goes from session id to user id. s-c is left out for its logout time and s-d
        // because 8003 was not requested.
        assertEquals(Map.of("s-a", "8001", "s-b", "8002"), sessions.getSessions(List.of("8001", "8002")));
    }

    @Test
    void idListLimits() {
        // An empty id list gives an empty map.
        assertEquals(Map.of(), sessions.getSessions(List.of()));
        // 10000 copies of one id are still answered, and the duplicates collapse into a single
        // entry.
        List<String> ids = new ArrayList<>(Collections.nCopies(10000, "8001"));
        assertEquals(Map.of("s-a", "8001"), sessions.getSessions(ids));
        // At 10001 ids the call returns empty without parsing, since the non-numeric x causes no
        // exception here.
        ids.add("x");
        assertEquals(Map.of(), sessions.getSessions(ids));
        // Below the limit every id is parsed as a number, so x throws.
        assertThrows(NumberFormatException.class, () -> sessions.getSessions(List.of("8001", "x")));
    }

    @Test
    void contextFromRequestElseCurrentUser() {
        UserContext current = new UserContext();
        current.setUserId("8002");
        UserContext.setCurrent(current);
        RequestContext request = RequestContext.create();
        request.setUserId("8001");
        RequestContext.set(request);
        try {
            // A bound RequestContext decides the user.
            assertEquals("8001", sessions.createContext().getUserId());
            // With no request bound, createContext falls back to the current UserContext.
            RequestContext.set(null);
            assertEquals("8002", sessions.createContext().getUserId());
        } finally {
            RequestContext.set(null);
            UserContext.setCurrent(null);
        }
    }
}
