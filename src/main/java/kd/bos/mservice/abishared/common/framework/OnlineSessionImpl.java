/*
 * Finds which users are still online and which session IDs they hold, and builds the user context
 * the heartbeat framework uses. getSessions turns the string user IDs into longs with
 * transferParams. It then loads history rows whose logout time is still empty and decodes each
 * stored session ID.
 */
package kd.bos.mservice.abishared.common.framework;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.framework.server.heartbeat.AbstractOnlineSession;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.encrypt.Encrypters;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OnlineSessionImpl extends AbstractOnlineSession {

    @Override
    public Map<String, String> getSessions(Collection<String> userIds) {
        // Null, empty or more than 10000 IDs give an empty map, and no query runs.
        if(userIds == null || userIds.size() == 0 || userIds.size() > 10000) {
            return Collections.emptyMap();
        }
        DynamicObject[] dataArray = BusinessDataServiceHelper.load("bos_smc_onlinesession_his", "userid,sessionid",
                new QFilter[] { new QFilter("userid" , "in" , transferParams(userIds)) , new QFilter("logouttime" , "is null" , null) });

        if(dataArray == null) {
            return Collections.emptyMap();
        }
        // Keys are decoded session IDs and values are user IDs. A user with two open sessions
        // therefore gives two entries, and a repeated session ID keeps the last row read.
        Map<String , String> result = new HashMap<>(dataArray.length);
        for(DynamicObject data : dataArray) {
            String sessionId = Encrypters.decode(data.getString("sessionid"));
            String userId = data.getString("userid");
            result.put(sessionId, userId);
        }
        return result;
    }
    
    @Override
    public void expireSession(String sessionId, long expireTime) {
        return;
    }

    @Override
    public UserContext createContext() {
        // If the thread has no request context, the current ABI user context is wrapped; otherwise
        // the no-argument constructor is used.
        return RequestContext.get() == null ? new IntegratedUserContext(UserContext.getCurrent()) :
                new IntegratedUserContext();
    }
    
    private long[] transferParams(Collection<String> userIds) {
        long[] userIdsLong = new long[userIds.size()];
        int index = 0;
        for(String userId : userIds) {
            // Each ID must parse as a long. A value such as "abc" throws NumberFormatException and
            // aborts the whole lookup.
            userIdsLong[index++] = Long.parseLong(userId);
        }
        return userIdsLong;
    }

}
