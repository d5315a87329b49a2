// Example of the engine's part: binds a request for a user, loads the dispatcher (which starts the
// module), takes the user context of that request and prints what the start registered.
package example;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.lock.LockFactory;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;
import com.kingdee.abi.common.strategy.license.IEncryptDataLicenseChecker;
import com.kingdee.abi.common.strategy.transaction.ITransactionFactoryStrategy;
import com.kingdee.abi.common.framework.server.dependency.ServiceFactory;
import com.kingdee.abi.preset.strategy.IQingUserStrategy;
import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.util.SystemPropertyUtil;

import kd.bos.context.RequestContext;
import kd.bos.lang.Lang;
import kd.bos.mservice.abi.ServerRequestDispatcherImpl;

public class EngineStartExample {

  public static void main(String[] args) {
    RequestContext request = RequestContext.create();
    request.setUserId(args.length > 0 ? args[0] : "1001");
    request.setUserName("demo");
    request.setTenantId("tenant-demo");
    request.setAccountId("account-demo");
    request.setGlobalSessionId("session-demo");
    request.setLang(Lang.from(args.length > 1 ? args[1] : "zh_CN"));
    RequestContext.set(request);

    UserContext context = new ServerRequestDispatcherImpl().beginRequest();

    System.out.println("abi.product.code = " + SystemPropertyUtil.getString("abi.product.code"));
    System.out.println("lock factory = " + LockFactory.getImpl().getClass().getName());
    for (Class<?> strategy : new Class<?>[] {IQingUserStrategy.class, IIntegratedHelperStrategy.class,
        ICustomDBStrategy.class, ITransactionFactoryStrategy.class, IEncryptDataLicenseChecker.class,
        IScheduleEngine.class}) {
      Object impl = CustomStrategyRegistrar.getStrategy(strategy);
      System.out.println(strategy.getSimpleName() + " -> " + (impl == null ? null : impl.getClass().getName()));
    }
    for (String path : new String[] {"/abi/resource.do", "/abi/gpt.do", "/abi/msgbus.do"}) {
      System.out.println(path + " -> " + ServiceFactory.getServiceClass(path).getName());
    }
    System.out.println("user context: user=" + context.getUserId() + " tenant=" + context.getTenantId()
        + " account=" + context.getAccountId() + " session=" + context.getSessionID()
        + " locale=" + context.getIi18nContext().getLanManager().getLocale()
        + " rtl=" + context.getIi18nContext().getLanManager().isRTL());
  }
}
