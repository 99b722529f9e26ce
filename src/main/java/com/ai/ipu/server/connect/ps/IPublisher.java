/*
 * Declares a publisher that sends an event to a topic and has an id and a text description.
 */
package com.ai.ipu.server.connect.ps;

import com.ai.ipu.server.connect.ps.EventChannelTool.PublisherEvent;

public interface IPublisher {
	public void publish(String topic, PublisherEvent<?> publisherEvent);

	public String getId();

	public String getDesc();

	public void setDesc(String desc);
}
