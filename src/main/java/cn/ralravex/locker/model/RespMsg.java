/*
 * Base status holder for server answers, with an int code, a message and an optional token;
 * SubmitTaskResp adds its own payload on top.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

/**
 * The status every answer carries: code 10000 is success, 10001 an expired token. Login,
 * registration and token refresh also return the token here.
 */
public class RespMsg implements JSONBean {
	private static final long serialVersionUID = 3093384751744207528L;
	public int code;
	public String msg;
	public String token;
}
