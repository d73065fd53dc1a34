/*
 * Contract for results: takes raw data and reports a result code, HTTP success and an error
 * message.
 */
package com.weltatix.libbase.interfaces;

import androidx.annotation.Keep;

@Keep
public interface IBaseResultable{
	void setData(String data);
	int getResult();
	boolean isHttpSuccess();
	String obtainHttpErrorMsg();
	String obtainHttpErrorMsg(String def);

}
