/*
 * Checks the license at startup, but only when the main class runs from inside a jar. The license
 * path comes from the ipu.lic.path system property. The JVM is exited reflectively with status 0
 * when the property, the file or the main class is missing. Otherwise the path and the jar name go
 * to LicenseVertify. Its returned IP list must contain "Omnipotent" or this host's address, or the
 * process exits the same way.
 */
package com.ai.ipu.server.connect.util;

import com.ai.ipu.basic.file.jar.JarUtil;
import com.ai.ipu.basic.reflect.ReflectUtil;
import com.ai.ipu.basic.util.MainUtil;
import com.ai.ipu.server.connect.license.LicenseVertify;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicVertify {
	private static final Logger LOGGER = LoggerFactory.getLogger(LicVertify.class);
	private static String LIC_PATH = "ipu.lic.path";

	public static void licenseVertify() throws Exception {
		String appName = null;
		// 仅在以jar包方式运行时校验
		if (JarUtil.getJarPath(MainUtil.takeMainClass()).contains(".jar!")) {
			String licPath = System.getProperty(LIC_PATH);
			if (licPath == null) {
				LOGGER.error("需要指定ipu license文件,启动参数格式[-Dipu.lic.path]");
				ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[] { 0 });
			} else {
				File lic = new File(licPath);
				if (!lic.exists()) {
					LOGGER.error("ipu license文件不存在,启动参数格式[-Dipu.lic.path]");
					ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[] { 0 });
				}
			}
			if (MainUtil.takeMainClass() == null) {
				LOGGER.error("验证非法!");
				ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[] { 0 });
			}
			// The jar name is passed as the application name that LicenseVertify checks the
			// license against.
			appName = JarUtil.getJarName(MainUtil.takeMainClass());
			licenseVertify(licPath, appName);

		}
	}

	public static void licenseVertify(String licensePath, String appName) throws UnknownHostException {

		LicenseVertify vlicense = new LicenseVertify(licensePath, appName);

		List<String> ipList = vlicense.vertify();
		// "Omnipotent" in the list accepts any host, so the local address is never looked up.
		if (ipList.contains("Omnipotent")) {
			LOGGER.debug("验证证书成功!");

		} else {
			// Only the single address from getLocalHost is compared, so other interfaces on the
			// machine are not considered.
			InetAddress ia = InetAddress.getLocalHost();
			String hostAddress = ia.getHostAddress();
			LOGGER.debug("hostAddress：" + hostAddress);
			if (ipList.contains(hostAddress)) {
				LOGGER.debug("验证证书成功!");
			} else {
				LOGGER.debug("验证证书失败!");
				// Any exception from the reflective exit call is swallowed, so the method then
				// returns normally.
				try {
					ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[] { 0 });
				} catch (Exception e) {

				}
			}
		}
	}

}
