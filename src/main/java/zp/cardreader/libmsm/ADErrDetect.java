/*
 * Returns the low five bits of a byte whose upper bits are 0x40 for an even set-bit count in them
 * and 0x20 for odd, else CHECKSUM_ERROR; e.g. 0x43 gives 3, and 0x23 gives an error.
 */
package zp.cardreader.libmsm;

public class ADErrDetect {

    public static final int CHECKSUM_ERROR = -1000;

    public static int DecodeMessage(int _rawData) {

        int data = _rawData & 0x1f;
        int pwr = (int) Math.pow(-1, Integer.bitCount(data));
        int parity = pwr > 0 ? 0x40 : 0x20;
        if (parity != _rawData - data) return CHECKSUM_ERROR;

        return data;
    }
}
