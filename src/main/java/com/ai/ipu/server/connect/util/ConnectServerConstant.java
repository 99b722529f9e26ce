/*
 * Holds constants shared by the connect server: separators, the character encoding, message codes,
 * result keys and status values. Nested classes group the configuration keys, metric names and TLS
 * keystore resources. TlsUtil reads the SSL group to load its keystores.
 */
package com.ai.ipu.server.connect.util;

public class ConnectServerConstant {
	/**
	 * Read from system properties when the class loads, so it follows the platform the server runs
	 * on.
	 */
	public final static String LINE_SEPARATOR = System.getProperties().getProperty("line.separator");
	public final static byte MESSAGE_SEPARATE = 8;
	public final static String ENCODE = "UTF-8";
	public final static String CODE_IPU_243001 = "IPU_243001";
	public final static String CODE_IPU_243002 = "IPU_243002";
	public final static String CODE_IPU_243003 = "IPU_243003";

	public final static String X_STATUS_CODE = "X_STATUS_CODE";
	public final static String X_RESULT_INFO = "X_RESULT_INFO";

	/**
	 * Success and failure status values are distinct signed integers, 1 and -1.
	 */
	public final static int CODE_SUCCESS = 1;
	public final static int CODE_FAIL = -1;

	/**
	 * Names of configuration entries. The two NETTY_SERVER values name the same config, once with
	 * a package path and once without.
	 */
	public static class Config {
		public static final String NETTY_SERVER_DEFAULT_CONFIG = "com/ai/ipu/server/connect/config/netty_server";
		public static final String NETTY_SERVER_CONFIG = "netty_server";
		public final static String SERVER_REGISTER_KEY = "serverRegisterKey";
		public final static String MGMT_SERVER = "mgmtServer";
		public final static String MGMT_SERVER_TYPE = "mqttServerType";
		public final static String IS_CLUSTER = "isCluster";
		public final static String UDP_LOG_HOST = "udpLogHost";
		public final static String UDP_LOG_PORT = "udpLogPort";
		public final static String ENABLE_LOG = "enableLog";
		public final static String TLS_CERT = "tlsCert";
	}

	/**
	 * Counter names for business and raw reads and writes, byte totals, channel counts and
	 * exceptions.
	 */
	public static class Metrics {
		public static final String BIZ_READ_COUNT = "biz_read_count";
		public static final String BIZ_WRITE_COUNT = "biz_write_count";
		public static final String BIZ_READ_BYTE_COUNT = "biz_read_byte_count";
		public static final String BIZ_WRITE_BYTE_COUNT = "biz_write_byte_count";
		public static final String CHANNEL_COUNT = "channel_count";
		public static final String CHANNEL_ALL_COUNT = "channel_all_count";
		public static final String EXCEPTION_COUNT = "exception_count";
		public static final String READ_COUNT = "read_count";
		public static final String WRITE_COUNT = "write_count";
	}

	/**
	 * Classpath locations of the keystores and their passwords. TlsUtil pairs SERVER_JKS with
	 * SERVER_AUTH and CLIENT_JKS with CLIENT_AUTH.
	 */
	public static class SSL {
		public final static String SERVER_CER = "keystore/ipuDmpServer.cer";
		public final static String CLIENT_CER = "keystore/ipuDmpClient.cer";
		public final static String SERVER_JKS = "keystore/ipuDmpServer.jks";
		public final static String CLIENT_JKS = "keystore/ipuDmpClient.jks";

		/**
		 * TlsUtil.getKeyManager uses this value both to open the server keystore and to unlock its
		 * key.
		 */
		public final static String SERVER_AUTH = "CHANGE_ME_SERVER_KEYSTORE_PASSWORD";
		public final static String CLIENT_AUTH = "CHANGE_ME_CLIENT_KEYSTORE_PASSWORD";
	}

}
