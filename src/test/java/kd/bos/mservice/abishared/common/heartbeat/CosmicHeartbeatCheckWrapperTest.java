/*
 * Verifies that the heartbeat check wrapper from LocalHeartbeatCheckTask takes a UserContext and,
 * while wrapping, binds a new RequestContext and OperationContext to the calling thread. The
 * wrapped Runnable then runs on another thread and must see those very same objects, so the
 * wrapper carries the contexts into the task. Both thread-bound contexts are cleared in finally.
 */
package kd.bos.mservice.abishared.common.heartbeat;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.framework.server.heartbeat.task.LocalHeartbeatCheckTask;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CosmicHeartbeatCheckWrapperTest {

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
    }

    @Test
    void wrapperBindsContextsAndWrapsTask() throws Exception {
        UserContext ctx = new UserContext();
        ctx.setTenantId("t18");
        ctx.setAccountId("a18");
        ctx.setSessionID("g18");
        ctx.setUserAgent("ua18");
        AtomicReference<RequestContext> seenRequest = new AtomicReference<>();
        AtomicReference<OperationContext> seenOperation = new AtomicReference<>();
        // The task records which contexts are bound when it actually runs.
        Runnable task = LocalHeartbeatCheckTask.getHeartbeatCheckWrapper().wrapper(() -> {
            seenRequest.set(RequestContext.get());
            seenOperation.set(OperationContext.get());
        }, ctx);
        // Read right after wrapping: wrapper() has already bound these to the calling thread.
        RequestContext rc = RequestContext.get();
        OperationContext oc = OperationContext.get();
        try {
            assertEquals(List.of("t18", "a18", "g18", "ua18"),
                    List.of(rc.getTenantId(), rc.getAccountId(), rc.getGlobalSessionId(), rc.getUserAgent()));
            // One fixed key fills form id, form name, op key and op method. The app id is abi and
            // the tenant is copied from the user context.
            String check = "abi.framework.heartbeat.check";
            assertEquals(List.of("abi", check, check, check, check, "t18"), List.of(oc.getAppId(), oc.getFormId(),
                    oc.getFormName(), oc.getOpKey(), oc.getOpMethod(), oc.getTenantId()));
            // Runs on a separate thread. The assertSame checks below require the identical
            // instances, not copies.
            Thread thread = new Thread(task);
            thread.start();
            thread.join();
            assertSame(rc, seenRequest.get());
            assertSame(oc, seenOperation.get());
        } finally {
            RequestContext.set(null);
            OperationContext.set(null);
        }
    }
}
