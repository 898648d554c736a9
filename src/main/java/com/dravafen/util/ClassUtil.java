/*
 * Fills byte-array fields with spaces by reflection, finding each field's public getter and setter
 * from its name.
 */
package com.dravafen.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassUtil {
	/**
	 * Upper-cases the first character and prefixes "set", so "bizId" gives "setBizId". An empty
	 * name throws StringIndexOutOfBoundsException.
	 */
	public static String toSetterName(String fieldName){
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(fieldName);
		sbuf.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)));
		sbuf.insert(0, "set");
		return sbuf.toString();
	}
	public static String toGetterName(String fieldName){
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(fieldName);
		sbuf.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)));
		sbuf.insert(0, "get");
		return sbuf.toString();
	}
	
	public static void initializeFieldSpace(String[] fieldNameList, Object self){
		Method setterMethod, getterMethod;
		Class cls = self.getClass();
		Object args[];
		int fieldLength;
		
		// Any reflective failure is only printed and ends the loop, so the fields after the
		// failing name keep their zero bytes.
		try {
			for(String fieldName:fieldNameList){
				setterMethod = cls.getMethod(toSetterName(fieldName), byte[].class);
				getterMethod = cls.getMethod(toGetterName(fieldName));
				
				// The current array's length sets the fill size, so the field keeps its declared
				// width. A null array here throws NullPointerException, which none of the catches
				// handles.
				fieldLength = ((byte[])getterMethod.invoke(self)).length;
				
				byte[] temp = new byte[fieldLength];
				for(int i=0; i<fieldLength; i++) temp[i] = (byte)0x20;
				args = new Object[]{temp};
				setterMethod.invoke(self, args);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
