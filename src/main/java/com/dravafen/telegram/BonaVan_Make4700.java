/*
 * Builds the 320-byte product data body of the 4700 telegram from the PuDataInfo slots. The
 * constructor first passes the field list to ClassUtil.initializeFieldSpace, then writes each
 * filled slot into its own 32-byte part of puData.
 */
package com.dravafen.telegram;

import com.dravafen.info.PuDataInfo;
import com.dravafen.util.ClassUtil;
import com.dravafen.util.PaddingUtil;

/**
 *  BonaVan 4700 전문 (상품 Data)
 *  
 *  상품 Data 10 건, 건당 32 bytes
 *  1. 자료구분 dataType 1
 *  2. 상품코드 goodCd 13
 *  3. 상품금액 sub 13
 *  4. 상품수량 goodCnt 5
 *  
 */
public class BonaVan_Make4700 implements Telegram {

	/**
	 * 10 * (1+13+13+5) = 320 bytes.
	 */
	private int totalLength = 320;
	private static final int PU_DATA_SIZE = 32;
	private byte[] puData = new byte[320];

	public BonaVan_Make4700() 
	{
		ClassUtil.initializeFieldSpace(this.getFieldNameList(), this);
		
		PuDataInfo[] puDataInfos = PuDataInfo.getInstance();
		
		// Slots without a product code stay blank.
		for(int idx=0; idx<puDataInfos.length; idx++){
			if(puDataInfos[idx] == null || puDataInfos[idx].getDataType().length() == 0) {
				continue;
			}
			// Each item is the data type, then the code right-padded with spaces to 13, then the
			// amount and count left-padded with zeros to 13 and 5. For example, type "1", code
			// "A1", sub 1500 and count 2 give "1A1", eleven spaces, "0000000001500" and "00002".
			String item = puDataInfos[idx].getDataType()
					+ PaddingUtil.getRightPaddingSpace(puDataInfos[idx].getGoodCd(), 13)
					+ PaddingUtil.getLeftPaddingZeroLong(puDataInfos[idx].getSub(), 13)
					+ PaddingUtil.getLeftPaddingZeroInt(puDataInfos[idx].getGoodCnt(), 5);
			byte[] itemByte = item.getBytes();
			// The item is copied at its slot's own offset, so a skipped slot leaves a gap and
			// later items keep their place. Slot 3, for example, starts at byte 96.
			System.arraycopy(itemByte, 0, this.puData, idx * PU_DATA_SIZE, itemByte.length);
		}
	}	
	
	public byte[] getPuData() {
		return puData;
	}
	public void setPuData(byte[] puData) {
		System.arraycopy(puData, 0, this.puData, 0, (puData).length);
	}
	
	public String[] getFieldNameList() {
		return new String[] { "puData" };
	}
	
	public int getTotalLength() {
		return totalLength;
	}
}
