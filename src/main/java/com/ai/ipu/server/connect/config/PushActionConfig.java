/*
 * Reads push-action.xml once into the shared AbstractConfig map, indexing each action element's
 * attributes by its name attribute, so the class and limit of an action can be looked up by action
 * name.
 */
package com.ai.ipu.server.connect.config;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.common.xml.Dom4jHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NonJavaDoc
public class PushActionConfig extends AbstractConfig {
    private static final String ROOT_PATH = "actions";
    private static final String PUSH_ACTION_CONFIG_FILE = "push-action.xml";
    private static final String PUSH_ACTION_PATH = "action";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_LIMIT = "limit";
    private static PushActionConfig config;
    
    private PushActionConfig() throws Exception {
    }

    @Override
    protected Map<String, ?> loadConfig() throws Exception{
    	Dom4jHelper dh = new Dom4jHelper(getClass().getClassLoader().getResourceAsStream(PUSH_ACTION_CONFIG_FILE));
    	Map<String, Object> originData = dh.getAll();
    	List<Map<String, Object>> datas = (List<Map<String, Object>>) originData.get(ROOT_PATH);
    	Map<String, Object> attrsMap = null;
    	Map<String, Object> datasMap = new HashMap<String, Object>();
    	// Each entry's action_attr map is stored under its name. A later entry with the same name
    	// replaces an earlier one, and an entry without attributes makes this throw
    	// NullPointerException.
    	for(Map<String, Object> data : datas){
    		attrsMap = (Map<String, Object>) data.get(PUSH_ACTION_PATH + "_attr");
    		datasMap.put((String) attrsMap.get(ATTR_NAME), attrsMap);
    	}
        return datasMap;
    }

    protected static PushActionConfig getInstance() throws Exception{
        if(config == null){
        	config = new PushActionConfig();
        }
        return config;
    }

    /**
     * @param name actionName
     */
    public static String getClass(String name) throws Exception{
        // For an action with name="a" and class="x.Y", getClass("a") returns "x.Y"; an unknown
        // name gives null.
        return getInstance().getAttrValue(name, ATTR_CLASS);
    }
    
    /**
     * @param name actionName
     */
    public static String getLimit(String name) throws Exception{
        return getInstance().getAttrValue(name, ATTR_LIMIT);
    }
}
