/*
 * Builds server URLs from the ipconfig.properties resource on the classpath, which is loaded once
 * when the class initializes. getServerPath joins the value stored under rootUrl3 with the value
 * stored under the given key.
 */
package com.bm.standard.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址
 */
public class IpConfig {
	static Properties properties = new Properties();
	static InputStream inputStream = IpConfig.class.getClassLoader()
			.getResourceAsStream("ipconfig.properties");

	static {
		try {
			properties.load(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getServerRootPath(String rootPath) {
		return properties.getProperty(rootPath);
	}

	/**
	 * 拼接服务器完整访问路径
	 */
	public static String getServerPath(String path) {
		Log.i("ct", IpConfig.getServerRootPath("rootUrl3")+IpConfig.getServerRootPath(path));
		// This is plain string joining, so a key missing from the file puts the text "null" in its
		// place.
		return IpConfig.getServerRootPath("rootUrl3")
				+ IpConfig.getServerRootPath(path);
	}
}
