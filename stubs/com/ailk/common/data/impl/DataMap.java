// Stand-in for com.ailk.common.data (the maker's own, not served): a map of named values that reads and writes JSON.
package com.ailk.common.data.impl;

import com.ailk.common.data.IData;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class DataMap extends HashMap<String, Object> implements IData {
    private static final long serialVersionUID = 1L;

    public DataMap() {
    }

    public DataMap(String json) {
        putAll(JSON.parseObject(json));
    }

    @Override
    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String name) {
        String value = getString(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
