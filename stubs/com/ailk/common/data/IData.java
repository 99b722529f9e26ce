// Stand-in for com.ailk.common.data (the maker's own, not served): a map of named values.
package com.ailk.common.data;

import java.util.Map;

public interface IData extends Map<String, Object> {
    String getString(String name);

    int getInt(String name);
}
