package com.ixtetec.mobile.dionysos.mpsx.entity;

public class Entity_MicCreditReader {

	private boolean IS_HEADSET_ON = false; /* 헤드셋 연결 여부 */
	
	private int			ERROR_NO;
	/**
	 * The three times are independent longs, and nothing here derives RESP_TIME from the other
	 * two, so whoever sets them must keep them consistent.
	 */
	private long		RCV_ST_TIME;
	private long		RCV_NOW_TIME;
	private long		RESP_TIME;
	private byte[] 		RCV_RESP;
	private byte[] 		RCV_DATA;
	/**
	 * Set separately from RCV_DATA and never checked against RCV_DATA.length here.
	 */
	private int			RCV_DATA_LENGTH;
	
	private String 		FW_VER;
	private int 		VOLTAGE;
	private char 		RESP_CODE;
	/**
	 * A signed byte, so a raw value above 127 reads back negative: 0xC8 comes back as -56, and
	 * masking with 0xFF restores 200.
	 */
	private byte 		REST_STAT;
	private boolean 	IS_BATT_WARN; 	/* Battery Warning */
	private boolean 	IS_IC_PRESENT; 	/* IC CARD In */
	private boolean 	IS_IC_ACTIVATE; /* IC Activate */
	private boolean 	IS_IC_DEVICE; 	/* IC Device On */
	
	/**
	 * Each track keeps its own error number and text, so one track's data can sit beside another
	 * track's error without any cross-check.
	 */
	private int T1_ERROR_NO;	/* ERROR_NO */
	private int T2_ERROR_NO;	
	private int T3_ERROR_NO;	
	private String T1_DATA;		/* DATA */
	private String T2_DATA;
	private String T3_DATA;

	
	public Entity_MicCreditReader() {
	}
	
	public boolean getIS_HEADSET_ON(){ return IS_HEADSET_ON;}
	public void setIS_HEADSET_ON(boolean IS_HEADSET_ON){this.IS_HEADSET_ON = IS_HEADSET_ON;}
	
	public int getERROR_NO(){return ERROR_NO;}
	public void setERROR_NO(int ERROR_NO){this.ERROR_NO = ERROR_NO;}
	
	public long getRCV_ST_TIME(){return RCV_ST_TIME;};
	public void setRCV_ST_TIME(long RCV_ST_TIME){this.RCV_ST_TIME = RCV_ST_TIME;}

	public long getRCV_NOW_TIME(){return RCV_NOW_TIME;};
	public void setRCV_NOW_TIME(long RCV_NOW_TIME){this.RCV_NOW_TIME = RCV_NOW_TIME;}

	public long getRESP_TIME(){return RESP_TIME;}
	public void setRESP_TIME(long RESP_TIME){this.RESP_TIME = RESP_TIME;}

	public byte[] getRCV_RESP(){return RCV_RESP;}
	public void setRCV_RESP(byte[] RCV_RESP){this.RCV_RESP = RCV_RESP;}

	public byte[] getRCV_DATA(){return RCV_DATA;}
	public void setRCV_DATA(byte[] RCV_DATA){this.RCV_DATA = RCV_DATA;}

	public int getRCV_DATA_LENGTH(){return RCV_DATA_LENGTH;}
	public void setRCV_DATA_LENGTH(int RCV_DATA_LENGTH){this.RCV_DATA_LENGTH = RCV_DATA_LENGTH;}
	
	/* getStatus Info - start */
	public String getFW_VER(){return FW_VER;}
	public void setFW_VER(String FW_VER){this.FW_VER = FW_VER;}
	public int getVOLTAGE(){return VOLTAGE;}
	public void setVOLTAGE(int VOLTAGE){this.VOLTAGE = VOLTAGE;}
	public char getRESP_CODE() {return RESP_CODE;}
	public void setRESP_CODE(char RESP_CODE) {this.RESP_CODE = RESP_CODE;}
	public byte getREST_STAT(){return REST_STAT;}
	public void setREST_STAT(byte REST_STAT){this.REST_STAT = REST_STAT;}
	public boolean getIS_BATT_WARN(){return IS_BATT_WARN;}
	public void setIS_BATT_WARN(boolean IS_BATT_WARN){this.IS_BATT_WARN = IS_BATT_WARN;}
	public boolean getIS_IC_PRESENT(){return IS_IC_PRESENT;}
	public void setIS_IC_PRESENT(boolean IS_IC_PRESENT){this.IS_IC_PRESENT = IS_IC_PRESENT;}
	public boolean getIS_IC_ACTIVATE(){return IS_IC_ACTIVATE;}
	public void setIS_IC_ACTIVATE(boolean IS_IC_ACTIVATE){this.IS_IC_ACTIVATE = IS_IC_ACTIVATE;}
	public boolean getIS_IC_DEVICE(){return IS_IC_DEVICE;}
	public void setIS_IC_DEVICE(boolean IS_IC_DEVICE){this.IS_IC_DEVICE = IS_IC_DEVICE;}
	/* getStatus Info - end */
	
	/* getTrackData Info - start */
	public int  getT1_ERROR_NO(){return T1_ERROR_NO;}
	public void setT1_ERROR_NO(int T1_ERROR_NO){this.T1_ERROR_NO = T1_ERROR_NO;}
	
	public int  getT2_ERROR_NO(){return T2_ERROR_NO;}
	public void setT2_ERROR_NO(int T2_ERROR_NO){this.T2_ERROR_NO = T2_ERROR_NO;}
	
	public int  getT3_ERROR_NO(){return T3_ERROR_NO;}
	public void setT3_ERROR_NO(int T3_ERROR_NO){this.T3_ERROR_NO = T3_ERROR_NO;}
	
	public String getT1_DATA(){ return T1_DATA;}
	public void setT1_DATA(String T1_DATA){this.T1_DATA = T1_DATA;}
	
	public String getT2_DATA(){ return T2_DATA;}
	public void setT2_DATA(String T2_DATA){this.T2_DATA = T2_DATA;}
	
	public String getT3_DATA(){ return T3_DATA;}
	public void setT3_DATA(String T3_DATA){this.T3_DATA = T3_DATA;}
	
	
	/* getTrackData Info - end */

}
