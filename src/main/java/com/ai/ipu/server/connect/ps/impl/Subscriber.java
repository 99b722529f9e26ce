/*
 * Registers itself with EventChannelTool under a topic and keeps that topic's handler in a local
 * map. When the tool notifies it, the stored handler runs with the argument, this subscriber and
 * the topic.
 */
package com.ai.ipu.server.connect.ps.impl;

import com.ai.ipu.server.connect.ps.EventChannelTool;
import com.ai.ipu.server.connect.ps.EventChannelTool.SubscriberEvent;
import com.ai.ipu.server.connect.ps.ISubscriber;

import java.util.HashMap;
import java.util.Map;

public class Subscriber implements ISubscriber {

	private String id;
	private String desc;

	private Map<String, SubscriberEvent<?>> eventMap = new HashMap<>();

	public Subscriber(String id) {
		this.id = id;
	}

	@Override
	public void subscribe(String topic, SubscriberEvent event) {
		EventChannelTool.addSubscribe(topic, this);
		// Subscribing to the same topic again replaces its handler, because the map holds one
		// event per topic.
		eventMap.put(topic, event);
	}

	@Override
	public void remove(String topic) {
		EventChannelTool.removeSubscribe(topic, this.id);
		eventMap.remove(topic);
	}

	@Override
	public <T> void notify(String topic, T arg) {
		SubscriberEvent<T> event = (SubscriberEvent<T>) eventMap.get(topic);
		event.callback(arg, this, topic);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
