/*
 * Keeps server-wide counters in LongAdder fields, so concurrent threads can update them without
 * locking. It counts business reads and writes, business byte totals, open channels, channels ever
 * opened, and exceptions. Each getter returns longValue, which sums the adder's cells and is not
 * an atomic snapshot while updates are still running.
 */
package com.ai.ipu.server.connect.metrics.vo;

import java.util.concurrent.atomic.LongAdder;

public class ServerAllMetrics {

	private LongAdder bizReadCount = new LongAdder();
	private LongAdder bizWriteCount = new LongAdder();
	private LongAdder bizReadByteCount = new LongAdder();
	private LongAdder bizWriteByteCount = new LongAdder();
	private LongAdder channelCount = new LongAdder();
	private LongAdder channelAllCount = new LongAdder();
	private LongAdder exceptionCount = new LongAdder();

	public void incrementBizRead() {
		this.bizReadCount.increment();
	}

	public long getBizReadCount() {
		return this.bizReadCount.longValue();
	}

	public void incrementBizWrite() {
		this.bizWriteCount.increment();
	}

	public long getBizWriteCount() {
		return this.bizWriteCount.longValue();
	}

	public void incrementBizReadByte(long bizReadByte) {
		this.bizReadByteCount.add(bizReadByte);
	}

	public long getBizReadByteCount() {
		return this.bizReadByteCount.longValue();
	}

	public void incrementBizWriteByte(long bizWriteByte) {
		this.bizWriteByteCount.add(bizWriteByte);
	}

	public long getBizWriteByteCount() {
		return this.bizWriteByteCount.longValue();
	}

	public void incrementChannel() {
		this.channelCount.increment();
	}

	/**
	 * Paired with incrementChannel, so getChannelCount reports increments minus decrements; for
	 * example, 5 opens and 2 closes give 3.
	 */
	public void decrementChannel() {
		this.channelCount.decrement();
	}

	public long getChannelCount() {
		return this.channelCount.longValue();
	}

	/**
	 * Nothing in this class decrements it, so it counts every channel recorded; in the example
	 * above it stays at 5.
	 */
	public void incrementChannelAll() {
		this.channelAllCount.increment();
	}

	public long getChannelAllCount() {
		return this.channelAllCount.longValue();
	}

	public void incrementException() {
		this.exceptionCount.increment();
	}

	public long getExceptionCount() {
		return this.exceptionCount.longValue();
	}
}
