/*
 * Level-named logging helpers over XLog: each builds a logger for the tag and tries to parse msg
 * as a JSONObject, logging it through json() formatting when that parse succeeds and at the
 * method's own level otherwise. DEBUG is read once from CommonConfig.isDebug() when the class
 * loads.
 */
package com.cj.lib.app.util;

import com.cj.lib.app.env.CommonConfig;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import org.json.JSONObject;

public class CommonLog {
	public static final boolean DEBUG = CommonConfig.isDebug();

	public static void d(String tag, String msg) {
		Logger logger = XLog.tag(tag).build();
		try {
			// Used only as a test: a null msg, plain text or a JSON array throws here, which
			// routes the message to the plain level call.
			new JSONObject(msg);
			logger.json(msg);
		} catch (Exception ex) {
			logger.d(msg);
		}
	}

	public static void e(String tag, String msg) {
		Logger logger = XLog.tag(tag).build();
		try {
			new JSONObject(msg);
			logger.json(msg);
		} catch (Exception ex) {
			logger.e(msg);
		}
	}

	public static void i(String tag, String msg) {
		Logger logger = XLog.tag(tag).build();
		try {
			new JSONObject(msg);
			logger.json(msg);
		} catch (Exception ex) {
			logger.i(msg);
		}
	}

	public static void v(String tag, String msg) {
		Logger logger = XLog.tag(tag).build();
		try {
			new JSONObject(msg);
			logger.json(msg);
		} catch (Exception ex) {
			logger.v(msg);
		}
	}

	public static void w(String tag, String msg) {
		Logger logger = XLog.tag(tag).build();
		try {
			new JSONObject(msg);
			logger.json(msg);
		} catch (Exception ex) {
			logger.w(msg);
		}
	}
}
