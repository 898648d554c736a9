/*
 * Callback pair that hands a caller either response bytes or failure bytes.
 */
package com.dravafen.listener;

public interface OnResponseListener {

	void callBackResponse(byte[] response);
	void callBackFail(byte[] response);
	
}
