/*
 * Pairs a file name with its Bitmap. Both getters return the fields as stored, so either may be
 * null after the no-argument constructor.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity;

import android.graphics.Bitmap;

public class Entity_Gallery 
{
	private String FileName;
	private Bitmap bitmap;

	public Entity_Gallery() {}
	public Entity_Gallery(String fileName, Bitmap bitmap)
	{
		this.FileName = fileName;
		this.bitmap = bitmap;
	}
	
	public String getFileName(){return FileName;}
	public void setFileName(String fileName){this.FileName = fileName;}
	
	public Bitmap getBitmap(){return bitmap;}
	public void setBitmap(Bitmap bitmap){this.bitmap = bitmap;}
}
