/*
 * Data part with a single 310-byte body field matching its total length, so the reflective parser
 * copies the whole data part into body in one step.
 */
package com.dravafen.telegram;

import com.dravafen.util.ClassUtil;

/**
 * BonaVan 100 전문
 */
public class BonaVan_Make100 implements Telegram{
	
	private int totalLength = 310;
	private byte[] body = new byte[totalLength];	
	
	public BonaVan_Make100()
	{
		ClassUtil.initializeFieldSpace(this.getFieldNameList(), this);
	}	
	
	public byte[] getBody() {
		return body;
	}
	public void setBody(byte[] body) {
		System.arraycopy(body, 0, this.body, 0, (body).length);
	}	
	
	public String[] getFieldNameList() {
		return new String[] { 
				"body"
				};
	}
	
	public int getTotalLength() {
		return totalLength;
	}
}
