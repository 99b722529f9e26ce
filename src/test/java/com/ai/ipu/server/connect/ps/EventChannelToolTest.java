package com.ai.ipu.server.connect.ps;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ai.ipu.server.connect.ps.EventChannelTool.PublisherEvent;
import com.ai.ipu.server.connect.ps.EventChannelTool.SubscriberEvent;
import com.ai.ipu.server.connect.ps.impl.Subscriber;

public class EventChannelToolTest {
    private final List<String> received = new ArrayList<String>();

    private void publish(String arg) {
        EventChannelTool.publish("news", new PublisherEvent<String>(arg) {
            @Override
            public void callback(String topic, ISubscriber... subscribers) {
                received.add("callback:" + subscribers.length);
            }
        });
    }

    @Test
    public void publishReachesSubscribersUntilRemoved() {
        SubscriberEvent<String> event = new SubscriberEvent<String>() {
            @Override
            public void callback(String arg, ISubscriber subscriber, String topic) {
                received.add(subscriber.getId() + ":" + arg);
            }
        };
        Subscriber first = new Subscriber("s1");
        Subscriber second = new Subscriber("s2");
        first.subscribe("news", event);
        second.subscribe("news", event);
        publish("a");
        received.sort(null);
        assertEquals("[callback:2, s1:a, s2:a]", received.toString());

        received.clear();
        first.remove("news");
        publish("b");
        assertEquals("[s2:b, callback:1]", received.toString());
    }
}
