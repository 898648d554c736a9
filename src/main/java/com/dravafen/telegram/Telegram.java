/*
 * Contract for fixed-length records: their ordered field names plus their total byte length.
 */
package com.dravafen.telegram;

public interface Telegram {

	public String[] getFieldNameList();

	public int getTotalLength();
	
	
}
