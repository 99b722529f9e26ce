/*
 * Static helper that instantiates IHttpAction classes through InstanceManager and runs submitted
 * work on one shared pool of 100 threads.
 */
package com.ai.ipu.server.connect.action;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.basic.instance.InstanceManager;
import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.server.connect.util.ConnectServerConstant;
import com.ai.ipu.server.connect.util.ConnectServerException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * push消息动作管理类
 */
@NonJavaDoc
public class HttpActionManager {
    /**
     * Shared by all callers; tasks beyond the 100 running ones wait in the pool's unbounded queue.
     */
    private static ExecutorService service = Executors.newFixedThreadPool(100);
    
    private HttpActionManager() {
        IpuUtility.errorCode(ConnectServerException.class, ConnectServerConstant.CODE_IPU_243001);
    }

    public static IHttpAction createPushAction(Class<IHttpAction> clazz)
            throws Exception {
        return InstanceManager.createBean(clazz);
    }
    
    public static void executeActionByThreadPool (Runnable run) {
        service.execute(run);
    }
}
