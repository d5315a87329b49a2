/*
 * Checks that LockFactory hands out mutually exclusive named locks. It does so first with the
 * default CosmicLockFactory, then with ZKLockFactory once configUrl points at an in-process
 * Curator TestingServer. assertExclusion holds a lock on the test thread and probes it from other
 * threads through elsewhere, which always unlocks after trying. The ZooKeeper test restores the
 * previous factory, the client factory and the property in finally.
 */
package kd.bos.mservice.abishared.common.lock;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.distribute.zk.ZKClientFactory;
import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockFactory;

import java.util.concurrent.FutureTask;

import kd.bos.mservice.abishared.integration.service.COSMICDefaultInitializeService;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LockFactoryTest {

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
    }

    /** tryLock on another thread, then unlock() there. */
    private static boolean elsewhere(ILock lock) throws Exception {
        // Tries and then releases on a new thread, never the thread that holds the lock.
        FutureTask<Boolean> task = new FutureTask<>(() -> {
            boolean taken = lock.tryLock();
            // unlock runs even when tryLock failed. The next probe in assertExclusion checks that
            // this does not free a lock held elsewhere.
            lock.unlock();
            return taken;
        });
        new Thread(task).start();
        return task.get();
    }

    private static void assertExclusion(String name) throws Exception {
        ILock held = LockFactory.createLock(name);
        ILock other = LockFactory.createLock(name);
        assertTrue(held.tryLock());
        // A second lock object for the same name is refused while the name is held.
        assertFalse(elsewhere(other));
        // the refused lock's unlock() did not free the name
        assertFalse(elsewhere(LockFactory.createLock(name)));
        // A different name is independent of the held one.
        assertTrue(elsewhere(LockFactory.createLock(name + "-2")));
        held.unlock();
        // After the release, the same object that was refused earlier can take the name.
        assertTrue(elsewhere(other));
    }

    @Test
    void jvmLocksWithoutConfigType() throws Exception {
        assertInstanceOf(CosmicLockFactory.class, LockFactory.getImpl());
        assertExclusion("j15");
    }

    @Test
    void zookeeperLocksWhenConfigUrlIsZookeeper() throws Exception {
        LockFactory.ILockFactory before = LockFactory.getImpl();
        // try-with-resources closes the server after the finally block has run.
        try (TestingServer server = new TestingServer()) {
            System.setProperty("configUrl", "zookeeper://" + server.getConnectString());
            // Rerunning initialize with configUrl set switches LockFactory to the ZooKeeper
            // implementation.
            new COSMICDefaultInitializeService().initialize();
            try {
                assertInstanceOf(ZKLockFactory.class, LockFactory.getImpl());
                assertExclusion("j15zk");
                // The lock node is created at /abi/lock/ plus the name, and it is still present
                // after unlock.
                assertNotNull(ZKClientFactory.getClient().checkExists().forPath("/abi/lock/j15zk"));
            } finally {
                // The client is closed before the server stops at the end of try-with-resources.
                ZKClientFactory.getClient().close();
                System.clearProperty("configUrl");
                LockFactory.setImpl(before);
                ZKClientFactory.setFactoryImpl(new CosmicZKClientFactory());
            }
        }
    }
}
