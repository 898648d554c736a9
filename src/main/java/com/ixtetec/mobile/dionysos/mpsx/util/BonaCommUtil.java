/*
 * Static helpers that read fields from objects by reflection to build combo entries, fetch a
 * bitmap over HTTP, upload a local file as a multipart POST, register broadcast receivers on old
 * and new platform versions, and save a bitmap as PNG. Network calls go through the Firebase
 * Performance wrappers for URL connections. The class holds no state, so its methods can be called
 * in any order. Checked exceptions are caught and logged inside the methods, and the caller sees a
 * fallback return value instead: a partial list, a null bitmap, an empty string or false.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Combo;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class BonaCommUtil
{
	/**
	 * Reads two fields from each element by name and pairs them as value and description in an
	 * Entity_Combo; setAccessible lets private fields be read. Each field must be declared on the
	 * element's own runtime class, because inherited fields are not found by getDeclaredField. A
	 * missing field raises NoSuchFieldException, which stops the loop. A null field value gives a
	 * null string in the entry.
	 */
	public static <T> ArrayList<Entity_Combo> getWheelComboData(ArrayList<T> data, String StringVariable, String StringDescription)
	{
		ArrayList<Entity_Combo> dataAry = new ArrayList<>();

		try
		{
			for (int i=0; i< data.size(); i++)
			{
				Field field1 = data.get(i).getClass().getDeclaredField(StringVariable);
				Field field2 = data.get(i).getClass().getDeclaredField(StringDescription);

				field1.setAccessible( true);
				field2.setAccessible( true);

				Entity_Combo rs = new Entity_Combo( (String)field1.get( data.get(i) ), (String)field2.get( data.get(i) ) );
				dataAry.add(rs);
			}
		}
		catch (NoSuchFieldException e )
		{
			e.printStackTrace();
			// This fallback entry with code "-1" and a no-data message is added after any entries
			// already built. The other reflection errors below stop the loop without adding it.
			dataAry.add(new Entity_Combo("-1", "데이터가 없습니다."));
		}
		catch (IllegalArgumentException e )
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e )
		{
			e.printStackTrace();
		}

		return dataAry;
	}


	// 서버의 이미지를 비트맵으로 변환
	public static Bitmap getURLImage(String url) throws OutOfMemoryError
	{
		// Stays null if the URL is malformed, the connection fails or decoding throws, because the
		// catch below swallows any Exception.
		Bitmap bit = null;

		try
		{
			InputStream stream = FirebasePerfUrlConnection.openStream(new URL(url));
			bit = BitmapFactory.decodeStream(stream);
			Log.d("D", "bit.hashCode(): " + bit.hashCode());
			stream.close();
		}
		catch (Exception e)
		{
			Log.d("D", "Image Loading...", e);
		}

		return bit;
	}

	// 서버로 이미지 업로드
	public static String HttpFileUpload(Context context, String filePath, String fileName)
	{
		String UploadUrl;

		try
		{
			// The target address is fixed, built from the Config base URL, and only the file name
			// varies between calls.
			UploadUrl = Config.dionysos_baseUrl + "X-internet/xpt/fileUpload_xms.jsp";

			// file open
			FileInputStream fileInputStream = new FileInputStream( filePath + fileName );

			URL connectUrl = new URL(UploadUrl);

			System.out.println("Upload URL :" + connectUrl.getPath());


			String lineEnd = "\r\n";
			String twoHyphens = "--";
			// The boundary must match the one in the Content-Type header, so the delimiter lines
			// written below can be parsed as one multipart part.
			String boundary =  "*****";

			// open connection
			HttpURLConnection conn =  (HttpURLConnection) FirebasePerfUrlConnection.instrument(connectUrl.openConnection());
			conn.setDoInput(true); // 서버에서 읽기 모드 지정
			conn.setDoOutput(true); // 서버로 쓰기 모드 지정
			conn.setUseCaches(false); // 캐시 설정 안함., 반드시 사용안함으로

			// 헤더 정보
			conn.setRequestMethod("POST"); // 전송방식 POST
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type","multipart/form-data;boundary="+boundary);

			DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );
			// The body is an opening delimiter, a part header naming the field "uploadedfile" and
			// the file name, a blank line, the raw file bytes, a CRLF and then the closing
			// delimiter that ends with "--".
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
					+fileName + "\"" + lineEnd);
			dos.writeBytes(lineEnd);

			// create a buffer of maximum size
			int bytesAvailable = fileInputStream.available();
			// The file is copied in chunks of at most 1024 bytes, sized by available(). For
			// example, a 2500-byte file is sent as 1024, 1024 and 452 bytes. Then available() is
			// 0, the buffer size becomes 0, read returns 0 and the loop ends.
			int maxBufferSize = 1024;
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);

			byte[] buffer = new byte[bufferSize];
			int bytesRead = fileInputStream.read(buffer, 0, bufferSize);


			while (bytesRead > 0)
			{
				dos.write(buffer, 0, bufferSize); // 파일을 서버로 전송.
				bytesAvailable = fileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}

			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd );

			System.out.println("File is written");
			fileInputStream.close();
			dos.flush(); // finish upload...


			// Asking for the response completes the request, and the body is read to its end.
			InputStream in = conn.getInputStream();

			StringBuffer sb1 = new StringBuffer();
			int ch;
			while ((ch = in.read()) != -1)
			{
				sb1.append((char) ch);
			}

			dos.close();
		}
		catch (Exception e)
		{
			System.out.println("Upload Image exception " + e.getMessage());

			return "";
		}

		// The returned address is built from the base URL and the file name. It is not taken from
		// the server's response.
		return Config.dionysos_baseUrl + "upload/invoice/" + fileName;
	}

	// register receiver 등록
	public static void setRegisterReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean isExported)
	{
		// 명시적 브로드 케스팅만 받겠다면 해당 플래그 필요
		int exportState;

		if (isExported)
			exportState = Context.RECEIVER_EXPORTED;
		else
			exportState = Context.RECEIVER_NOT_EXPORTED;


		// Only from O on is the three-argument overload with export flags used. On earlier
		// versions isExported has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // 버전 체크
		{
			context.registerReceiver(receiver, filter, exportState);
		}
		else
		{
			context.registerReceiver(receiver, filter);
		}
	}

	public static void log(String tag, String message) {
	}

	/**
	 * Writes bm as PNG. From R on, any file already at saveImgPath is deleted, the image is
	 * inserted into MediaStore under DCIM with the given name and written anew to saveImgPath.
	 * Before R, it is written straight to saveImgPath.
	 */
	public static boolean saveImg(Context mContext, Bitmap bm, String saveImgPath, String name) {
		// The MediaStore path below applies from R on, which is when RELATIVE_PATH and IS_PENDING
		// are used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			File img = new File(saveImgPath);
			if (img.exists()) {
				img.delete();
			}

			ContentValues mContentValue = new ContentValues();
			mContentValue.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			mContentValue.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
			mContentValue.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM");
			// IS_PENDING set to 1 keeps the entry hidden from other apps while bytes are written.
			// It is reset to 0 once the write has finished.
			mContentValue.put(MediaStore.Images.Media.IS_PENDING, 1);

			ContentResolver mContentResolver = mContext.getContentResolver();
			Uri mImageUri = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValue);

			try {
				ParcelFileDescriptor mFileDescription = mContentResolver.openFileDescriptor(mImageUri, "w", null);
				if (mFileDescription != null) {
					FileOutputStream mFileOutputStream = new FileOutputStream(mFileDescription.getFileDescriptor());
					bm.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
					mFileOutputStream.flush();
					mFileOutputStream.close();

					mContentValue.clear();
					mContentValue.put(MediaStore.Images.Media.IS_PENDING, 0);
					mContentResolver.update(mImageUri, mContentValue, null, null);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// HttpFileUpload sends the file at saveImgPath, so the picture is written there as well.
			img.getParentFile().mkdirs();
			try {
				FileOutputStream fos = new FileOutputStream(img);
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// On this branch the result is true even when a write above failed and was only
			// logged.
			return true;
		} else {
			// Before R, true is returned only after compress, flush and close all finish. Any
			// exception returns false.
			File saveFile = new File(saveImgPath);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(saveFile);
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
