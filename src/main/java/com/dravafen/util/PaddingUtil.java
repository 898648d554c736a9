package com.dravafen.util;

/**
 * 다양한 형태의 Padding을 지원한다.
 */
public class PaddingUtil {	

	/**
	 * Zero를 Padding 하여 자릿수를 맞춤 (왼쪽부터 Padding)
	 * 
	 * @param org
	 * @param length
	 * @return String
	 */
	public static String getLeftPaddingZeroInt(int org, int length) {
		String result = String.valueOf(org);

		if (result.length() < length) {
			int size = result.length();

			for (int i = 0; i < (length - size); i++)
				result = "0" + result;
		}
		
		return result;
	}
	
	public static String getLeftPaddingZeroLong(long org, int length) {
		String result = String.valueOf(org);

		if (result.length() < length) {
			int size = result.length();

			for (int i = 0; i < (length - size); i++)
				result = "0" + result;
		}
		
		return result;
	}
	
	/**
	 * Zero를 Padding 하여 자릿수를 맞춤 (오른쪽부터 Padding)
	 * 
	 * @param org
	 * @param length
	 * @return String
	 */
	public static String getRightPaddingZeroInt(int org, int length) {
		String result = String.valueOf(org);

		if (result.length() < length) {
			int size = result.length();

			for (int i = 0; i < (length - size); i++)
				result += "0";
		}
		
		return result;
	}
	
	/**
	 * Zero를 Padding 하여 자릿수를 맞춤 (오른쪽부터 Padding)
	 * 
	 * @param org
	 * @param length
	 * @return String
	 */
	public static String getRightPaddingZeroLong(int org, int length) {
		String result = String.valueOf(org);

		if (result.length() < length) {
			int size = result.length();

			for (int i = 0; i < (length - size); i++)
				result += "0";
		}
		
		return result;
	}

	/**
	 * 공백문자를 Padding 하여 자릿수를 맞춤 (왼쪽부터 Padding)
	 * 
	 * @param org
	 * @param length
	 * @return String
	 */
	public static String getLeftPaddingSpace(String org, int length) {
		String result = String.valueOf(org);

		if (result.length() < length) {
			int size = result.length();

			for (int i = 0; i < (length - size); i++)
				result = " " + result;
		}
		
		return result;
	}

	/**
	 * 공백문자를 Padding 하여 자릿수를 맞춤 (오른쪽부터 Padding)
	 * @param org
	 * @param length
	 * @return String
	 */
	public static String getRightPaddingSpace(String org, int length) {
		String result = String.valueOf(org);
		
		if ( result.length() < length){
			int size = result.length();
			
			for (int i=0; i<(length - size); i++)
				result += " ";
		}
			

		return result;
	}
	

}
