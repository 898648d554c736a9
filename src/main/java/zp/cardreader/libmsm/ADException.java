/*
 * Unchecked exception that carries an integer type code, such as TYPE_AD_DECODING_ERROR, beside
 * its message and optional cause; getType returns the code given to the constructor.
 */
package zp.cardreader.libmsm;

public class ADException extends RuntimeException {

    private static final long serialVersionUID = 1;

    public static final int TYPE_AD_DECODING_ERROR = 1001;

    private int type;

    public ADException(String detailMessage, Throwable throwable, int type) {
        super(detailMessage, throwable);
        this.type = type;
    }

    public ADException(String detailMessage, int type) {
        super(detailMessage);
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
