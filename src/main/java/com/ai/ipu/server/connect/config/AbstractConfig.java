/*
 * Base for configs that load once per subclass: construction calls loadConfig and stores the
 * result in a static map under the subclass's simple name. The getAttrValue methods then read
 * either a top-level value or a field of a nested per-name map from that entry.
 */
package com.ai.ipu.server.connect.config;

import com.ai.ipu.basic.doc.NonJavaDoc;

import java.util.HashMap;
import java.util.Map;

@NonJavaDoc
public abstract class AbstractConfig {
	protected static final Map<String, Map<String, ?>> configsMap = new HashMap<String, Map<String, ?>>();
	
	protected AbstractConfig() throws Exception {
		// Runs before the subclass's field initializers and constructor body, so loadConfig may
		// use only locals and constants.
		initConfig();
	}
	
	protected void initConfig() throws Exception {
		configsMap.put(getClass().getSimpleName(), loadConfig());
	}
	
	protected abstract Map<String, ?> loadConfig() throws Exception;
	
	protected static Object getAttrValue(AbstractConfig config, String attr) {
		String className = config.getClass().getSimpleName();
        Map<String, ?> configMap = configsMap.get(className);
        if(configMap == null){
        	return null;
        }
        return configMap.get(attr);
	}
	
	protected String getAttrValue(String attr) {
		Object result = getAttrValue(this, attr);
        return result == null ? null : result.toString();
	}
	
	/**
	 * 子类的属性此处为Map形式
	 */
	protected static String getAttrValue(AbstractConfig config, String name, String attr) {
		String className = config.getClass().getSimpleName();
		Map<String, ?> configMap = configsMap.get(className);
        if(configMap == null){
        	return null;
        }
        // Nested values are cast to string maps, matching the subclasses' *_attr entries.
        Map<String, String> datas = (Map<String, String>) configMap.get(name);
        if(datas == null){
        	return null;
        }
        return datas.get(attr);
	}
	
	/**
     * @param name actionName
     * @param attr 属性
     */
	protected String getAttrValue(String name, String attr) {
		return getAttrValue(this, name, attr);
	}
}
