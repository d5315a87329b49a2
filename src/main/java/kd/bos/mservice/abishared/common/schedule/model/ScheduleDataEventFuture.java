/*
 * One-shot result holder: setResult stores the result and opens the latch, and waitResult blocks
 * for up to 60 seconds, returning a new timed-out result if the wait runs out.
 */
package kd.bos.mservice.abishared.common.schedule.model;

import com.kingdee.abi.util.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ScheduleDataEventFuture {

	private CountDownLatch latch = new CountDownLatch(1);

	private ScheduleDataUpdateResult result;

	public ScheduleDataUpdateResult waitResult() {
		try {
			boolean succeed = latch.await(60, TimeUnit.SECONDS);
			if (!succeed) {
				ScheduleDataUpdateResult timeoutResult = new ScheduleDataUpdateResult();
				timeoutResult.setTimeOut(true);
				return timeoutResult;
			}
		} catch (InterruptedException e) {
			LogUtil.error("", e);
		}
		return result;
	}

	public void setResult(ScheduleDataUpdateResult result) {
		this.result = result;
		latch.countDown();
	}
}
