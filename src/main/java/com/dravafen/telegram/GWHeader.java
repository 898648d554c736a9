/*
 * Builds the 12-byte gateway header from a 3-byte system code fixed to HDR, a 4-byte length slot
 * and a 5-byte work id chosen from PDAInfo's bank code. The arrays are allocated before
 * ClassUtil.initializeFieldSpace and the setters run, because each setter copies into the existing
 * array.
 */
package com.dravafen.telegram;

import com.dravafen.info.PDAInfo;
import com.dravafen.util.ClassUtil;

public class GWHeader implements Telegram {

	private byte[] systemCode;

	private byte[] otherTotalLength;

	private byte[] workId;

	public static final int totalLength = 12;

	public GWHeader() {
		systemCode = new byte[3];
		otherTotalLength = new byte[4];
		workId = new byte[5];
		ClassUtil.initializeFieldSpace(getFieldNameList(), this);
		setSystemCode("HDR".getBytes());
		// Bank codes 21 and 11 both map to GW040, 31 maps to GW043 and 20 maps to GW042; any other
		// code leaves workId as initialized.
		if (PDAInfo.getBank_code().equals("21")) {
			setWorkId("GW040".getBytes());
		}
		else if (PDAInfo.getBank_code().equals("11")) {
			setWorkId("GW040".getBytes());
		}
		else if (PDAInfo.getBank_code().equals("31")) {
			setWorkId("GW043".getBytes());
		}
		else if (PDAInfo.getBank_code().equals("20")) {
			setWorkId("GW042".getBytes());
		}
	}

	public byte[] getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(byte[] systemCode) {
		System.arraycopy(systemCode, 0, this.systemCode, 0, systemCode.length);
	}
	
	/**
	 * This class never sets otherTotalLength; it stays as initialized unless a caller uses the
	 * setter.
	 */
	public byte[] getOtherTotalLength() {
		return otherTotalLength;
	}
	public void setOtherTotalLength(byte[] otherTotalLength) {
		System.arraycopy(otherTotalLength, 0, this.otherTotalLength, 0, otherTotalLength.length);
	}
	
	public byte[] getWorkId() {
		return workId;
	}
	public void setWorkId(byte[] workId) {
		System.arraycopy(workId, 0, this.workId, 0, workId.length);
	}

	public String[] getFieldNameList() {
		return new String[] {
				"systemCode",
				"otherTotalLength",
				"workId" };
	}

	public int getTotalLength() {
		return totalLength;
	}

}
