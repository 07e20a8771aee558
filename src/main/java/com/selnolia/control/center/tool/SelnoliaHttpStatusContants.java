/*
 * Holds integer status codes: standard HTTP values 200, 400 and 403, plus custom codes in the 800
 * and 900 ranges for user registration, binding, data, URL and key errors.
 */
package com.selnolia.control.center.tool;

public class SelnoliaHttpStatusContants {

	//请求正常，返回预期数据  
	public static final int HTTP_OK = 200;
	//服务器不理解请求的语法。  
	public static final int HTTP_BAD_REQUEST = 400;
	//	服务器*绝请求。  
	public static final int HTTP_FORBIDDEN = 403;
	// 	终端用户未注册
	public static final int HTTP_NOT_REGISTER = 801;
	// 	该终端用户未进行绑定授权
	public static final int HTTP_NOT_BIND = 802;
	// 	返回的终端用户信息，data为空
	public static final int HTTP_DATA_ERROR = 803;
	//	错误的URL
	public static final int HTTP_URL_ERROR = 804;
	// key不存在或无效
	public static final int HTTP_KEY_INVALID = 901;

}
