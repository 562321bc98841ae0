/*
 * Carries an int error code along with the usual message, so callers tell failures apart by
 * getCode rather than by the exception's class.
 */
package cn.briletia.common.exception;

/**
 * A failure with an error code; -1 means no usable answer came from the server.
 */
public class CustomException extends Exception {

    private static final long serialVersionUID = 4619356843318441342L;

    private final int code;

    public CustomException(int code) {
        this(code, null);
    }

    public CustomException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
