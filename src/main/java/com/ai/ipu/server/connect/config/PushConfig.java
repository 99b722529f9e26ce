/*
 * Loads push-config.xml twice on first use. The inherited constructor path indexes each config
 * element's attributes by name for getValue, and this class's own constructor keeps the limit-host
 * attribute list in datasMap. datasMap also caches the log switch, which setEnableLog can override
 * at runtime.
 */
package com.ai.ipu.server.connect.config;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.common.xml.Dom4jHelper;
import com.ai.ipu.server.connect.util.ConnectServerConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushConfig extends AbstractConfig {
    protected static final ILogger log = IpuLoggerFactory
            .createLogger(PushConfig.class);

    private static final String ROOT_PATH = "configs";
    private static final String PUSH_CONFIG_FILE = "push-config.xml";
    private static final String CONFIG_PATH = "config";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_VALUE = "value";
    private static final String LIMIT_HOST_PATH = "/limit-hosts"
            + "/limit-host";
    private static PushConfig config;
    private Map<String, Object> datasMap;

    /**
     * By the time this body runs, AbstractConfig's constructor has already called loadConfig, so
     * the named values are stored before datasMap exists.
     */
    protected PushConfig() throws Exception {
        Dom4jHelper dh = new Dom4jHelper(getClass().getClassLoader()
                .getResourceAsStream(PUSH_CONFIG_FILE));
        datasMap = new HashMap<String, Object>();
        datasMap.put(LIMIT_HOST_PATH, dh.getAttributes(ROOT_PATH + LIMIT_HOST_PATH));
    }

    @Override
    protected Map<String, ?> loadConfig() throws Exception {
        Dom4jHelper dh = new Dom4jHelper(getClass().getClassLoader()
                .getResourceAsStream(PUSH_CONFIG_FILE));
        Map<String, Object> originData = dh.getAll();
        List<Map<String, Object>> configs = (List<Map<String, Object>>) originData
                .get(ROOT_PATH);
        Map<String, Object> attrsMap = null;
        Map<String, Object> configMap = new HashMap<String, Object>();
        for (Map<String, Object> data : configs) {
            attrsMap = (Map<String, Object>) data.get(CONFIG_PATH + "_attr");
            // Entries without config attributes are skipped, and a duplicate name keeps the last
            // entry.
            if (attrsMap != null)
                configMap.put((String) attrsMap.get(ATTR_NAME), attrsMap);
        }
        return configMap;
    }

    protected static PushConfig getInstance() throws Exception {
        if (config == null) {
            config = new PushConfig();
        }
        return config;
    }

    public Map<String, Object> getDatasMap() {
        return datasMap;
    }

    public static List<Map<String, String>> getLimitHosts() throws Exception {
        return (List<Map<String, String>>) getInstance().getDatasMap().get(
                LIMIT_HOST_PATH);
    }

    /**
     * @param name 配置名
     * @param _default 配置不存在时的默认值
     */
    public static String getValue(String name, String _default)
            throws Exception {
        String value = getValue(name);
        // Only a missing value (null) falls back to _default.
        return value == null ? _default : value;
    }

    public static String getValue(String name) throws Exception {
        return getInstance().getAttrValue(name, ATTR_VALUE);
    }

    public static Map<String, ?> getConfig() throws Exception {
        getInstance();
        // getInstance is called here only so that the shared map gets loaded; the result maps each
        // config name to its attribute map.
        return configsMap.get(PushConfig.class.getSimpleName());
    }

    /**
     * *************************************************************************
     * 集群配置信息专用设置和显示代码
     */

    public static boolean isCluster() throws Exception {
        // Clustering is on unless the value is exactly "false", so a missing setting counts as
        // clustered.
        return !"false".equals(getValue(ConnectServerConstant.Config.IS_CLUSTER));
    }

    /**
     * 配置为false时关闭日志
     */
    public static boolean getEnableLog() {
        boolean result = false;
        try {
            // The first call copies the configured value into datasMap and later calls read that
            // copy, so a value given to setEnableLog takes precedence over the file value.
            if (!getInstance().getDatasMap().containsKey(ConnectServerConstant.Config.ENABLE_LOG))
                getInstance().getDatasMap().put(ConnectServerConstant.Config.ENABLE_LOG, getValue(ConnectServerConstant.Config.ENABLE_LOG));
            // Logging is on unless the cached value is exactly "false"; any exception leaves the
            // result false.
            result = !"false".equals(getInstance().getDatasMap().get(ConnectServerConstant.Config.ENABLE_LOG));
        } catch (Exception e) {
          log.error("pushconfig 提取日志开发异常：" + e.getMessage());    
        }
        return result;
    }

    public static void setEnableLog(String enableLog) {
        try {
            getInstance().getDatasMap().put(ConnectServerConstant.Config.ENABLE_LOG, enableLog);
        } catch (Exception e) {
            log.error("pushconfig 设置日志开关异常：" + e.getMessage());
        }
    }
}
