/*
 * Every instance returns the same static session, so all callers in this JVM share one map.
 * Entries are dropped lazily: an expired value is removed only when get reads it, so expired
 * entries that are never read stay in memory.
 */
package kd.bos.mservice.abishared.integration;

import com.kingdee.abi.common.session.IGlobalSession;
import com.kingdee.abi.common.session.ISessionFactoryStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Session strategy: one global session kept in this JVM, whose entries expire after the time
 * given to set.
 */
public class SessionFactoryStrategyImpl implements ISessionFactoryStrategy {

    private static final IGlobalSession GLOBAL_SESSION = new LocalGlobalSession();

    public SessionFactoryStrategyImpl() {
    }

    public String getId() {
        // The id is the interface's class name.
        return ISessionFactoryStrategy.class.getName();
    }

    @Override
    public IGlobalSession getGlobalSession() {
        return GLOBAL_SESSION;
    }

    private static class LocalGlobalSession implements IGlobalSession {
        /**
         * key -> { value, expiry time in ms }
         */
        private final Map<String, Object[]> values = new ConcurrentHashMap<String, Object[]>();

        @Override
        public String get(String key) {
            Object[] entry = values.get(key);
            if (entry == null) {
                return null;
            }
            // A value set at time T with a 5 second timeout reads as present until T+5000 ms and
            // as absent from that instant on; a zero or negative timeout makes it expire at once.
            if ((Long) entry[1] <= System.currentTimeMillis()) {
                // Two-argument remove skips the delete if another thread has already stored a
                // fresh entry under the key.
                values.remove(key, entry);
                return null;
            }
            return (String) entry[0];
        }

        @Override
        public void set(String key, String value, long timeout, TimeUnit unit) {
            values.put(key, new Object[] { value, System.currentTimeMillis() + unit.toMillis(timeout) });
        }

        @Override
        public void remove(String key) {
            values.remove(key);
        }
    }
}
