/*
 * All locks share one static map from name to holding CosmicLock, across every factory instance.
 * tryLock claims a name atomically, the timed form keeps polling that claim until its deadline,
 * and unlock frees the name only for its holder.
 */
package kd.bos.mservice.abishared.common.lock;

import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named locks kept in this JVM. A name is held by one lock at a time; unlock() of a lock that does
 * not hold its name does nothing.
 */
public class CosmicLockFactory implements LockFactory.ILockFactory {
    private static final Map<String, CosmicLock> HOLDERS = new ConcurrentHashMap<>();

    @Override
    public ILock createLock(String lockName) {
        return new CosmicLock(lockName);
    }

    private static class CosmicLock implements ILock {
        private final String name;

        CosmicLock(String name) {
            this.name = name;
        }

        @Override
        public boolean tryLock() {
            CosmicLock holder = HOLDERS.putIfAbsent(name, this);
            // Re-entrant per lock object, not per thread: the same object succeeds again, while a
            // second createLock for that name gives a new object that is refused. Holds are not
            // counted, so a single unlock frees the name however many times tryLock succeeded.
            return holder == null || holder == this;
        }

        @Override
        public boolean tryLock(long timeoutMillis) throws InterruptedException {
            long deadline = System.currentTimeMillis() + timeoutMillis;
            while (!tryLock()) {
                if (System.currentTimeMillis() >= deadline) {
                    return false;
                }
                // Polls every 10 ms, so the wait can overrun the deadline by up to one sleep; a
                // timeout of 0 or less still makes one attempt.
                Thread.sleep(10);
            }
            return true;
        }

        @Override
        public void unlock() {
            // Two-argument remove deletes the entry only while this object is still its value.
            HOLDERS.remove(name, this);
        }
    }
}
