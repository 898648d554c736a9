/*
 * Converts between numeric strings, longs and comma-grouped display text, returning 0 or "0" on
 * unparsable input.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import java.text.DecimalFormat;

public class BonaNumberUtil {
	/**
	 * Strips commas, then rounds any fraction half-even through DecimalFormat: "1,234.5" gives
	 * 1234 and "1,235.5" gives 1236. Non-numeric text gives 0.
	 */
	public static long toInteger(String str ){
		try{
			str = str.replace( ",","" );
			if( str.indexOf(".") > -1)
				str = new DecimalFormat("#").format( Double.parseDouble(str) );

			return Long.parseLong( str );
		}  catch( NumberFormatException ex ){
			return 0;
		}
	}

	/**
	 * Both branches do the same thing: round to a whole number and group thousands with the
	 * default locale's separator, so "1234567.6" gives "1,234,568".
	 */
	public static String stringToStringComma( String str ){
		String st = null;
		try{
			if( str.indexOf(".") > -1)
				st = new DecimalFormat("#,###").format( Double.parseDouble(str) );
			else
				st = new DecimalFormat("#,###").format( Double.parseDouble(str) );
			return st;
		}  catch( NumberFormatException ex ){
			return "0";
		}
	}

	//long -> 1,000 형태로 변환
	public static String longToStringComma( long lValue ){
		try{
			return new DecimalFormat("#,###.##").format( lValue );
		}  catch( NumberFormatException ex ){
			return "0";
		}
	}
}
