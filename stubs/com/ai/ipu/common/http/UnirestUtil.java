// Stand-in for the IPU platform library com.ai.ipu.common (not served): HTTP calls through Unirest.
package com.ai.ipu.common.http;

import com.mashape.unirest.http.Unirest;

import java.util.Map;

public class UnirestUtil {

    /**
     * 以表单方式提交参数，返回响应内容
     */
    public static String requestByPost(String url, Map<String, Object> params) throws Exception {
        return Unirest.post(url).fields(params).asString().getBody();
    }
}
