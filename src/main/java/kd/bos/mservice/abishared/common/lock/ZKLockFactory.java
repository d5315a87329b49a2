/*
 * Each createLock builds a fresh InterProcessMutex at LOCK_ROOT plus the lock name, so processes
 * using the same name contend for the same ZooKeeper node. Acquire failures other than
 * interruption are wrapped in LockRequireException, and unlock failures are logged rather than
 * thrown.
 */
package kd.bos.mservice.abishared.common.lock;

import com.kingdee.abi.common.distribute.zk.ZKClientFactory;
import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockFactory;
import com.kingdee.abi.common.lock.LockRequireException;
import com.kingdee.abi.util.LogUtil;

import java.util.concurrent.TimeUnit;

import org.apache.curator.framework.recipes.locks.InterProcessMutex;

/**
 * Named locks in ZooKeeper: one InterProcessMutex per lock, on the client ZKClientFactory hands out.
 */
public class ZKLockFactory implements LockFactory.ILockFactory {

    private static final String LOCK_ROOT = "/abi/lock/";

    public ZKLockFactory() {
    }

    @Override
    public ILock createLock(String lockName) {
        // The name is appended raw, so "a" locks /abi/lock/a and a name containing slashes maps to
        // a deeper path.
        return new ZKLock(new InterProcessMutex(ZKClientFactory.getClient(), LOCK_ROOT + lockName));
    }

    private static class ZKLock implements ILock {
        private final InterProcessMutex mutex;

        ZKLock(InterProcessMutex mutex) {
            this.mutex = mutex;
        }

        @Override
        public boolean tryLock() throws LockRequireException, InterruptedException {
            // A zero timeout makes one attempt that does not wait.
            return tryLock(0);
        }

        @Override
        public boolean tryLock(long timeoutMillis) throws LockRequireException, InterruptedException {
            try {
                // InterProcessMutex is re-entrant per thread, so each successful acquire on a
                // thread needs its own unlock.
                return mutex.acquire(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchanged so the caller sees InterruptedException;
                // every other Curator failure is wrapped below.
                throw e;
            } catch (Exception e) {
                throw new LockRequireException("zookeeper lock failed", e);
            }
        }

        /**
         * Releases only a lock this thread holds; after a refused tryLock it does nothing.
         */
        @Override
        public void unlock() {
            if (!mutex.isOwnedByCurrentThread()) {
                return;
            }
            try {
                mutex.release();
            } catch (Exception e) {
                LogUtil.error("zookeeper unlock failed", e);
            }
        }
    }
}
