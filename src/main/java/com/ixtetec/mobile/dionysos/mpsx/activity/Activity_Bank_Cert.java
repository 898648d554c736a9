/*
 * Shows the bank terminal certificates stored on the phone and fills the detail fields from the
 * chosen row. It registers or refreshes a terminal through the Cd_Cert dialog. The dialog answers
 * in onCertDialogReturn, which sends the business and serial numbers to the server on a worker
 * thread. The reply goes through _handler to saveCert on the activity's thread, which stores the
 * rows and reloads the list.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dravafen.util.ClassUtil;
import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Cert;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Cert;
import com.ixtetec.mobile.dionysos.mpsx.ul.adapter.ul_bank_cert_item_adapter;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaJsonManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 인증등록: the terminal certificates stored on the phone. A terminal is registered with its
 * business number and serial; the app's server answers with the terminal's certificate rows.
 */
public class Activity_Bank_Cert extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener, Icd_Cert {

	ListView _listView;
	EditText _edtAddr;
	EditText _edtMxId;
	EditText _edtTelNo;
	EditText _edtTermId;
	Button _btnCert;
	Button _btnRefresh;

	Dal_Bank _dalBank;
	ArrayList<Entity_BankCert> _arrEntityBankCert;
	/**
	 * _adapter._selectpos holds the selected row. onItemClick sets it, and the refresh button
	 * reads it.
	 */
	ul_bank_cert_item_adapter _adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();
		_dalBank = new Dal_Bank();
		reloadHeader();
	}

	private void initLayout() {
		setContentView(R.layout.activity_bank_cert);

		_listView = (ListView) findViewById(R.id.lv_bank_cert);
		_edtAddr = (EditText) findViewById(R.id.edt_bank_cert_ADDR);
		_edtMxId = (EditText) findViewById(R.id.edt_bank_cert_MX_ID);
		_edtTelNo = (EditText) findViewById(R.id.edt_bank_cert_TEL_NO);
		_edtTermId = (EditText) findViewById(R.id.edt_bank_cert_TERM_ID);
		_btnCert = (Button) findViewById(R.id.btn_bank_cert);
		_btnRefresh = (Button) findViewById(R.id.btn_bank_cert_refresh);

		_listView.setOnItemClickListener(this);
		_btnCert.setOnClickListener(this);
		_btnRefresh.setOnClickListener(this);
	}

	private void reloadHeader() {
		// A new adapter is built on every reload, so the list shows what the Dal returns now. When
		// rows exist, the first one is selected by calling onItemClick directly; that method uses
		// only the position argument.
		_arrEntityBankCert = _dalBank.getBankCert(this);
		_adapter = new ul_bank_cert_item_adapter(this, _arrEntityBankCert);
		_listView.setAdapter(_adapter);

		if (_arrEntityBankCert.size() != 0) {
			onItemClick(null, null, 0, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Entity_BankCert cert = _arrEntityBankCert.get(position);
		_adapter._selectpos = position;
		_edtAddr.setText(cert.getADDR());
		_edtMxId.setText(cert.getMXID());
		_edtTelNo.setText(cert.getTEL_NO());
		_edtTermId.setText(cert.getTERM_ID());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_bank_cert) {
			// A new registration opens the dialog with only "BB". The refresh button instead
			// passes the stored terminal's type, serial and business number.
			new Cd_Cert(this, "BB").show();
		} else if (v.getId() == R.id.btn_bank_cert_refresh) {
			// The selected terminal is asked for again, with its numbers filled in.
			if (_arrEntityBankCert.size() == 0) {
				// With no stored rows there is no terminal to ask for again, so the store is just
				// read again.
				reloadHeader();
			} else {
				Entity_BankCert cert = _arrEntityBankCert.get(_adapter._selectpos);
				new Cd_Cert(this, cert.getVAN_TYP(), cert.getTERM_SN(), cert.getBUSINESS_NO()).show();
			}
		}
	}

	@Override
	public void onCertDialogReturn(String bizNo, String termSn, String vanTyp) {
		// Both numbers are trimmed before the empty check and again before sending, so input made
		// only of spaces counts as missing.
		if (bizNo.trim().equals("")) {
			showAlert("사업자번호를 입력하세요.");
			return;
		}
		if (termSn.trim().equals("")) {
			showAlert("단말기 시리얼번호를 입력하세요.");
			return;
		}

		final BonaJsonManager reqMgr = new BonaJsonManager();
		reqMgr.setHeaderAttribute("BUSINESS_NO", bizNo.trim());
		reqMgr.setHeaderAttribute("TERM_SN", termSn.trim());

		showProgressDialog("단말기 인증중...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message message = new Message();
					message.what = 1;
					// The server call runs off the main thread. Its String[] result travels in
					// msg.obj with what 1. An UnsupportedEncodingException is sent as what 2,
					// which the handler only uses to close the progress dialog.
					message.obj = BonaFspNet.transaction(Config.dionysos_server, "spay", "da550t0_s02", reqMgr.getJSONString());
					_handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					_handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * The Handler is created with no arguments while the activity's fields are initialised, so its
	 * messages run on the activity's main thread, where the dialog and views may be touched.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			// Only when checkRespMsg accepts the array is element 0 parsed as the JSON reply.
			if (msg.what == 1 && checkRespMsg((String[]) msg.obj)) {
				saveCert(new BonaJsonManager(((String[]) msg.obj)[0]));
			}
		}
	};

	/**
	 * Each response row holds the certificate columns under their entity names.
	 */
	private void saveCert(BonaJsonManager jsonMgr) {
		// Any ERR_CD other than 0000 shows the code and message and stores nothing.
		if (!jsonMgr.getHeaderAttributeToString("ERR_CD").equals("0000")) {
			showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, jsonMgr.getHeaderAttributeToString("ERR_CD") + ":" + jsonMgr.getHeaderAttributeToString("ERR_MSG"));
			return;
		}

		ArrayList<Entity_BankCert> certs = new ArrayList<Entity_BankCert>();
		for (int i = 0; i < jsonMgr.getRowCount(); i++) {
			jsonMgr.setRowPosition(i);
			Entity_BankCert cert = new Entity_BankCert();
			for (Object key : jsonMgr.getRow().keySet()) {
				try {
					// Each column key becomes a setter name through ClassUtil.toSetterName and is
					// called with the row's text value. A key with no matching String setter
					// throws; the error is printed and the key skipped, and the row is still added
					// with its other columns.
					Entity_BankCert.class.getMethod(ClassUtil.toSetterName((String) key), String.class)
							.invoke(cert, jsonMgr.getRowAttributeToString((String) key));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			certs.add(cert);
		}

		// A reply with no rows is reported like a failed insert. After a successful insert,
		// reloadHeader rereads the store and selects the first row again.
		if (certs.size() == 0 || !_dalBank.insertBankCert(this, certs)) {
			showAlert("인증정보를 저장하지 못했습니다.");
			return;
		}
		Toast.makeText(this, "인증등록이 완료되었습니다.", Toast.LENGTH_SHORT).show();
		reloadHeader();
	}
}
