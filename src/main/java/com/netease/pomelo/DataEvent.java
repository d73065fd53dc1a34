/*
 * Carries a JSONObject message with the event source kept by EventObject; the message can be
 * replaced after construction.
 */
package com.netease.pomelo;

import java.util.EventObject;

import org.json.JSONObject;

public class DataEvent extends EventObject
{
	private JSONObject message;
	
	public DataEvent(Object source, JSONObject message)
	{
		super(source);
		this.message = message;
	}

	public JSONObject getMessage() {
		return message;
	}

	public void setMessage(JSONObject message) {
		this.message = message;
	}
}
