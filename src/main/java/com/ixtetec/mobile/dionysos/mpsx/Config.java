/*
 * Loads mpsx.properties from the class path on each construction. It copies each setting into
 * public static fields, and into Activity_Base.BASE_URL_PG, which the screens read afterwards. A
 * setting is looked up first under the target's prefix and then without it, so a plain key serves
 * as the default for every target.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;

import java.io.InputStream;
import java.util.Properties;

/**
 * Server addresses of the chosen target (PROD, OCI or DOS), read from the settings file
 * mpsx.properties shipped with the app.
 */
public class Config {
	public static int screenSize;

	public static String dionysos_server;
	public static String dionysos_baseUrl;
	public static String dionysos_billUrl;
	public static String market_url;

	public static String Ixtetec_PG_Url;
	public static String Ixtetec_PG_PayPage;
	public static String Ixtetec_PG_CancelPage;

	public static String Ixtetec_VanIp_GW;
	public static String Ixtetec_VanPort_GW;
	public static String Ixtetec_VanPort_KT_CH;
	public static String Ixtetec_VanPort_KT_DG;
	public static String Ixtetec_VanPort_KT_WR;

	public static String MODE_ATTRIBUTE_TEST;

	/**
	 * The no-argument form uses the PROD prefix.
	 */
	public Config() {
		this("PROD");
	}

	public Config(String target) {
		Properties prop = new Properties();
		try {
			InputStream in = Config.class.getClassLoader().getResourceAsStream("mpsx.properties");
			prop.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dionysos_server = get(prop, target, "dionysos_server");
		dionysos_baseUrl = get(prop, target, "dionysos_baseUrl");
		dionysos_billUrl = get(prop, target, "dionysos_billUrl");
		market_url = get(prop, target, "market_url");
		Ixtetec_PG_Url = get(prop, target, "Ixtetec_PG_Url");
		Ixtetec_PG_PayPage = get(prop, target, "Ixtetec_PG_PayPage");
		Ixtetec_PG_CancelPage = get(prop, target, "Ixtetec_PG_CancelPage");
		Ixtetec_VanIp_GW = get(prop, target, "Ixtetec_VanIp_GW");
		Ixtetec_VanPort_GW = get(prop, target, "Ixtetec_VanPort_GW");
		Ixtetec_VanPort_KT_CH = get(prop, target, "Ixtetec_VanPort_KT_CH");
		Ixtetec_VanPort_KT_DG = get(prop, target, "Ixtetec_VanPort_KT_DG");
		Ixtetec_VanPort_KT_WR = get(prop, target, "Ixtetec_VanPort_KT_WR");
		MODE_ATTRIBUTE_TEST = get(prop, target, "MODE_ATTRIBUTE_TEST");
		Activity_Base.BASE_URL_PG = get(prop, target, "BASE_URL_PG");
	}

	private static String get(Properties prop, String target, String key) {
		// For example, target "OCI" and key "market_url" return OCI.market_url if it is set, else
		// market_url, else "". The fallback lookup runs even when the prefixed key exists.
		return prop.getProperty(target + "." + key, prop.getProperty(key, ""));
	}
}
