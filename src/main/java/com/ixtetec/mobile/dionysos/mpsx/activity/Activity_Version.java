/*
 * Shows the version screen: on creation it inflates the layout, then sets the version text view
 * once to "Ver " followed by the build's version name; nothing updates it later.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.mpsx.BuildConfig;
import com.ixtetec.mobile.dionysos.mpsx.R;

/**
 * 버전정보: shows the installed version.
 */
public class Activity_Version extends Activity_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);

		((TextView) findViewById(R.id.txt_version)).setText("Ver " + BuildConfig.VERSION_NAME);
	}
}
