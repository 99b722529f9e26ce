// Stand-in for the IPU platform library com.ai.ipu.cache (not served): in-memory caches in place of the cache servers.
// It has no IPU cache configuration, so every name is served by the same in-memory cache whichever getCache is used.
package com.ai.ipu.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheFactory {
    private static final Map<String, ICache> caches = new ConcurrentHashMap<String, ICache>();

    public enum CacheType {
        wadeMem
    }

    public static boolean isIpuCache(String cacheName) {
        return false;
    }

    public static ICache getCache(CacheType type, String cacheName) {
        return getCache(cacheName);
    }

    public static ICache getCache(String cacheName) {
        return caches.computeIfAbsent(cacheName, name -> new MemCache());
    }

    private static class MemCache implements ICache {
        private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

        @Override
        public void put(String key, Object value) {
            values.put(key, value);
        }

        @Override
        public Object get(String key) {
            return values.get(key);
        }

        @Override
        public boolean keyExists(String key) {
            return values.containsKey(key);
        }

        @Override
        public void remove(String key) {
            values.remove(key);
        }
    }
}
