/*
 * Connect-server exception whose text is resolved by message code from the exception_messages
 * bundle named in getMessagesConfig.
 */
package com.ai.ipu.server.connect.util;

import com.ai.ipu.basic.util.IpuAbstractException;

public class ConnectServerException extends IpuAbstractException {
	private static final long serialVersionUID = -1763911665696980298L;

	public ConnectServerException(String code) {
		super(code);
	}

	/**
	 * Creates.
	 *
	 * @param messageCode the code
	 * @param matcher     the match
	 */
	public ConnectServerException(String messageCode, String... matcher) {
		// Matcher strings are handed to the base class together with the message code.
		super(messageCode, matcher);
	}

	@Override
	protected String getMessagesConfig() {
		return "com/ai/ipu/server/connect/exception_messages";
	}
}
