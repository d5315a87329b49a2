/*
 * Keeps a per-thread stack of TXHandle so that nested beginRequired/end pairs close in last-in,
 * first-out order, and markRollback acts on the innermost open handle. Each beginRequired must be
 * matched by end on the same thread.
 */
package kd.bos.mservice.abishared.common.db;

import com.kingdee.abi.common.dao.ITransactionManagement;

import java.util.ArrayDeque;
import java.util.Deque;

import kd.bos.db.tx.Propagation;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;

public class TransactionManagementImpl implements ITransactionManagement {
    private static ITransactionManagement instance = null;
    /**
     * Every thread gets its own empty deque on first access.
     */
    private static ThreadLocal<Deque<TXHandle>> threadLocal = ThreadLocal.withInitial(ArrayDeque::new);

    public synchronized static ITransactionManagement getInstance() {
        if (instance == null) {
            instance = new TransactionManagementImpl();
        }
        return instance;
    }

    @Override
    public void beginRequired() {
        threadLocal.get().push(TX.required());
    }

    @Override
    public void markRollback() {
        TXHandle txHandle = threadLocal.get().peek();
        if(txHandle==null) {
            // With no open handle, a new required transaction is started only to be marked; it is
            // neither pushed nor closed here.
            txHandle = TX.required();
        }
        txHandle.markRollback();
    }

    @Override
    public void end() {
        // poll removes the most recently pushed handle, since push adds at the head.
        TXHandle txHandle = threadLocal.get().poll();
        if(txHandle==null) {
            // With nothing on the stack, a fresh handle is opened and closed at once.
            txHandle = TX.required();
        }
        txHandle.close();
    }

    public boolean isInTX() {
        // True for every propagation except NOT_SUPPORTED.
        return TX.getPropagation() != Propagation.NOT_SUPPORTED;
    }
}
