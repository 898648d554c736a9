package com.fenvilia.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Binary 자료를 물리적인 저장소에 저장한다.
 * 
 * 
 */
public final class BinaryUtil {

	/**
	 * 전송된 string을 binary 자료로 변경하고 외부 저장소에 파일을 생성한다. 파일 이름은 "/bxl_sdk[system
	 * time].bin"이다. 저장되는 형태는 바이너리 형태로 저장을 한다.
	 * 
	 * @param hexString
	 *            Hex string
	 */
	public static void saveBinary(String hexString) {
		// The name uses the current millisecond, so two saves in the same millisecond share one
		// file and the second appends to it.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/bxl_sdk" + System.currentTimeMillis()
				+ ".bin");
		boolean append = false;
		if (file.exists()) {
			append = true;
		}
		// Write errors are swallowed, so the caller gets no sign that the file was not written.
		try (FileOutputStream fos = new FileOutputStream(file, append)) {
			fos.write(ArrayUtil.stringToBytes(hexString));
		} catch (IOException e) {
		}
	}

	/**
	 * byte 자료를 외부 저장소에 파일로 생성한다. 파일 이름은 "/bxl_sdk[system
	 * time].bin"이다. 저장되는 형태는 바이너리 형태로 저장을 한다.
	 * 
	 * @param data
	 *            자료
	 */
	public static void saveBinary(byte[] data) {
		// Same naming and append rule as the string overload, but the bytes are written as given.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/bxl_sdk" + System.currentTimeMillis()
				+ ".bin");
		boolean append = false;
		if (file.exists()) {
			append = true;
		}
		try (FileOutputStream fos = new FileOutputStream(file, append)) {
			fos.write(data);
		} catch (IOException e) {
		}
	}

}
