/*
 * Routes topic messages through a process-wide static map from topic to an inner map of subscriber
 * id to subscriber. publish finds the topic's subscribers, calls notify on each with the event
 * argument, and then passes the same subscribers to the event's own callback.
 */
package com.ai.ipu.server.connect.ps;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventChannelTool {
	private static final ConcurrentHashMap<String, Map<String, ISubscriber>> subscribesMap = new ConcurrentHashMap<>();

	public static abstract class PublisherEvent<T> {
		private T arg;

		public PublisherEvent(T arg) {
			this.arg = arg;
		}

		public T getArg() {
			return arg;
		}

		public abstract void callback(String topic, ISubscriber... subscribers);
	}

	public static abstract class SubscriberEvent<T> {
		public abstract void callback(T arg, ISubscriber subscriber, String topic);
	}

	public static void addSubscribe(String topic, ISubscriber subscriber) {
		// compute runs atomically for each topic and creates the inner map on first use; adding
		// the same id again replaces the earlier subscriber.
		subscribesMap.compute(topic, (key, subscribeMap) -> {
			if (subscribeMap == null) {
				subscribeMap = new ConcurrentHashMap<>();
			}
			subscribeMap.put(subscriber.getId(), subscriber);
			return subscribeMap;
		});
	}

	public static void removeSubscribe(String topic, String id) {
		subscribesMap.computeIfPresent(topic, (key, subscribeMap) -> {
			subscribeMap.remove(id);
			// Returning null removes the topic entry once its last subscriber leaves, so
			// isExistSubscriber reports false for it again.
			return subscribeMap.isEmpty() ? null : subscribeMap;
		});
	}

	public static void publish(String topic, PublisherEvent<?> publisherEvent) {

		// For an unknown topic nothing is notified, but the event callback still runs with an
		// empty array.
		Map<String, ISubscriber> subscribers = subscribesMap.getOrDefault(topic, Collections.emptyMap());
		for (ISubscriber subscriber : subscribers.values()) {
			subscriber.notify(topic, publisherEvent.getArg());
		}
		publisherEvent.callback(topic, subscribers.values().toArray(new ISubscriber[0]));
	}

	public static int getSubscribesSize() {
		// Counts topics that currently have subscribers, not individual subscribers.
		return subscribesMap.size();
	}

	public static boolean isExistSubscriber(String topic) {
		Map<String, ISubscriber> subscribeMap = subscribesMap.get(topic);
		if (subscribeMap == null) {
			return false;
		}
		return true;
	}
}
