/*
 * HTTP helpers for Netty requests: one flattens the query string into a map with a single value
 * per name, the other copies the request cookies onto the response.
 */
package com.ai.ipu.server.connect.util;

import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.cookie.Cookie;
import io.netty.handler.codec.http.cookie.ServerCookieDecoder;
import io.netty.handler.codec.http.cookie.ServerCookieEncoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http请求工具类
 */
public class NettyHttpUtil {

    /**
     * 解析uri中的请求参数，同名参数取第一个值
     * @param request 请求
     * @return 参数
     */
    public static Map<String, String> parseQuery(HttpRequest request) {
        Map<String, String> params = new HashMap<String, String>();
        // QueryStringDecoder percent-decodes names and values. For example, "/ipu?a=1&a=2&b=x"
        // yields {a=1, b=x}, because only the first value of a repeated name is kept.
        for (Map.Entry<String, List<String>> entry : new QueryStringDecoder(request.uri()).parameters().entrySet()) {
            // Each list from the decoder holds at least one value, so get(0) does not fail.
            params.put(entry.getKey(), entry.getValue().get(0));
        }
        return params;
    }

    /**
     * 将请求的cookie写回响应
     * @param request 请求
     * @param response 响应
     */
    public static void setCookies(HttpRequest request, FullHttpResponse response) {
        String cookieString = request.headers().get(HttpHeaderNames.COOKIE);
        // Without a Cookie header the response gets no Set-Cookie headers.
        if (cookieString != null) {
            // The STRICT decoder drops cookies it considers invalid. Each remaining cookie becomes
            // its own Set-Cookie header holding only its name and value, since a request cookie
            // carries no attributes.
            for (Cookie cookie : ServerCookieDecoder.STRICT.decode(cookieString)) {
                response.headers().add(HttpHeaderNames.SET_COOKIE, ServerCookieEncoder.STRICT.encode(cookie));
            }
        }
    }
}
