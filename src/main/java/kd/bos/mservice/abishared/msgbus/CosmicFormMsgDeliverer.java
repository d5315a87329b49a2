/*
 * Delivers a message-bus message to a form page. It calls the platform's FormService
 * batchInvokeAction with the receiver's page id and a JSON action list that carries the message
 * content as the argument to customEvent.
 */
package kd.bos.mservice.abishared.msgbus;

import com.kingdee.abi.msgbus.deliver.IAsyncDeliverMsg;
import com.kingdee.abi.msgbus.model.message.Message;
import com.kingdee.abi.msgbus.model.node.Node;
import com.kingdee.abi.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 苍穹版消息路由表单方式投递器<br>
 * 依赖BOS服务FormService
 * 
 */
public class CosmicFormMsgDeliverer implements IAsyncDeliverMsg {

  @Override
  public void deliver(Node receiver, Message msg) {
    // Receivers of any other node type, and a null receiver, are skipped silently, and nothing is
    // sent.
    if (!(receiver instanceof CosmicFormNode)) {
      return;
    }

    String pageId = ((CosmicFormNode) receiver).getPageId();
    String args = generateInvokeParams(msg);

    // 调用BOS的FormService服务
    DispatchServiceHelper.invokeBOSService("bos", "FormService", "batchInvokeAction",
        new Object[] { pageId, args });
  }

  /**
   * <pre>
   * 生成调用参数，示例如下：
   * {@code 
   * [
   * {"key":""},
   * {"methodName":"customEvent"},
   * {"args":["{\"key\":\"renewcontract\",\"eventArgs\":[{},{}]}"]}
   * ]
   * }
   * </pre>
   */
  private String generateInvokeParams(Message msg) {
    // Each entry is its own single-key map, so the JSON array keeps the order key, then
    // methodName, then args, as in the example above.
    List<Map<String, Object>> params = new ArrayList<>();

    Map<String, Object> invokeName = new HashMap<>();
    invokeName.put("key", "");
    params.add(invokeName);

    Map<String, Object> methodName = new HashMap<>();
    methodName.put("methodName", "customEvent");
    params.add(methodName);

    Map<String, Object> args = new HashMap<>();
    // The content becomes the only element of the args array, so customEvent gets exactly one
    // string argument. A null content gives a one-element array that holds null.
    args.put("args", new String[] { msg.getContent() });
    params.add(args);

    return JsonUtil.encodeToString(params);
  }
}
