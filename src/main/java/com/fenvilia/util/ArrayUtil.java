/*
 * Static byte-array helpers: hex formatting and parsing, linear searches for a byte or a byte
 * sequence, a zero-padding range copy, and full or length-limited equality.
 */
package com.fenvilia.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Array 유틸리티 클래스
 * 
 */
public final class ArrayUtil {

	/**
	 * byte 자료를 Hex 형태의 스트링으로 변경한다.
	 * 
	 * @param bytes
	 *            자료
	 * @return Hex string
	 */
	public static String toHexString(byte[] bytes) {
		if (bytes == null)
			return null;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF keeps negative bytes from sign-extending, and single-digit values
			// get a leading zero, e.g. {0x0A, (byte) 0xFF} gives "0a ff".
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				buffer.append("0");
			}
			buffer.append(hex);
			if (i < (bytes.length - 1))
				buffer.append(" ");
		}
		return buffer.toString();
	}

	/**
	 * 문자열을 byte 자료로 변경한다. 문자열의 형태는 숫자가 2개가 조합되고 각 숫자는 한개의 스페이스로 구분되어 있어야 한다.
	 * 캐릭터 숫자는 Hex 형태를 사용한다. 예) 01 02 0c 6f
	 * 
	 * @param str
	 *            문자열
	 * @return byte array
	 */
	public static byte[] stringToBytes(String str) {
		// For the documented format, half the string length leaves enough room. For example, "01
		// 02 0c 6f" has 11 characters, so capacity is 5 and 4 bytes are written. The result is
		// then trimmed to the bytes actually written.
		ByteBuffer buffer = ByteBuffer.allocate(str.length() / 2);
		String[] indexes = str.split("\\s+");
		for (String index : indexes) {
			buffer.put((byte) Integer.parseInt(index, 16));
		}
		return ArrayUtil.copyOfRange(buffer.array(), 0, buffer.position());
	}

	public static int linearSearch(byte[] areas, int start, int end,
			byte target) {
		if (areas.length <= -1)
			throw new IllegalArgumentException();
		// end is exclusive; a target absent from [start, end) yields -1.
		if (start < 0 || end > areas.length)
			throw new ArrayIndexOutOfBoundsException();

		for (int i = start; i < end; i++) {
			if (areas[i] == target) {
				return i;
			}
		}
		return -1;
	}

	public static int linearSearch(byte[] areas, byte target) {
		return linearSearch(areas, 0, areas.length, target);
	}

	private static void checkBinarySearchBounds(int startIndex, int endIndex,
			int length) {
		if (startIndex > endIndex)
			throw new IllegalArgumentException();
		if (startIndex < 0 || endIndex > length)
			throw new ArrayIndexOutOfBoundsException();
	}

	public static int linearSearch(byte areas[], byte target[]) {
		return linearSearch(areas, 0, areas.length, target);
	}

	public static int linearSearch(byte areas[], int start, int end,
			byte target[]) {
		checkBinarySearchBounds(start, end, areas.length);

		// A match may begin anywhere before end but only has to fit inside the whole array, so the
		// comparison can read bytes past end.
		for (int i = start; i < end && i + target.length <= areas.length; i++) {
			byte b[] = copyOfRange(areas, i, i + target.length);
			if (Arrays.equals(b, target)) {
				return i;
			}
		}
		// When nothing is found this returns ~end, a negative value, e.g. end 10 gives -11, so
		// callers must test for a negative result rather than -1.
		return ~end;
	}

	/**
	 * to may exceed the source length, and the extra tail is zero-filled. For example, copying
	 * 2..6 of a 4-byte array gives 4 bytes, the last two zero.
	 */
	public static byte[] copyOfRange(byte[] original, int from, int to) {
		if (from > to)
			throw new IllegalArgumentException();
		int originalLength = original.length;
		if (from < 0 || from > originalLength)
			throw new ArrayIndexOutOfBoundsException();
		int newLength = to - from;
		int copyLength = Math.min(newLength, originalLength - from);
		byte[] copy = new byte[newLength];
		System.arraycopy(original, from, copy, 0, copyLength);
		return copy;
	}

	public static boolean equals(byte[] a, byte[] b) {
		if (a == b)
			return true;
		if (a == null || b == null) {
			return false;
		}
		if (a.length != b.length)
			return false;

		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i])
				return false;
		}
		return true;
	}

	public static boolean equals(byte[] a, byte[] b, int length) {
		if (a == b)
			return true;
		if (a == null || b == null) {
			return false;
		}
		// Compares only the first length bytes. Either array being shorter than length gives
		// false, and length 0 gives true for two non-null arrays.
		if (a.length < length || b.length < length)
			return false;

		for (int i = 0; i < length; i++) {
			if (a[i] != b[i])
				return false;
		}
		return true;
	}

}
