/*
 * Encrypts and decrypts bank telegrams with one of two security libraries, chosen by a 4-character
 * system ID, and saves a public key taken from a response. In gateway mode each buffer starts with
 * a 12-byte local header. That header is cut off before the library call and copied back in front
 * of the result. The MS library instance is created only in saveKey, reached from makeKeyFile for
 * BK05 and BK91. So for those IDs a key must be saved before encrypting or decrypting.
 */
package com.dravafen.util;

import android.util.Log;

import com.dravafen.bonavan.BN_Bank;
import com.ms.security.ByteArray2Hex;
import com.ms.security.MSecurity4A;
import com.ms.zcwoori.security.ZcWooriMSecurity;


public class Crypt {
	/**
	 * This equals TelegramTrailer.totalLength, while DGBANK_HEADER_SIZE and VCD_HEADER_SIZE equal
	 * the lengths of TelegramHeaderDG and VanCommon.
	 */
	public static final int TAILER_SIZE = 48;
	public static final int DG_BANK_CARDMSDATA = 132;
	public static final int DG_BANK_PUBLICKEY  = 392;
	
	public static final int DG_BANK_PUBLICKEY3 = 285;
	
	public static final int DGBANK_KEY_SIZE		  = 47;	
	public static final int DGBANK_HEADER_SIZE	  = 90;		
	

	/**
	 * The offsets add up as 42+150=192 for BANK_BODY_POS, 192+272=464 for this key position and
	 * 464+48=512 for MAX_TEL_SIZE. DGBANK_BODY_POS is 42+90=132.
	 */
	public static final int BANK_KEY_POS	      = 464;
	public static final int BANK_BODY_POS         = 192;
	

	public static final int MAX_TEL_SIZE          = 512;
	public static final int BANK_HEADER_SIZE      = 150;
	
	public static final int VCD_HEADER_SIZE       = 42; /* Const VR부문 */
	public static final int GW_HEADER_SIZE        = 12; /* Gateway local Header 부분*/
	
	public static final int DGBANK_BODY_POS         = 132;
	public static final int BANK_BODY_SIZE          = 272;
	
	/**
	 * This stays null until saveKey runs, and the BK05/BK91 branches of encrypto and decrypto call
	 * it.
	 */
	private static MSecurity4A mSecurity;
	private static ZcWooriMSecurity wmSecurity = new ZcWooriMSecurity();
	
    public static boolean makeKeyFile(byte[] bArray) {
        System.out.println("makeKeyFile start");
        System.out.println("makeKeyFile source.length=" + bArray.length);
        
        // The size works out to 4 bytes, read just after the 42-byte block at offset 42, or at 54
        // when the gateway header comes first.
        byte[] pzPublicKeyType = new byte[VCD_HEADER_SIZE-38]; /* 4바이트 시스템 ID */
        String kSystemID="";
    
        /*Gateway system일 경우 12byte local header가 붙으므로 거래구문을 추출할 때 감안한다.*/
        if(BN_Bank.isGW()) {
        	System.arraycopy(bArray, GW_HEADER_SIZE+VCD_HEADER_SIZE, pzPublicKeyType, 0,pzPublicKeyType.length);
        } else {
        	System.arraycopy(bArray, VCD_HEADER_SIZE, pzPublicKeyType, 0,pzPublicKeyType.length);
        }
        kSystemID    = new String(pzPublicKeyType);
        System.out.println("makeKeyFile systemId="+kSystemID);
        
        /*BK05, BK91의 경우만 키를 저장한다.*/
        
        if ( kSystemID.equals("BK05") ||  kSystemID.equals("BK91")){
        	// Only 48 key bytes are copied into this 128-byte buffer. The other 80 stay zero but
        	// are still hex-encoded by saveKey.
        	byte[] b=new byte[128];
        	if(BN_Bank.isGW()) {
        		
        		int start=BANK_KEY_POS+GW_HEADER_SIZE;
        		System.out.println("makeKeyFile start index="+start);
        		System.out.println("makeKeyFile TAILER_SIZE="+TAILER_SIZE);
        		System.arraycopy(bArray,start,b,0,TAILER_SIZE);
        	} else {
        		System.out.println("makeKeyFile start index="+BANK_KEY_POS);
        		System.out.println("makeKeyFile TAILER_SIZE="+TAILER_SIZE);
        		System.arraycopy(bArray,BANK_KEY_POS,b,0,TAILER_SIZE);
        	}
        	
        	 /*public key 저장*/
            return saveKey(b);
        }
        
        // Other system IDs have no key to save and count as success.
        return true;
    }
    
    /**
     * Returns false only when init throws. Because the new instance is assigned before init, it
     * replaces the old one even then.
     */
    private static boolean saveKey(byte[] b){
    	System.out.println("saveKey start");
    	String hexStr = ByteArray2Hex.byteArrayToHex(b);
    	MSecurity4A.setSavePublicKey(BN_Bank.getContext(), hexStr);
        // initialization
        mSecurity = new MSecurity4A();
        try {
        	mSecurity.init(BN_Bank.getContext());
		} catch (Exception e) {
			Log.e("Crypt", e.getMessage(), e);
			return false;
		}
		return true;
    }
    
    /**
     * 전문암호화화
     * @param systemId
     * @param source            전문문자 byte 배열
     * @return retBuf           암호화된 문자 배열
     */
	public static byte[] encrypto(String systemId, byte[] source, int packetSize, int keySize) {
		System.out.println("encrypto start");
		byte[] tempSource;
		byte[] tempBuf;
		
		// In gateway mode, a source shorter than 12 bytes gives a negative array size and throws.
		if(BN_Bank.isGW()){
			tempSource = new byte[(source.length-GW_HEADER_SIZE)];
			for(int i=0; i<tempSource.length; i++){
				tempSource[i] = source[i+GW_HEADER_SIZE];
			}
		}else{
			tempSource    = source;
		}

		System.out.println("encrypto (byte) source.length    ="+source.length);
		System.out.println("encrypto (byte) tempSource.length="+tempSource.length);
		System.out.println("encrypto isGW="+BN_Bank.isGW());
		
		System.out.println("encrypto systemId="+systemId);
		// BK05 and BK91 use the saved-key library. BK35 uses the other library with the fixed key
		// position. Every other ID uses the other library at offset 132, with the caller's
		// packetSize and keySize.
		if ( systemId.equals("BK05") ||  systemId.equals("BK91") ) {	/* MS */
			tempBuf = mSecurity.msEncrypt(systemId, tempSource, BANK_BODY_POS, BANK_BODY_SIZE);
			
		} else if ( systemId.equals("BK35") ) {
			tempBuf = wmSecurity.msEncrypt(systemId, tempSource, BANK_BODY_POS, BANK_BODY_SIZE, BANK_KEY_POS);
			
		} else { 								/* VK */
			tempBuf = wmSecurity.msEncrypt(systemId, tempSource, DG_BANK_CARDMSDATA, packetSize, keySize);
		}
		
		byte[] retBuf;
		// The original 12 header bytes go back in front, so the result is 12 bytes longer than the
		// library output. For example, 500 output bytes return as 512.
		if(BN_Bank.isGW()){
			retBuf = new byte[tempBuf.length+GW_HEADER_SIZE];
			for(int i=0; i<GW_HEADER_SIZE; i++){
				retBuf[i] = source[i];
			}
			for(int i=0; i<tempBuf.length; i++){
				retBuf[i+GW_HEADER_SIZE] = tempBuf[i];
			}
		}else{
			retBuf = tempBuf;
		}
		System.out.println("encrypto p2 finish");
		
		return retBuf;
	}
	
    /**
     * 전문복호화화
     * @param systemId
     * @param response          전문문자 byte 배열
     * @return retBuf           복호화된 문자 배열
     */
	public static byte[] decrypto(String systemId, byte[] response) {
		System.out.println("decrypto start");
		byte[] tempResponse;
		
		if(BN_Bank.isGW()){
			tempResponse = new byte[(response.length-GW_HEADER_SIZE)];
			for(int i=0; i<tempResponse.length; i++){
				tempResponse[i] = response[i+GW_HEADER_SIZE];
			}
		}else{
			tempResponse = response;
		}

		System.out.println("decrypto (byte) response.length    ="+response.length);
		System.out.println("decrypto (byte) tempResponse.length="+tempResponse.length);		

		byte[] tempBuf;
		// Unlike encrypto, there is no BK35 or packet-size branch: every other ID decrypts with
		// the fixed body and key positions.
		if ( systemId.equals("BK05") ||  systemId.equals("BK91") ) {	/* MS */
			tempBuf = mSecurity.msDecrypt(systemId, tempResponse, BANK_BODY_POS, BANK_BODY_SIZE);
			
		} else {								/* VK*/
			tempBuf = wmSecurity.msDecrypt(systemId, tempResponse, BANK_BODY_POS, BANK_BODY_SIZE, BANK_KEY_POS);
		}
	
		byte[] retBuf;
		if(BN_Bank.isGW()){
			retBuf = new byte[tempBuf.length+GW_HEADER_SIZE];
			for(int i=0; i<GW_HEADER_SIZE; i++){
				retBuf[i] = response[i];
			}
			for(int i=0; i<tempBuf.length; i++){
				retBuf[i+GW_HEADER_SIZE] = tempBuf[i];
			}
		}else{
			retBuf = tempBuf;
		}
		
		return retBuf;
	}
	public static String asc2Hex(byte[] asc){
		return ByteArray2Hex.byteArrayToHex(asc);
	}
	public static byte[] hex2Asc(String hex){
		byte[] result;
		result = ByteArray2Hex.hexToByteArray(hex);
		Log.d("Crypt", "asc length : "+result.length);
		return result;
	}
}
