/*
 * HTTP action that returns the metrics MetricsManager keeps for one client.
 */
package com.ai.ipu.server.connect.action.impl;

import com.ai.ipu.server.connect.action.IHttpAction;
import com.ai.ipu.server.connect.metrics.MetricsManager;
import com.ailk.common.data.IData;

/**
 * 获取数据统计信息对外提供的HTTP接口
 *
 */
public class StatisticsForClientAction implements IHttpAction {

    @Override
    public IData doAction(IData params) {
        // The client is selected by the client_id request parameter.
        String clientId = params.getString("client_id");
        return MetricsManager.takeClientStatistics(clientId);
    }
    
}
