/*
 * Reads topic-action.xml once into the shared AbstractConfig map, keyed by each action element's
 * name, so the handler class and flush flag of a topic action can be looked up by name.
 */
package com.ai.ipu.server.connect.config;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.basic.string.StringUtil;
import com.ai.ipu.common.xml.Dom4jHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NonJavaDoc
public class TopicActionConfig extends AbstractConfig {
    private static final String TOPIC_ACTION_CONFIG_FILE = "topic-action.xml";
    private static final String ROOT_PATH = "actions";
    private static final String TOPIC_ACTION_PATH = "action";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_FLUSH = "isflush";
    private static TopicActionConfig config;
    
    private TopicActionConfig() throws Exception {
    }

    @Override
    protected Map<String, ?> loadConfig() throws Exception{
    	Dom4jHelper dh = new Dom4jHelper(getClass().getClassLoader().getResourceAsStream(TOPIC_ACTION_CONFIG_FILE));
    	Map<String, Object> originData = dh.getAll();
    	List<Map<String, Object>> datas = (List<Map<String, Object>>) originData.get(ROOT_PATH);
    	Map<String, Object> attrsMap = null;
    	Map<String, Object> datasMap = new HashMap<String, Object>();
    	// A repeated name keeps the last entry, and an entry with no action attributes throws
    	// NullPointerException.
    	for(Map<String, Object> data : datas){
    		attrsMap = (Map<String, Object>) data.get(TOPIC_ACTION_PATH + "_attr");
    		datasMap.put((String) attrsMap.get(ATTR_NAME), attrsMap);
    	}
        return datasMap;
    }

    protected static TopicActionConfig getInstance() throws Exception{
        if(config == null){
        	config = new TopicActionConfig();
        }
        return config;
    }

    /**
     * @param name actionName
     */
    public static String getClass(String name) throws Exception{
        return getInstance().getAttrValue(name, ATTR_CLASS);
    }
    
    /**
     * @param name actionName
     * @return 未配置时为true
     */
    public static boolean isFlush(String name) throws Exception{
        String isFlush = getInstance().getAttrValue(name, ATTR_FLUSH);
        // A missing or empty isflush gives true; otherwise Boolean.parseBoolean applies, so "TRUE"
        // gives true and any other text, such as "yes", gives false.
        return StringUtil.isEmpty(isFlush) ? true : Boolean.parseBoolean(isFlush);
    }
}
