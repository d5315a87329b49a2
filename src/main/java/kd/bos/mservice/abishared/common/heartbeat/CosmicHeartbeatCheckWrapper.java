/*
 * Prepares a heartbeat-check task to run under platform contexts built from an ABI user context.
 * wrapper first installs a request context and then an operation context on the calling thread,
 * and only then wraps the task with ThreadLifeCycleManager.
 */
package kd.bos.mservice.abishared.common.heartbeat;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.framework.server.heartbeat.IHeartbeatCheckWrapper;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;
import kd.bos.thread.ThreadLifeCycleManager;

public class CosmicHeartbeatCheckWrapper implements IHeartbeatCheckWrapper {

    @Override
    public Runnable wrapper(Runnable heartbeatCheckTask, UserContext userContext) {
        // Both contexts are set before wrapRunnable is called, so they are already on the thread
        // when the task is wrapped.
        RequestContext.set(generateRequestContext(userContext));
        OperationContext.set(generateOperationContext(userContext));
        return ThreadLifeCycleManager.wrapRunnable(heartbeatCheckTask);
    }

    private RequestContext generateRequestContext(UserContext userContext) {
        // Only tenant, account, global session ID and user agent are copied from the user context.
        RequestContext rc = RequestContext.create();
        
        rc.setTenantId(userContext.getTenantId());
        rc.setAccountId(userContext.getAccountId());
        rc.setGlobalSessionId(userContext.getSessionID());
        rc.setUserAgent(userContext.getUserAgent());
        return rc;
    }

    private OperationContext generateOperationContext(UserContext userContext) {
        OperationContext oc = new OperationContext();
        
        // Every heartbeat operation gets the fixed app ID "abi" and the same fixed identifier as
        // form, name, op key and method, so these checks share one label.
        oc.setAppId("abi");
        
        oc.setFormId("abi.framework.heartbeat.check");
        oc.setFormName("abi.framework.heartbeat.check");
        
        oc.setOpKey("abi.framework.heartbeat.check");
        oc.setOpMethod("abi.framework.heartbeat.check");
        
        oc.setTenantId(userContext.getTenantId());
        
        return oc;
    }

}
