package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.net.Uri;
import android.os.Bundle;

import com.ixtetec.mobile.dionysos.mpsx.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * IC Pay 결과 수신 (ic_app_result_mpsx://?{JSON}): the result blocks are kept as "key: value" lines
 * in the "IC_Pay_result" preference, which the pay and cancel screens read in onResume.
 */
public class Activity_Credit_ICPay_Receiver extends Activity_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_icpay_receiver);

		Uri data = getIntent().getData();
		if (data != null) {
			String dataString = data.toString();
			StringBuilder sb = new StringBuilder();
			try {
				// 결과 블럭(Contents.*) 안의 Attributes.* 값을 순서대로 한 줄씩
				JSONObject root = new JSONObject(Uri.decode(dataString.substring(dataString.indexOf("?") + 1)));
				Iterator<String> contents = root.keys();
				while (contents.hasNext()) {
					JSONObject block = root.optJSONObject(contents.next());
					if (block == null) {
						continue;
					}
					Iterator<String> keys = block.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						sb.append(key).append(": ").append(block.optString(key)).append("\n");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setPreferences("IC_Pay_result", sb.toString());
		}
		finish();
	}
}
