/*
 * Checks message delivery to form nodes. NodeFactory is expected to build a CosmicFormNode for a
 * page id, and delivering a message to it must produce one batchInvokeAction call on the "bos"
 * form service that carries the message as a customEvent argument. A node that only reports the
 * cosmicForm type must produce no call.
 */
package kd.bos.mservice.abishared.msgbus;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.msgbus.deliver.DelivererFactory;
import com.kingdee.abi.msgbus.model.message.Message;
import com.kingdee.abi.msgbus.model.node.Node;
import com.kingdee.abi.msgbus.model.node.NodeType;
import com.kingdee.abi.msgbus.sort.NodeFactory;

import java.util.List;

import kd.bos.servicehelper.DispatchServiceHelper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CosmicFormMsgDelivererTest {

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
    }

    @Test
    void formNodeGetsCustomEvent() {
        // The form service records calls; clearing them first means only this delivery's calls are
        // compared.
        DispatchServiceHelper.FormService forms = DispatchServiceHelper.getFormService("bos");
        forms.clearCalls();
        Node node = NodeFactory.createNode("page1");
        assertInstanceOf(CosmicFormNode.class, node);
        DelivererFactory.deliver(node, new Message("{\"key\":\"k\"}"));
        // Expected argument: a JSON array holding an empty key, the method name customEvent, and
        // the message JSON as a single escaped string argument.
        String args = "[{\"key\":\"\"},{\"methodName\":\"customEvent\"},{\"args\":[\"{\\\"key\\\":\\\"k\\\"}\"]}]";
        assertEquals(List.of(new DispatchServiceHelper.Call("batchInvokeAction", List.of("page1", args))),
                forms.getCalls());

        forms.clearCalls();
        // An anonymous Node with type cosmicForm that is not a CosmicFormNode; its delivery is
        // expected to reach the form service zero times.
        Node other = new Node() {
            @Override
            public NodeType getNodeType() {
                return NodeType.cosmicForm;
            }
        };
        DelivererFactory.deliver(other, new Message("{}"));
        assertEquals(List.of(), forms.getCalls());
    }
}
