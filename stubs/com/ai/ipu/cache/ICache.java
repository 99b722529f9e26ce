// Stand-in for the IPU platform library com.ai.ipu.cache (not served): a cache.
package com.ai.ipu.cache;

public interface ICache {
    void put(String key, Object value) throws Exception;

    Object get(String key) throws Exception;

    boolean keyExists(String key) throws Exception;

    void remove(String key) throws Exception;
}
