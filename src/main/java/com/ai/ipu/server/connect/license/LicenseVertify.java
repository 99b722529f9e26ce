/*
 * Checks a license file against a public key store and returns the IP list carried in the
 * license's extra field. The constructor reads the key alias, store password and store path from a
 * classpath properties file. vertify then installs the license file and verifies the installed
 * license, building a fresh LicenseManager from the same parameters each time. Any failure in
 * either step logs an error and calls System.exit(0) through ReflectUtil.
 */
package com.ai.ipu.server.connect.license;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.reflect.ReflectUtil;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.DefaultCipherParam;
import de.schlichtherle.license.DefaultKeyStoreParam;
import de.schlichtherle.license.DefaultLicenseParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseContentException;
import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

public class LicenseVertify {
    private static final ILogger LOGGER = IpuLoggerFactory.createLogger(String.class);

    private String pubAlias;
    private String keyStorePwd;
    private String pubPath;
    private String onlyKey;
    private String licPath;
    /**
     * Read with Class.getResourceAsStream; the leading slash makes the path start at the classpath
     * root.
     */
    private String confPath = "/ipu/ipu_vertify.conf";

    /**
     * licPath is the license file on disk; onlyKey becomes the licensing subject in
     * DefaultLicenseParam, so a license issued for another subject is rejected on install.
     */
    public LicenseVertify(String licPath, String onlyKey) {
        this.licPath = licPath;
        this.onlyKey = onlyKey;
        // Runs here so the three key-store fields are set before install or vertify builds license
        // parameters.
        readConf();
    }

    /**
     * 读取配置文件
     */
    public void readConf() {
        Properties prop = new Properties();
        InputStream in = getClass().getResourceAsStream(confPath);
        try {
            prop.load(in);
        } catch (IOException e) {
            LOGGER.error("Exception:", e);
        }
        // A key missing from the file leaves its field null.
        pubAlias = prop.getProperty("public.alias");
        keyStorePwd = prop.getProperty("key.store.pwd");
        pubPath = prop.getProperty("public.store.path");
    }

    /**
     * 验证证书，并返回ip列表
     * 
     * @return ip列表
     */
    public List<String> vertify() {
        // Install comes first because verify checks the license already stored in the preferences
        // node, not the file at licPath.
        install();
        List<String> ipList = null;
        try {
            LicenseManager licenseManager = new LicenseManager(initLicenseParams());
            LicenseContent licenseContent = licenseManager.verify();
            Object extra = licenseContent.getExtra();
            // The special extra value "Omnipotent" yields a one-element list holding that word
            // instead of IP addresses.
            if ("Omnipotent".equals(extra)) {
                ipList = Arrays.asList("Omnipotent");
                return ipList;
            }
            // A value that is not a List fails this cast with ClassCastException and takes the
            // generic failure branch below.
            ipList = (List<String>) extra;
        }
        catch (LicenseContentException ex) {
            LOGGER.error("证书已经过期!");
            LOGGER.error("Exception:", ex);
            try {
                // If the reflective exit call itself throws, the error is swallowed and execution
                // falls through to return ipList, which is still null.
                ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[]{0});
            }
            catch (Exception e) {
            }
        }
        catch (Exception e) {
            LOGGER.error("验证证书失败!");
            LOGGER.error("Exception:", e);
            try {
                ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[]{0});
            }
            catch (Exception e1) {
            }
        }
        // Holds the IP list on success, and null only when verification failed and the exit call
        // did not end the process.
        return ipList;
    }

    private void install() {
        try {
            LicenseManager licenseManager = new LicenseManager(initLicenseParams());
            licenseManager.install(new File(licPath));
        }
        catch (Exception e) {
            // The library's message is appended to the log only for the subject-mismatch case.
            if (e.getMessage().contains("Invalid licensing subject")) {
                LOGGER.error("非法的证书~，请联系ipu:" + e.getMessage());
            }
            else {
                LOGGER.error("非法的证书~，请联系ipu");
            }
            try {
                ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[]{0});
            }
            catch (Exception e1) {
            }
        }
    }

    private LicenseParam initLicenseParams() {
        Class<LicenseVertify> clazz = LicenseVertify.class;
        // The library keeps the installed license in this per-user preferences node, which links
        // install to the later verify.
        Preferences pre = Preferences.userNodeForPackage(clazz);
        // The key store password doubles as the cipher password for decoding the license content.
        CipherParam cipherParam = new DefaultCipherParam(keyStorePwd);

        // The store is loaded as a resource relative to this class; no private-key password is
        // given, so only the public entry under pubAlias is used.
        KeyStoreParam pubStoreParam = new DefaultKeyStoreParam(clazz, pubPath, pubAlias, keyStorePwd, null);

        LicenseParam licenseParam = new DefaultLicenseParam(onlyKey, pre, pubStoreParam, cipherParam);
        return licenseParam;
    }
}
