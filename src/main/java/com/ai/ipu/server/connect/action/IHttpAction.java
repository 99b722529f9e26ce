/*
 * Contract for HTTP actions that take request parameters and return statistics data.
 */
package com.ai.ipu.server.connect.action;

import com.ailk.common.data.IData;

/**
 * 统计信息返回接口，完成一些统计信息获取
 */
public interface IHttpAction {
    IData doAction (IData params);
}
