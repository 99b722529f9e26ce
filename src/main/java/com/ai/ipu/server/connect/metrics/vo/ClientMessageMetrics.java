/*
 * Keeps seven long counters, each starting at zero: reads, writes, business reads and writes,
 * business bytes read and written, and exceptions. They have the same methods as the channel
 * counters but separate values.
 */
package com.ai.ipu.server.connect.metrics.vo;

public class ClientMessageMetrics {
	private long readCount = 0;
	private long writeCount = 0;
	private long bizReadCount = 0;
	private long bizWriteCount = 0;
	private long bizReadByteCount = 0;
	private long bizWriteByteCount = 0;
	private long exceptionCount = 0;

	public void incrementRead() {
		this.readCount++;
	}

	public long getReadCount() {
		return readCount;
	}

	public void incrementWrite() {
		this.writeCount++;
	}

	public long getWriteCount() {
		return writeCount;
	}

	public void incrementBizRead() {
		this.bizReadCount++;
	}

	public void incrementBizWrite() {
		this.bizWriteCount++;
	}

	public long getBizReadCount() {
		return bizReadCount;
	}

	public long getBizWriteCount() {
		return bizWriteCount;
	}

	/**
	 * Byte totals grow by the length passed in, not by one; for example, calls with 100 and then
	 * 40 leave getBizReadByteCount at 140.
	 */
	public void incrementBizReadByte(long bizReadByte) {
		this.bizReadByteCount += bizReadByte;
	}

	public void incrementBizWriteByte(long bizWriteByte) {
		this.bizWriteByteCount += bizWriteByte;
	}

	public long getBizReadByteCount() {
		return bizReadByteCount;
	}

	public long getBizWriteByteCount() {
		return bizWriteByteCount;
	}

	public void incrementException() {
		this.exceptionCount++;
	}

	public long getExceptionCount() {
		return exceptionCount;
	}
}
