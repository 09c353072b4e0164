/*
 * Picks the platform SDK implementation at run time from an XML file in the app's assets. init
 * reads the file into mAutoSdfPluginConfig, and getAutoPlatformSdk then loads the named class by
 * reflection and returns a new instance of it. Because getInstance shares one object, every later
 * caller sees the config that init stored; calling getAutoPlatformSdk before init returns null.
 */
package com.melvenor.game.sdk.autosdf;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.platform.IPlatformSdk;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameAutoSdkPlugin {

	private static GameAutoSdkPlugin mInstance;                //GameAutoSdkPlugin实例化
	private GameAutoSdfPluginConfig mAutoSdfPluginConfig;      //插件自动化配置

	/**
	 * 单例-GameAutoSdkPlugin
	 */
	public static GameAutoSdkPlugin getInstance() {
		if (null == mInstance) {
			synchronized (GameAutoSdkPlugin.class) {
				if (null == mInstance) {
					mInstance = new GameAutoSdkPlugin();
				}
			}
		}

		return mInstance;
	}

	/**
	 * 从插件配置文件-读取配置 → 可能为null
	 */
	private GameAutoSdfPluginConfig readConfig2Obj(Context context) {
		InputStream inputStream = null;
		try {
			// A missing asset throws here; the exception is caught below and the method returns
			// null.
			inputStream = context.getAssets().open("melvenor_sdk_plugin_config.xml");
			GameAutoSdfPluginConfig autoSdfPluginConfig = new GameAutoSdfPluginConfig();

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dt = db.parse(inputStream);
			Element element = dt.getDocumentElement();
			NodeList childNodes = element.getChildNodes();

			// Only direct children of the root are searched, and the loop stops at the first
			// pluginImplName. If there is none, a config with no name set is still returned.
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node item = childNodes.item(i);

				if ("pluginImplName".equals(item.getNodeName())) {
					// An empty element has a null first child; the resulting NullPointerException
					// is caught, so the whole read returns null.
					String pluginImplName = item.getFirstChild().getNodeValue();
					autoSdfPluginConfig.setPluginImplName(pluginImplName);
					break;
				}
			}

			Log.i(GameSdkManager.SboRanSdkTag, "AutoSdkPlugin > readConfig2Obj() > AutoSdfPluginConfig = " + autoSdfPluginConfig);
			return autoSdfPluginConfig;
		} catch (Exception e) {
			Log.i(GameSdkManager.SboRanSdkTag, "AutoSdkPlugin > readConfig2Obj() e = " + e.toString());
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 获取自动化的平台
	 */
	public IPlatformSdk getAutoPlatformSdk() {
		// 如果不存在的话，则直接return
		if (null == mAutoSdfPluginConfig) {
			Log.i(GameSdkManager.SboRanSdkTag, "不存在第三方");
			return null;
		}
		Log.i(GameSdkManager.SboRanSdkTag, "存在第三方");

		// 获取插件的具体实现类的名称
		String pluginImplName = mAutoSdfPluginConfig.getPluginImplName();
		Log.i(GameSdkManager.SboRanSdkTag, "AutoSdkPlugin > getAutoPlatformSdk() > pluginImplName = " + pluginImplName);

		if (!TextUtils.isEmpty(pluginImplName)) {
			try {
				//通过反射获取实现的类
				final Class<?> platformSdkImpl = Class.forName(pluginImplName);
				Log.i(GameSdkManager.SboRanSdkTag, "AutoSdkPlugin > getAutoPlatformSdk() > platformSdkImpl(Class) = " + platformSdkImpl);

				if (platformSdkImpl != null) {
					IPlatformSdk platformSdk = null;
					try {
						// Needs a no-argument constructor, and a new instance is made on each
						// call. An InstantiationException leaves platformSdk null, while an
						// unknown class or a cast failure reaches the outer catch, so every
						// failure ends in null.
						platformSdk = (IPlatformSdk) platformSdkImpl.newInstance();
					} catch (InstantiationException e) {
						Log.i(GameSdkManager.SboRanSdkTag, "crash e = " + e.toString());
					}
					return platformSdk;
				}
			} catch (Exception e) {
				Log.i(GameSdkManager.SboRanSdkTag, "AutoSdkPlugin > getAutoPlatformSdk() > e = " + e.toString());
			}
		}
		return null;
	}

	/**
	 * 初始化配置 → mAutoSdfPluginConfig
	 */
	public void init(Context context) {
		// A failed read leaves the field null, so a later init call tries the file again; once a
		// config is stored, it is never reread.
		if (null == mAutoSdfPluginConfig) {
			mAutoSdfPluginConfig = readConfig2Obj(context);
		}
	}
}
