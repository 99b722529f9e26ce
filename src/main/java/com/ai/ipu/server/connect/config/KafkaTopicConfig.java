/*
 * Lazily loads kafka-topic-config.xml from the classpath once and exposes the attribute maps of
 * its configs/topics/topic elements.
 */
package com.ai.ipu.server.connect.config;

import com.ai.ipu.common.xml.Dom4jHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KafkaTopicConfig {
    private static final String ROOT_PATH = "configs";
    private static final String KAFKA_TOPIC_CONFIG_FILE = "kafka-topic-config.xml";
    private static final String TOPIC_PATH = "/topics" + "/topic";
    private static KafkaTopicConfig config;
    private Map<String, Object> datasMap;

    protected KafkaTopicConfig() throws Exception {
        Dom4jHelper dh = new Dom4jHelper(getClass().getClassLoader()
                .getResourceAsStream(KAFKA_TOPIC_CONFIG_FILE));
        datasMap = new HashMap<String, Object>();
        // The list is stored under the key "/topics/topic", which getTopics reads back and casts.
        datasMap.put(TOPIC_PATH, dh.getAttributes(ROOT_PATH + TOPIC_PATH));
    }

    protected static KafkaTopicConfig getInstance() throws Exception {
        if (config == null) {
            config = new KafkaTopicConfig();
        }
        return config;
    }

    public Map<String, Object> getDatasMap() {
        return datasMap;
    }

    public static List<Map<String, String>> getTopics() throws Exception {
        return (List<Map<String, String>>) getInstance().getDatasMap().get(
                TOPIC_PATH);
    }
}
