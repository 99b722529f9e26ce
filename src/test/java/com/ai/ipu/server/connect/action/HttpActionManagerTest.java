/*
 * Checks that an action created by HttpActionManager returns correct statistics when run on the
 * manager's thread pool.
 */
package com.ai.ipu.server.connect.action;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.ai.ipu.server.connect.action.impl.StatisticsForServerAction;
import com.ai.ipu.server.connect.metrics.ServerMetricsCollector;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

public class HttpActionManagerTest {

    @Test
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void actionRunsOnPool() throws Exception {
        // Resets the collector first, so the expected total of 1 comes only from the single
        // increment that follows.
        ServerMetricsCollector.init();
        ServerMetricsCollector.incrementChannelAll();
        IHttpAction action = HttpActionManager.createPushAction((Class) StatisticsForServerAction.class);
        // FutureTask wraps doAction, so the result can be read back after the pool thread runs it.
        FutureTask<IData> task = new FutureTask<IData>(() -> action.doAction(new DataMap()));
        HttpActionManager.executeActionByThreadPool(task);
        // Waits at most 10 seconds for the pool thread, so a stalled pool fails the test instead
        // of hanging it.
        assertEquals(1, task.get(10, TimeUnit.SECONDS).getInt("channel_all_count"));
    }
}
