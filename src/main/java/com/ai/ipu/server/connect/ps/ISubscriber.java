/*
 * A subscriber registers one event handler per topic, can leave a topic, receives notify calls,
 * and has an id and description.
 */
package com.ai.ipu.server.connect.ps;

import com.ai.ipu.server.connect.ps.EventChannelTool.SubscriberEvent;

public interface ISubscriber {
	public void subscribe(String topic, SubscriberEvent event);

	public void remove(String topic);

	public <T> void notify(String topic, T arg);

	public String getId();

	public String getDesc();

	public void setDesc(String desc);
}
