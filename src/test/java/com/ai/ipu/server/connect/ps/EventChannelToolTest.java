/*
 * Checks publish and subscribe in EventChannelTool. Subscriber callbacks write "id:arg" to a
 * shared list, and the publisher callback writes the number of subscribers it was given. The exact
 * lists show that delivery is synchronous in the publishing thread, that a removed subscription no
 * longer receives events, and that concurrent first subscriptions to a topic are all kept.
 */
package com.ai.ipu.server.connect.ps;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.junit.Test;

import com.ai.ipu.server.connect.ps.EventChannelTool.PublisherEvent;
import com.ai.ipu.server.connect.ps.EventChannelTool.SubscriberEvent;
import com.ai.ipu.server.connect.ps.impl.Subscriber;

public class EventChannelToolTest {
    /**
     * Written by callbacks on the publishing thread; the concurrent test only reads it after all
     * threads are joined.
     */
    private final List<String> received = new ArrayList<String>();

    private void publish(String topic, String arg) {
        // Each publish gets a publisher callback that records how many subscribers the topic had.
        EventChannelTool.publish(topic, new PublisherEvent<String>(arg) {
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
        publish("news", "a");
        // Sorting makes the result independent of the order in which the two subscribers are
        // called. "callback:2" sorts before "s1:a".
        received.sort(null);
        assertEquals("[callback:2, s1:a, s2:a]", received.toString());

        received.clear();
        first.remove("news");
        publish("news", "b");
        // Without sorting, the order shows that subscribers are notified before the publisher
        // callback.
        assertEquals("[s2:b, callback:1]", received.toString());

        received.clear();
        publish("quiet", "c");
        // A topic without subscribers still calls the publisher back, with zero subscribers.
        assertEquals("[callback:0]", received.toString());
    }

    @Test
    public void concurrentSubscribersOfNewTopicAreAllKept() throws Exception {
        SubscriberEvent<String> ignore = new SubscriberEvent<String>() {
            @Override
            public void callback(String arg, ISubscriber subscriber, String topic) {
            }
        };
        // Each of the 200 rounds uses a new topic, so the race to create a topic happens 200
        // times.
        for (int round = 0; round < 200; round++) {
            String topic = "race" + round;
            // The barrier releases all four threads together, so they subscribe to the new topic
            // at the same moment.
            CyclicBarrier barrier = new CyclicBarrier(4);
            Thread[] threads = new Thread[4];
            for (int i = 0; i < threads.length; i++) {
                Subscriber subscriber = new Subscriber("s" + i);
                threads[i] = new Thread(() -> {
                    try {
                        barrier.await();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    subscriber.subscribe(topic, ignore);
                });
                threads[i].start();
            }
            for (Thread thread : threads) {
                thread.join();
            }
            received.clear();
            publish(topic, "x");
            // All four subscribers must survive the race; the topic name in the message identifies
            // the failing round.
            assertEquals(topic, "[callback:4]", received.toString());
        }
    }
}
