package com.dravafen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Common helpers of the VAN library: argument check, network check, date/time text and the
 * internal telegram numbers.
 */
public class Util {

	/** Last PDA internal telegram number (5 digits, 1 to 99999). */
	private static int bonaVanTransNo = 0;
	/** Last Dongle transaction serial (6 digits, 1 to 999999). */
	private static int bonaVanTransNoDG = 0;

	/**
	 * Only null is refused: empty or blank texts are valid values of a telegram field.
	 * @param list 전문 송신 함수의 인자 목록
	 * @return 모든 인자가 null 이 아니면 true
	 */
	public static boolean getValidationCheck(List<String> list) {
		if (list == null) {
			return false;
		}
		for (String value : list) {
			if (value == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 현재 연결된 네트워크가 있는지 확인한다.
	 * @return 연결된 네트워크가 있으면 true
	 */
	public static boolean getNetworkCheck(Context context) {
		// getActiveNetworkInfo returns null when no network is active.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			Log.i("Util", "network : not connected");
			return false;
		}
		Log.i("Util", "network : " + activeNetwork.getTypeName());
		return true;
	}

	/**
	 * @return 오늘 일자 (yyyyMMdd)
	 */
	public static String getDateFormat() {
		// A new formatter is made on each call, since SimpleDateFormat is not thread-safe. It uses
		// the device's time zone.
		return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
	}

	/**
	 * @return 현재 시각 (HHmmss)
	 */
	public static String getTimeFormat() {
		return new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
	}

	/**
	 * Every telegram takes the next number whatever its Tr Code; after 99999 it starts again at 1.
	 * @param trCode 전문 Tr Code
	 * @return PDA 내부 전문번호
	 */
	public static synchronized int getBonaVanTransNo(int trCode) {
		// Synchronized, so two threads never receive the same number. For example, 5 becomes 6 and
		// 99999 becomes 1. trCode is only logged.
		bonaVanTransNo = bonaVanTransNo >= 99999 ? 1 : bonaVanTransNo + 1;
		Log.d("Util", "trCode : " + trCode + ", pdaTransNo : " + bonaVanTransNo);
		return bonaVanTransNo;
	}

	/**
	 * After 999999 it starts again at 1.
	 * @return Dongle 거래일련번호
	 */
	public static synchronized int getBonaVanTransNoDG() {
		// For example, 999999 becomes 1. The counter starts at 0 on each process start.
		bonaVanTransNoDG = bonaVanTransNoDG >= 999999 ? 1 : bonaVanTransNoDG + 1;
		return bonaVanTransNoDG;
	}
}
