/*
 * Carries a server-reported error, passing its code and message to CustomException and keeping the
 * whole RespMsg.
 */
package cn.ralravex.locker.exception;

import cn.briletia.common.exception.CustomException;
import cn.ralravex.locker.model.RespMsg;

public class APIException extends CustomException {
	
	private static final long serialVersionUID = 6614398731749019651L;
	private RespMsg mError;

	public APIException(RespMsg error) {
		super(error.code, error.msg);
		mError = error;
	}
	
	public RespMsg getError() {
		return mError;
	}

}
