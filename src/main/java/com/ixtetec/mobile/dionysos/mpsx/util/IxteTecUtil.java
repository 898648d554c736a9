/*
 * Bank and terminal helpers for the payment screens. getBankName turns two-digit bank codes into
 * display names, and getVanPort and getBankCode map the same four terminal codes to a Config port
 * and to a bank code. getVanIp picks an endpoint from the network operator name. Phone
 * certification has two parts. getCertInfo builds a JSON header with the terminal's MXID, serial
 * number and encoded phone number, sends it on a background thread and posts the raw result to the
 * handler as message 1402. checkCert checks a response array step by step and posts 1403 when
 * every check passes.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;

import java.io.UnsupportedEncodingException;

public class IxteTecUtil
{
	/**
	 * Codes are compared one by one in order, and several codes share the same name. Any code not
	 * listed, such as "38", "40" or a three-digit value, returns the catch-all name "기타은행". A null
	 * code throws NullPointerException at the first equals call.
	 */
	public String getBankName(String bankcd)
	{
		String return_string;

		if ( bankcd.equals("01") )
			return_string = "한국은행";
		else if ( bankcd.equals("02") )
			return_string = "산업은행";
		else if ( bankcd.equals("03") )
			return_string = "기업은행";
		else if ( bankcd.equals("04") )
			return_string = "국민은행";
		else if ( bankcd.equals("05") )
			return_string = "외환은행";
		else if ( bankcd.equals("06") )
			return_string = "국민은행";
		else if ( bankcd.equals("07") )
			return_string = "수협은행";
		else if ( bankcd.equals("08") )
			return_string = "수출입은행";
		else if ( bankcd.equals("09") )
			return_string = "수협중앙회";
		else if (bankcd.equals("10") )
			return_string = "농협중앙회";
		else if (bankcd.equals("11") )
			return_string = "농협중앙회";
		else if ( bankcd.equals("12") )
			return_string = "농협회원조합";
		else if (bankcd.equals("13") )
			return_string = "농협외원조합";
		else if ( bankcd.equals("14") )
			return_string = "농협외원조합";
		else if ( bankcd.equals("15") )
			return_string = "농협외원조합";
		else if (bankcd.equals("16") )
			return_string = "농협중앙회";
		else if (bankcd.equals("17") )
			return_string = "농협외원조합";
		else if (bankcd.equals("18") )
			return_string = "농협외원조합";
		else if ( bankcd.equals("19") )
			return_string = "국민은행";
		else if (bankcd.equals("20") )
			return_string = "우리은행";
		else if (bankcd.equals("21") )
			return_string = "신한은행";
		else if ( bankcd.equals("22") )
			return_string = "우리은행";
		else if ( bankcd.equals("23") )
			return_string = "sc제일은행";
		else if  (bankcd.equals("24") )
			return_string = "우리은행";
		else if  (bankcd.equals("25") )
			return_string = "하나은행";
		else if ( bankcd.equals("26") )
			return_string = "신한은행";
		else if ( bankcd.equals("27") )
			return_string = "한국씨티은행";
		else if (bankcd.equals("28") )
			return_string = "신한은행";
		else if ( bankcd.equals("29") )
			return_string = "국민은행";
		else if ( bankcd.equals("30") )
			return_string = "수협중앙회";
		else if ( bankcd.equals("31") )
			return_string = "iM뱅크";
		else if ( bankcd.equals("32") )
			return_string = "부산은행";
		else if ( bankcd.equals("33") )
			return_string = "하나은행";
		else if ( bankcd.equals("34") )
			return_string = "광주은행";
		else if ( bankcd.equals("35") )
			return_string = "제주은행";
		else if ( bankcd.equals("36") )
			return_string = "한국씨티은행";
		else if ( bankcd.equals("37") )
			return_string = "전북은행";
		else if ( bankcd.equals("39") )
			return_string = "경남은행";
		else if ( bankcd.equals("41") )
			return_string = "우리카드";
		else if ( bankcd.equals("42") )
			return_string = "국민카드";
		else if ( bankcd.equals("44") )
			return_string = "외환카드";
		else if ( bankcd.equals("45") )
			return_string = "새마을금고연합회";
		else if ( bankcd.equals("46") )
			return_string = "새마을금고연합회";
		else if ( bankcd.equals("47") )
			return_string = "신협중앙회";
		else if ( bankcd.equals("48") )
			return_string = "신협중앙회";
		else if ( bankcd.equals("49") )
			return_string = "신협중앙회";
		else if ( bankcd.equals("50") )
			return_string = "상호저축은행";
		else if ( bankcd.equals("51") )
			return_string = "기타외국계은행";
		else if ( bankcd.equals("52") )
			return_string = "모간스탠리은행";
		else if ( bankcd.equals("53") )
			return_string = "한국씨티은행";
		else if ( bankcd.equals("54") )
			return_string = "HSBC은행";
		else if ( bankcd.equals("55") )
			return_string = "도이치은행";
		else if ( bankcd.equals("56") )
			return_string = "알비에스은행";
		else if ( bankcd.equals("57") )
			return_string = "제이피모간체이스은행";
		else if ( bankcd.equals("58") )
			return_string = "미즈호코퍼레이트은행";
		else if ( bankcd.equals("59") )
			return_string = "미쯔비시토쿄UFJ은행";
		else if ( bankcd.equals("60") )
			return_string = "BOA";
		else if ( bankcd.equals("64") )
			return_string = "산림조합중앙회";
		else if ( bankcd.equals("71") )
			return_string = "지식경제부 우체국";
		else if ( bankcd.equals("72") )
			return_string = "지식경제부 우체국";
		else if ( bankcd.equals("73") )
			return_string = "지식경제부 우체국";
		else if ( bankcd.equals("74") )
			return_string = "지식경제부 우체국";
		else if ( bankcd.equals("75") )
			return_string = "지식경제부 우체국";
		else if ( bankcd.equals("76") )
			return_string = "신용보증기금";
		else if ( bankcd.equals("77") )
			return_string = "기술보증기금";
		else if ( bankcd.equals("79") )
			return_string = "국민은행";
		else if ( bankcd.equals("80") )
			return_string = "하나은행";
		else if ( bankcd.equals("81") )
			return_string = "하나은행";
		else if ( bankcd.equals("82") )
			return_string = "하나은행";
		else if ( bankcd.equals("83") )
			return_string = "우리은행";
		else if ( bankcd.equals("84") )
			return_string = "우리은행";
		else if ( bankcd.equals("85") )
			return_string = "새마을금고연합회";
		else if ( bankcd.equals("86") )
			return_string = "새마을금고연합회";
		else if ( bankcd.equals("88") )
			return_string = "신한은행";
		else if  (bankcd.equals("89") )
			return_string = "케이뱅크";
		else if ( bankcd.equals("90") )
			return_string = "카카오뱅크";
		else if  (bankcd.equals("92") )
			return_string = "토스뱅크";
		else if  (bankcd.equals("93") )
			return_string = "한국주택금융공사";
		else if ( bankcd.equals("94") )
			return_string = "서울보증보험";
		else if  (bankcd.equals("95") )
			return_string = "경찰청";
		else if ( bankcd.equals("96") )
			return_string = "한국전자금융(주)";
		else if  (bankcd.equals("99") )
			return_string = "금융결제원";
		else
			return_string = "기타은행";

		return return_string;
	}

	/**
	 * The progress dialog opened here is hidden on the permission failure and the encoding
	 * failure. On success it is left showing, and checkCert hides it only on its failure paths.
	 */
	public void getCertInfo(final Activity_Base context, final Handler _handler, Entity_BankCert bankCert)
	{
		context.showProgressDialog( "핸드폰 인증중..." );

		final BonaJsonManager reqMgr = new BonaJsonManager();

		reqMgr.setHeaderAttribute("MXID", bankCert.getMXID());
		// TERM_SN is trimmed so padding around the serial number is not sent. This call sits
		// outside the try block, so a null serial number throws to the caller.
		reqMgr.setHeaderAttribute("SERIAL_NO", bankCert.getTERM_SN().trim());

		// 사용가능 단말기 체크시 전화번호도 암호화 하여 넘겨준다.
		try
		{
			TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			// Without READ_PHONE_STATE the request is never sent; the dialog is hidden and a toast
			// is shown.
			if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				context.hideProgressDialog();
				Toast.makeText(context, "전화번호를 불러올 수 없습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			// The number is cut to its last ten characters and prefixed with "0". For example,
			// "+821012345678" keeps "1012345678" and becomes "01012345678". A null number or one
			// shorter than ten characters throws. The catch then sends an empty PHONE_NO and the
			// request still goes out.
			String myPhoneNum = phoneMgr.getLine1Number();
			myPhoneNum = "0"+ myPhoneNum.substring(myPhoneNum.length()-10, myPhoneNum.length());
			reqMgr.setHeaderAttribute("PHONE_NO", BonaCrypt.encode(myPhoneNum, "PHONE_NO"));
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			reqMgr.setHeaderAttribute("PHONE_NO", "");
		}

		// The transaction runs off the main thread because Android forbids network I/O there. The
		// result reaches the caller only through the handler, which runs on its own Looper's
		// thread.
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Message message = new Message();

					// Code 1402 tags the message as the certification response. Its obj holds
					// whatever BonaFspNet.transaction returned for the header built above.
					message.what = 1402;
					message.obj = BonaFspNet.transaction(
							Config.dionysos_server,
							"spay",
							"da550t0_s01",
							reqMgr.getJSONString());

					_handler.sendMessage(message);
				}
				catch( UnsupportedEncodingException e )
				{
					context.hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The checks run in a fixed order, and the first one that fails returns early: the response is
	 * valid, ERR_CD is "0000", there is at least one row, the expiry is not before today, STATUS
	 * is "0", and the permissionInfo column is "Y". Every failure hides the dialog, and all but
	 * the first show an alert. Any exception, such as a non-numeric EXP_DT, only hides the dialog
	 * and logs the error.
	 */
	public void checkCert(Activity_Base context, Handler _handler, String[] respMsg, String permissionInfo)
	{
		//0. FSP 응답 전문 검사
		if (!context.checkRespMsg(respMsg))
		{
			context.hideProgressDialog();
			return;
		}

		//1. 응답전문 Parsing
		try
		{
			BonaJsonManager jsonMgr = new BonaJsonManager(respMsg[0]);

			//2. 응답 메시지 체크 ( STEP "0000" 아닌 형태는 제외시킵니다. )
			if ( !jsonMgr.getHeaderAttribute("ERR_CD").equals("0000") )
			{
				context.hideProgressDialog();
				context.showAlert(jsonMgr.getHeaderAttribute("ERR_CD") + ":" + jsonMgr.getHeaderAttribute("ERR_MSG"));
				return;
			}

			if ( jsonMgr.getRowCount() == 0 )
			{
				context.hideProgressDialog();
				context.showAlert("휴대폰 인증정보가 없습니다.");
				return;
			}
			// Only the first row is checked, even when the response holds more.
			jsonMgr.setRowPosition(0);

			// Both sides are parsed as integers. EXP_DT is compared with the first eight
			// characters of BonaDateUtil.getDate(), so an expiry equal to today still passes and
			// only a strictly earlier value fails.
			if (Integer.parseInt(jsonMgr.getRowAttributeToString("EXP_DT")) < Integer.parseInt(BonaDateUtil.getDate().substring(0, 8)))
			{
				context.hideProgressDialog();
				context.showAlert("휴대폰 인증기간이 만료되었습니다.\n예시금융 고객센터 : 1500-0000");
				return;
			}

			if (!jsonMgr.getRowAttributeToString("STATUS").equals("0"))
			{
				context.hideProgressDialog();
				context.showAlert("사용이 중지된 핸드폰 입니다.");
				return;
			}

			// permissionInfo names a column in the row, so each caller chooses which permission
			// flag must be "Y".
			if ( !jsonMgr.getRowAttributeToString(permissionInfo).equals("Y") )
			{
				context.hideProgressDialog();
				context.showAlert("권한이 없습니다.");
				return;
			}

			Toast.makeText(context, "인증만료일시 : "+ BonaDateUtil.stringToFormatDate( jsonMgr.getRowAttributeToString("EXP_DT") ), Toast.LENGTH_SHORT ).show();
			// 위의 사용자 체크가 만족하다면 정상 흐름이므로

			_handler.sendEmptyMessage(1403);
		}
		catch ( Exception e )
		{
			context.hideProgressDialog();
			e.printStackTrace();
		}
	}

	public enum CARD_WORKING_STATE {
		CARD_WORKING_NONE,
		CARD_WORKING_ZP_MSR,
		CARD_WORKING_ZP_IC,
		CARD_WORKING_BXL_MSR,
		CARD_WORKING_BXL_IC
	}

	public void checkHandleMessage(Message inputMessage)
	{
		switch (inputMessage.what)
		{
			case 1402:
			{
				break;
			}

			case 1403:
			{
				break;
			}
		}
	}

	/**
	 * Picks the van endpoint from the network operator name. "SKTelecom" and "KT"/"olleh" must
	 * match exactly, while any name containing "LG" also matches. Other operators fall back to the
	 * "Ixtetec_VanIp" preference, or an empty string if it has never been saved.
	 */
	public String getVanIp(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkName = tm.getNetworkOperatorName();
		System.out.println("networkName : " + networkName);
		if(networkName.equals("SKTelecom")){
			return "192.168.215.184";
		}else if(networkName.equals("KT") || networkName.equals("olleh")){
			return "10.50.25.35";
		}
		else if(networkName.matches(".*LG.*")){
			return "10.120.1.2";
		}
		else
			return context.getSharedPreferences("pref",Context.MODE_PRIVATE).getString("Ixtetec_VanIp", "");
	}
	/**
	 * Two codes share the same port constant. Any other code returns an empty string, and a null
	 * code throws NullPointerException.
	 */
	public String getVanPort( String van_cd ) {
		if ( van_cd.equals("BK05") )
			return Config.Ixtetec_VanPort_KT_CH;
		else if ( van_cd.equals("BK91") )
			return Config.Ixtetec_VanPort_KT_CH;
		else if ( van_cd.equals("BK31") )
			return Config.Ixtetec_VanPort_KT_DG;
		else if ( van_cd.equals("BK35") )
			return Config.Ixtetec_VanPort_KT_WR;

		return "";
	}
	/**
	 * The gateway address and port come straight from Config and do not depend on the network
	 * operator, unlike getVanIp.
	 */
	public String getVanIpGW() {
		return Config.Ixtetec_VanIp_GW;
	}
	public String getVanPortGW() {
		return Config.Ixtetec_VanPort_GW;
	}
	/**
	 * The same four terminal codes as getVanPort map to two-digit bank codes that getBankName can
	 * resolve. For example, "BK31" returns "31". Unknown codes return an empty string, which
	 * getBankName turns into its catch-all name.
	 */
	public String getBankCode( String van_cd )
	{
		if ( van_cd.equals("BK05") )
			return "21";
		else if ( van_cd.equals("BK91") )
			return "11";
		else if ( van_cd.equals("BK31") )
			return "31";
		else if ( van_cd.equals("BK35") )
			return "20";

		return "";
	}
}
