/*
 * Holds a code and a data string as a pair.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity;

public class Entity_Combo {
	private String code;
	private String data;
	
	public Entity_Combo() {}
	public Entity_Combo(String code, String data) {
		this.code = code;
		this.data = data;
	}
	
	/**
	 * Null becomes an empty string here and in getData, so readers need no null check.
	 */
	public String getCode() 		{return (code == null) ? "" : code;}
	public void setCode(String code){this.code = code;}
	
	public String getData() 		{return (data == null) ? "" : data;}
	public void setData(String data){this.data = data;}
}
