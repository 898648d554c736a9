/*
 * Cuts one received byte array into fixed-width telegram objects: a VAN common part at offset
 * zero, a bank header right after it, a data part at the body position and a trailer after the
 * body. Each getter copies its slice into a new array and passes it to parse. Parse walks the
 * target's field names in order and fills each field by reflection with as many bytes as that
 * field already holds.
 */
package com.dravafen.parser;

import android.util.Log;

import com.dravafen.telegram.BonaVan_MakeBody;
import com.dravafen.telegram.Telegram;
import com.dravafen.telegram.TelegramHeader;
import com.dravafen.telegram.TelegramHeader4700;
import com.dravafen.telegram.TelegramHeaderDG;
import com.dravafen.telegram.VanCommon;
import com.dravafen.util.ClassUtil;
import com.dravafen.util.Crypt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TelegramParser {

	private String TAG = this.getClass().getName();
	/**
	 * The whole received telegram; every getter reads its slice from this array and none of them
	 * changes it.
	 */
	private byte[] baTelegram;

	public TelegramParser(byte[] baTelegram)
	{
		this.baTelegram = baTelegram;
	}

	public byte[] getBaTelegram() {
		return baTelegram;
	}

	/**
	 * VAN 공통 전문 파싱
	 * @return VAN 공통 전문
	 */
	public Telegram getVanCommon() {

		Log.i(TAG,"##VAN COMMON PARSE##");
		VanCommon vanCommon = new VanCommon();
		byte[] byTelegram = new byte[Crypt.VCD_HEADER_SIZE];
		System.arraycopy(this.baTelegram, 0, byTelegram, 0, Crypt.VCD_HEADER_SIZE);

		return this.parse(vanCommon, byTelegram);
	}

	/**
	 * 전송부 전문 파싱
	 * @return 전송부 전문
	 */
	public Telegram getTelegramHeader(String sTransactionCode) throws Exception{
		Log.i(TAG,"##TELEGRAM HEADER PARSE##");
		// Switching on a null code throws NullPointerException. The 4700 and DG cases and the
		// default all copy the same header slice and differ only in the class it is parsed into.
		switch (sTransactionCode) {
		case "4700":
			TelegramHeader4700 telegramHeader4700 = new TelegramHeader4700();
			byte[] byTelegram = new byte[Crypt.BANK_HEADER_SIZE];
			System.arraycopy(this.baTelegram, Crypt.VCD_HEADER_SIZE, byTelegram, 0, Crypt.BANK_HEADER_SIZE);

			return this.parse(telegramHeader4700, byTelegram);
		case "DG":
			TelegramHeaderDG telegramHeaderDG = new TelegramHeaderDG();
			byTelegram = new byte[Crypt.BANK_HEADER_SIZE];
			System.arraycopy(this.baTelegram, Crypt.VCD_HEADER_SIZE, byTelegram, 0, Crypt.BANK_HEADER_SIZE);

			return this.parse(telegramHeaderDG, byTelegram);
		default:
			TelegramHeader telegramHeader = new TelegramHeader();
			byTelegram = new byte[Crypt.BANK_HEADER_SIZE];

			System.arraycopy(this.baTelegram, Crypt.VCD_HEADER_SIZE, byTelegram, 0, Crypt.BANK_HEADER_SIZE);

			return this.parse(telegramHeader, byTelegram);
		}
	}

	/**
	 * 데이터부 전문 파싱
	 * @return 데이터부 전문
	 */
	public Telegram getTelegramData(Telegram obj) {
		Log.i(TAG,"##DATA TELEGRAM PARSE##");
		// The length comes from the target object, so the received data part must be at least as
		// long as obj declares, or arraycopy throws.
		byte[] byTelegram = new byte[obj.getTotalLength()];

		// data part starts after the VAN common part (42) and the header (150)
		System.arraycopy(this.baTelegram, Crypt.BANK_BODY_POS,
				byTelegram, 0, obj.getTotalLength());

		return this.parse(obj, byTelegram);
	}
	/**
	 * 트레일러 전문 파싱
	 * @return 트레일러 전문
	 */
	public Telegram getTelegrmTrailer(Telegram obj) {
		Log.i(TAG,"##TRAILER TELEGRAM PARSE##");
		byte[] byTelegram = new byte[obj.getTotalLength()];
		// The trailer starts where the body ends, taking the body length from the static
		// BonaVan_MakeBody.totalLength rather than from any data object.
		System.arraycopy(baTelegram, BonaVan_MakeBody.totalLength
				+ Crypt.BANK_BODY_POS, byTelegram, 0,
				obj.getTotalLength());

		return this.parse(obj, byTelegram);
	}

	private Telegram parse(Telegram obj, byte[] byTelegram) {
		int iIndex = 0;
		Class c = obj.getClass();

		Method method;
		byte[] field;
		String[] fieldNames = obj.getFieldNameList();

		// Reflection failures are only printed, so the object comes back with the fields before
		// the failing one filled; an out-of-range arraycopy is not among these exceptions and
		// propagates to the caller.
		try {
			// Offsets accumulate in getFieldNameList order; for BonaVan_Make4300 the fields land
			// at 0 (16 bytes), 16 (16), 32 (8) and 40 (232), ending at 272.
			for (String fieldName : fieldNames) {
				method = c.getMethod(ClassUtil.toSetterName(fieldName),
						new Class[] { byte[].class });
				// The getter is invoked only for its current array length, which decides how many
				// bytes this field consumes.
				field = new byte[((byte[]) c.getMethod(
						ClassUtil.toGetterName(fieldName), new Class[] {})
						.invoke(obj, new Object[] {})).length];

				System.arraycopy(byTelegram, iIndex, field, 0, field.length);

				iIndex += field.length;

				method.invoke(obj, new Object[] { field });
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return obj;
	}

}
