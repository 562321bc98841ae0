/*
 * Every JSON reading failure carries code -1, so a caller checking getCode treats it like a
 * missing server answer.
 */
package cn.briletia.common.exception;

/**
 * Thrown when a text is not the JSON object a bean can be read from.
 */
public class JSONParseException extends CustomException {

    private static final long serialVersionUID = -2231775512446419386L;

    public JSONParseException(String msg) {
        super(-1, msg);
    }
}
