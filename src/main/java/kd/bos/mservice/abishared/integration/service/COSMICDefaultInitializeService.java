/*
 * Connects the shared analytics layer to its host platform at startup. initialize writes product
 * identity and implementation class names into system properties, and installs the logger, the
 * lock factory and the ZooKeeper client factory. It then registers strategy objects, interface
 * injectors, request paths for services, the message-bus deliverer and node creator, and a
 * heartbeat wrapper. All of this goes through static setters and registries, so the result is
 * process-wide state rather than fields on this object. initializationOrder reports 0 as this
 * initializer's order value. The lock factory is chosen from the configuration type as it reads at
 * the moment of the call.
 */
package kd.bos.mservice.abishared.integration.service;

import com.kingdee.abi.access.AccessInterceptorFactory;
import com.kingdee.abi.collaboration.access.SpacePermissionProviderFactory;
import com.kingdee.abi.common.dao.IDBAccessable;
import com.kingdee.abi.common.distribute.zk.ZKClientFactory;
import com.kingdee.abi.common.extension.api.AbstractInitializeService;
import com.kingdee.abi.common.framework.server.dependency.ServiceFactory;
import com.kingdee.abi.common.framework.server.heartbeat.task.LocalHeartbeatCheckTask;
import com.kingdee.abi.common.lock.LockFactory;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.dbmanage.domain.BizSourceInfoCollector;
import com.kingdee.abi.filesystem.manager.heartbeat.FileHeartbeatManager;
import com.kingdee.abi.filesystem.manager.localimpl.HeartbeatLocalTempFileHandler;
import com.kingdee.abi.filesystem.manager.localimpl.LocalPersistentFile;
import com.kingdee.abi.filesystem.manager.localimpl.LocalTempFile;
import com.kingdee.abi.msgbus.MessageBusService;
import com.kingdee.abi.msgbus.deliver.DelivererFactory;
import com.kingdee.abi.msgbus.model.node.NodeType;
import com.kingdee.abi.msgbus.sort.NodeFactory;
import com.kingdee.abi.resource.ResourceService;
import com.kingdee.abi.schedule.IScheduleEngineable;
import com.kingdee.abi.util.EnvUtil;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.MethodInvokeUtil;
import com.kingdee.abi.util.SystemPropertyUtil;
import com.kingdee.abi.util.ThreadPoolManage;

import java.util.concurrent.ExecutorService;

import kd.bos.config.client.util.ConfigUtils;
import kd.bos.mservice.abi.common.security.EncryptDataLicenseCheckerImpl;
import kd.bos.mservice.abi.util.IntegratedHelperImpl;
import kd.bos.mservice.abishared.common.framework.OnlineSessionImpl;
import kd.bos.mservice.abishared.common.heartbeat.CosmicHeartbeatCheckWrapper;
import kd.bos.mservice.abishared.common.lock.CosmicLockFactory;
import kd.bos.mservice.abishared.common.lock.CosmicZKClientFactory;
import kd.bos.mservice.abishared.common.lock.ZKLockFactory;
import kd.bos.mservice.abishared.common.log.IERPLogger;
import kd.bos.mservice.abishared.common.resource.ResourceManager;
import kd.bos.mservice.abishared.common.schedule.ScheduleEngine;
import kd.bos.mservice.abishared.dbmanage.CosmicDBCenterSourceInfoCollector;
import kd.bos.mservice.abishared.gpt.service.GPTService;
import kd.bos.mservice.abishared.injector.DBAccessableInjector;
import kd.bos.mservice.abishared.injector.ScheduleEngineableInjector;
import kd.bos.mservice.abishared.integration.SessionFactoryStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.BizSourceConversionStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.CollaborationStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.CustomDBStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.MacroCheckPermissionStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.QingUserStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.TransactionFactoryStrategyImpl;
import kd.bos.mservice.abishared.msgbus.CosmicFormMsgDeliverer;
import kd.bos.mservice.abishared.msgbus.CosmicFormNodeCreator;
import kd.bos.mservice.abishared.space.DBSpacePermissionProvider;
import kd.bos.mservice.abishared.space.SpaceAccessInterceptor;
import kd.bos.thread.ThreadLifeCycleManager;

public class COSMICDefaultInitializeService extends AbstractInitializeService {

  /**
   * The steps run in sequence with no try/catch. If one step throws, the steps before it stay
   * installed and the steps after it never run.
   */
  @Override
  public void initialize() {

    // 产品代码
    SystemPropertyUtil.setString("abi.product.code", "COSMIC");

    // 行为产品名称
    SystemPropertyUtil.setString("abi.behavior.product.name", "苍穹");

    // 行为产品版本前缀
    SystemPropertyUtil.setString("abi.behavior.product.version.prefix", "苍穹V");

    // 行为产品版本
    SystemPropertyUtil.setString("abi.behavior.product.version", "5.0");

    // 行为BOS版本
    SystemPropertyUtil.setString("abi.behavior.bos.version", "BOS_V5.0.000");

    // 权限
    SystemPropertyUtil.setString("abi.permission.service", "PermissionService");

    // 日志
    LogUtil.setImpl(new IERPLogger());

    // 全局锁工厂类
    setGlobalLockFactory();

    // ZK客户端工厂
    ZKClientFactory.setFactoryImpl(new CosmicZKClientFactory());

    // 会话策略
    CustomStrategyRegistrar.register(new SessionFactoryStrategyImpl());

    // 事务策略工厂类
    CustomStrategyRegistrar.register(new TransactionFactoryStrategyImpl());

    // 线程池管理
    ThreadPoolManage.setExecutorService(new ThreadPoolManage.IExecutorServiceWrapper() {
      // Hands the given pool to ThreadLifeCycleManager and returns that wrapper in place of the
      // raw pool. wrapRunnable does the same for single tasks.
      @Override
      public ExecutorService wrap(final ExecutorService threadPool) {
        return ThreadLifeCycleManager.wrapExecutorService(threadPool);
      }

      @Override
      public Runnable wrapRunnable(final Runnable runnable) {
        return ThreadLifeCycleManager.wrapRunnable(runnable);
      }
    });

    // 轻用户策略实现
    CustomStrategyRegistrar.register(new QingUserStrategyImpl());

    // 数据源转换策略实现
    CustomStrategyRegistrar.register(new BizSourceConversionStrategyImpl());

    // 宏检查权限
    CustomStrategyRegistrar.register(new MacroCheckPermissionStrategyImpl());

    // 集成帮助类策略
    CustomStrategyRegistrar.register(new IntegratedHelperImpl());

    // 协作空间策略
    CustomStrategyRegistrar.register(new CollaborationStrategyImpl());

    // 加密预置数据许可检查
    CustomStrategyRegistrar.register(new EncryptDataLicenseCheckerImpl());

    // 数据库策略
    CustomStrategyRegistrar.register(new CustomDBStrategyImpl());

    // 协作空间权限
    SpacePermissionProviderFactory.regist(new DBSpacePermissionProvider());
    // SpaceAccessInterceptor wraps SpaceAccessDecider calls and rewrites the messages of denied
    // results. It is installed right after the provider that answers space permit and role
    // queries.
    AccessInterceptorFactory.regist(new SpaceAccessInterceptor());

    // 持久化文件
    SystemPropertyUtil.setString("abi.persistentfile.impl",
        LocalPersistentFile.class.getName());

    // 临时文件
    SystemPropertyUtil.setString("abi.tempfile.impl", LocalTempFile.class.getName());

    // 临时文件处理类（心跳检查，上传下载，压缩解压等一些通用方法）
    FileHeartbeatManager.setTempFileHandler(new HeartbeatLocalTempFileHandler());

    // 集中资源管理器
    SystemPropertyUtil.setString("abi.resource.manager.impl",
        ResourceManager.class.getName());

    // 数据库资源动态注入
    MethodInvokeUtil.registInterfaceInjector(IDBAccessable.class, new DBAccessableInjector());
    // The scheduler injector is paired with the ScheduleEngine strategy registered just below it.
    // Objects implementing IScheduleEngineable are then handled by MethodInvokeUtil the same way
    // IDBAccessable objects are.
    MethodInvokeUtil.registInterfaceInjector(IScheduleEngineable.class,
        new ScheduleEngineableInjector());

    // 调度器
    CustomStrategyRegistrar.register(new ScheduleEngine());

    // EnvUtil.init runs only after the strategies, injectors and implementation class properties
    // above are in place.
    EnvUtil.init();

    // Each regist call maps a request path string to a service class. The paths must be unique, or
    // requests cannot be routed to a single class.
    ServiceFactory.regist("/abi/resource.do", ResourceService.class);
    ServiceFactory.regist("/abi/gpt.do", GPTService.class);

    // 消息总线
    ServiceFactory.regist("/abi/msgbus.do", MessageBusService.class);
    // Messages for NodeType.cosmicForm receivers are delivered by CosmicFormMsgDeliverer, which
    // acts only on CosmicFormNode instances.
    DelivererFactory.regist(NodeType.cosmicForm, new CosmicFormMsgDeliverer());
    // CosmicFormNodeCreator turns a node id into a CosmicFormNode whose page id is that id. This
    // produces the receivers that the deliverer registered above expects.
    NodeFactory.registCreator(new CosmicFormNodeCreator());

    // 二开自定义的数据中心中数据源
    BizSourceInfoCollector.registerImpl(new CosmicDBCenterSourceInfoCollector());

    // OnlineSessionImpl is registered as a strategy after EnvUtil.init, unlike the session factory
    // strategy registered near the top.
    CustomStrategyRegistrar.register(new OnlineSessionImpl());

    // 二开自定义心跳检测包装器，可用于在心跳检测前后做一些操作
    LocalHeartbeatCheckTask.setHeartbeatCheckWrapper(new CosmicHeartbeatCheckWrapper());

  }

  /**
   * Returns the constant 0 for this initializer's order.
   */
  @Override
  public int initializationOrder() {
    return 0;
  }

  /**
   * Reads the configuration URL type on every call. An exact match for "zookeeper", ignoring case
   * (for example "ZooKeeper"), selects ZKLockFactory. Any other value, including null, selects
   * CosmicLockFactory, because equalsIgnoreCase returns false when its argument is null.
   */
  private void setGlobalLockFactory() {
    String configUrlType = ConfigUtils.getConfigUrlType();

    if ("zookeeper".equalsIgnoreCase(configUrlType)) {
      LockFactory.setImpl(new ZKLockFactory());
    } else {
      LockFactory.setImpl(new CosmicLockFactory());
    }
  }
}
