/*
 * Keeps one client per factory instance behind the synchronized getter, so concurrent first calls
 * build only one. The config property is read only on that first call.
 */
package kd.bos.mservice.abishared.common.lock;

import com.kingdee.abi.common.distribute.zk.ZKClientFactory;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;

/**
 * ZK客户端工厂：按平台配置地址（configUrl，如 zookeeper://127.0.0.1:2181）创建一个已启动的Curator客户端
 */
public class CosmicZKClientFactory implements ZKClientFactory.IZKClientFactory {

    private CuratorFramework client;

    public CosmicZKClientFactory() {
    }

    /**
     * Built and started on first use, then the same client is handed out.
     */
    @Override
    public synchronized CuratorFramework getClient() {
        if (client == null) {
            // Failed ZooKeeper operations are retried with exponential backoff from a 1000 ms
            // base, at most 3 times.
            client = CuratorFrameworkFactory.newClient(getConnectString(),
                    new ExponentialBackoffRetry(1000, 3));
            // Curator clients must be started before use; later calls skip this step because
            // client is already non-null.
            client.start();
        }
        return client;
    }

    /**
     * The address part of the config URL: "zookeeper://127.0.0.1:2181?x=y" gives "127.0.0.1:2181".
     */
    private String getConnectString() {
        String configUrl = System.getProperty("configUrl");
        if (configUrl == null) {
            // Fails at once when the property is absent, instead of connecting to some default
            // address.
            throw new IllegalStateException("configUrl is not set");
        }
        String address = configUrl.substring(configUrl.indexOf("://") + 3);
        int query = address.indexOf('?');
        return query < 0 ? address : address.substring(0, query);
    }
}
