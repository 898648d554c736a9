/*
 * Manages one SQLite file at a fixed path in the app's data folder through a single shared
 * instance. The expected order is: check IsExistDB, copy the bundled asset with copyDB when the
 * file is missing, then call LoadDB to open it. After that, the query, insert and update helpers
 * read and write code/data pairs in the DB_INFO table. The static helpers go through getInstance,
 * so LoadDB must already have run on that instance.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BonaLocalDBUtil {
	
	private Context _context;
	private SQLiteDatabase _localDb;
	
	/**
	 * Keeps the context from the first getInstance call; contexts passed later are ignored.
	 */
	private static BonaLocalDBUtil _instance = null;
	private BonaLocalDBUtil(Context context){
		_context = context;
	}
	public static BonaLocalDBUtil getInstance(Context context){
		if(_instance == null){
			_instance = new BonaLocalDBUtil(context);
		}
		return _instance;
	}
	/**
	 * Opens the database only if the file exists; otherwise _localDb keeps its previous value,
	 * null on a fresh instance.
	 */
	public void LoadDB(){
		File file = new File("/data/data/com.ixtetec.mobile.dionysos.mpsx/LocalDB.db");
		if(file.exists()){
			_localDb = SQLiteDatabase.openOrCreateDatabase("/data/data/com.ixtetec.mobile.dionysos.mpsx/LocalDB.db",null);
		}
	}
	
	public SQLiteDatabase getLocalDb()
	{
		return _localDb;
	}
	
	public boolean IsExistDB(){
		File file = new File("/data/data/com.ixtetec.mobile.dionysos.mpsx/LocalDB.db");
		if(file.exists()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Copies the bundled asset db/LocalDB.db over the on-device database, replacing any existing
	 * file. On an IO error it is logged and the partial file is deleted.
	 */
	public void copyDB( Context context )
	{
		AssetManager manager = context.getAssets() ;
		String folderPath = "/data/data/com.ixtetec.mobile.dionysos.mpsx/" ;
		String path = "db/LocalDB.db";
		String dest_file = "/data/data/com.ixtetec.mobile.dionysos.mpsx/LocalDB.db";
		// file is the containing folder and dest the database file itself.
		File file = new File(folderPath);
		File dest = new File(dest_file);

		InputStream in = null;
		OutputStream out = null;
		
		try {
			//AssetManager를 통해 해당폴더에 있는 데이터를 가져옴
			in = manager.open(path);
			BufferedInputStream buf_in = new BufferedInputStream(in);
			
			if(!file.exists()) //폴더가 없다면 생성
			{
				file.mkdirs();
			}
			// Deleting and recreating empties an existing file before the copy writes into it.
			if(dest.exists())
			{
				dest.delete();
				dest.createNewFile();
			}
			
			//파일복사
			out = new FileOutputStream(dest);
			BufferedOutputStream buf_out = new BufferedOutputStream(out);
			
			//파일읽고쓰기
			byte[] buffer = new byte[1024];
			while(true){
				
				// read may return fewer than 1024 bytes, so only the bytes actually read are
				// written; -1 marks the end of the asset.
				int read = buf_in.read(buffer,0, 1024);
				if(read == -1){
					break;
				}else{
					buf_out.write(buffer,0,read);
				}
				
			}
			buf_out.flush();
			buf_out.close();
			out.close();
			buf_in.close();
			in.close();
			
		}catch(IOException e){
			Log.e("localDB : ", "" + e.getMessage());
			dest.delete();
		}finally{
			// Closing again after a successful run has no effect on streams already closed.
			try{
				if(in != null) in.close();
				if(out != null) out.close();
			}catch(IOException e){
			}
		}

	}
	
	
	//key에 해당하는 값 얻기
	public String simpleSelectKey(int key){
		// Runs the query for key and returns the first column of the first row. A null column or
		// an empty result gives "".
		String query = getKeyQuery(key);
		Cursor cursor = _localDb.rawQuery(query, null);
		if(cursor == null){
			return "";
		}
		
		String resValue = "";
		if(cursor.moveToFirst()){
			String[] values = new String[cursor.getColumnCount()];
			for(int i = 0; i<cursor.getColumnCount(); i++){
				values[i] = (cursor.getString(i) == null)? "" : cursor.getString(i);
			}
			cursor.close();
			resValue = values[0];
		}else{
			cursor.close();
			resValue = "";
		}
		
		return resValue;
	}
	
	/**
	 * Static form of the method above, using the singleton's opened database.
	 */
	public static String simpleSelectKey(Context _context, int key){
		String query = getKeyQuery(key);
		Cursor cursor = BonaLocalDBUtil.getInstance(_context).getLocalDb().rawQuery(query, null);
		if(cursor == null){
			return "";
		}
		
		String resValue = "";
		if(cursor.moveToFirst()){
			String[] values = new String[cursor.getColumnCount()];
			for(int i = 0; i<cursor.getColumnCount(); i++){
				values[i] = (cursor.getString(i) == null)? "" : cursor.getString(i);
			}
			cursor.close();
			resValue = values[0];
		}else{
			cursor.close();
			resValue = "";
		}
		
		return resValue;
	}
	
	/**
	 * Only 7004 maps to a real query. Other keys get SELECT '', which yields one row holding an
	 * empty string, so callers receive "".
	 */
	private static String getKeyQuery(int key){
		switch(key){
		case 7004://DB_VERSION
			return "SELECT DATA FROM DB_INFO WHERE CODE='DB_VERSION'";
			
		default:
			return "SELECT '' ";
		}
	}
	
	/**
	 * Adds a new DB_VERSION row without checking for an existing one.
	 */
	public static void simpleInsertDbVersion(Context _context, String data){
		try{
			ContentValues contentValue = new ContentValues();
			contentValue.put("DATA", data);
			contentValue.put("CODE", "DB_VERSION");
			BonaLocalDBUtil.getInstance(_context).getLocalDb().insert("DB_INFO", null, contentValue);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets DATA on every row whose CODE equals code, which is bound as a parameter; with no
	 * matching row nothing changes.
	 */
	public static void simpleUpdateDbInfo(Context _context, String code, String data){
		try{
			ContentValues contentValue = new ContentValues();
			contentValue.put("DATA", data);
			BonaLocalDBUtil.getInstance(_context).getLocalDb().update("DB_INFO", contentValue, "CODE=?", new String[]{ code });
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
