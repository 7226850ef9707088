/*
 * Holds the server endpoint addresses as static strings. Each is built by appending an index.php
 * query to a base address, naming the Mobile_App controller, an action and json output. The base
 * comes from the tsdk.api_base_url system property when it is set, otherwise from the built-in
 * default.
 */
package com.brabevio.sdk.oversea.core.http;

public class ApiUrl {
	/**
	 * Every other field is computed from this one when the class initialises. The system property
	 * must therefore be set before ApiUrl is first used, and assigning API_BASE_URL afterwards
	 * does not change the endpoint strings already built.
	 */
	public static String API_BASE_URL = System.getProperty("tsdk.api_base_url", "https://www.sdk-service.example");

	/**
	 * 用户登录
	 */
	public static String API_USER_LOGIN = API_BASE_URL + "/index.php?c=Mobile_App&a=doLoginServer&v=json";
	/**
	 * 用户注册
	 */
	public static String API_USER_REGISTER = API_BASE_URL + "/index.php?c=Mobile_App&a=doRegister&v=json";
	/**
	 * 用户一键登录
	 */
	public static String API_USER_ONE_KEY_LOGIN = API_BASE_URL + "/index.php?c=Mobile_App&a=OnekeyLoginServer&v=json";
	/**
	 * 修改密码
	 */
	public static String API_CHANGE_USER_PWD = API_BASE_URL + "/index.php?c=Mobile_App&a=losePwdDoChange&v=json";
	
	/**
	 * 查询用户信息
	 */
	public static String API_QUERY_USER_INFO = API_BASE_URL + "/index.php?c=Mobile_App&a=doSelectInfo&v=json";
	
	/**
	 * 修改用户信息
	 */
	public static String API_CHANGE_USER_INFO = API_BASE_URL + "/index.php?c=Mobile_App&a=doSetInfo&v=json";
	
	/**
	 * 绑定facebook
	 */
	public static String API_BIND_FACEBOOK = API_BASE_URL + "/index.php?c=Mobile_App&a=doActBang&v=json";
	
	/**
	 * 检测 TOKEN是否过时
	 */
	public static String API_CHECK_TOKEN = API_BASE_URL + "/index.php?c=Mobile_App&a=checkToken&v=json";
	
	/**
	 * facebook服务器登录
	 */
	public static String API_FACEBOOK_LOGIN = API_BASE_URL + "/index.php?c=Mobile_App&a=FacebookBack&v=json";


	/**
	 * 充值订单请求
	 */
	public static String API_ADD_ORDER = API_BASE_URL + "/index.php?c=Mobile_App&a=addApiOrder&v=json";
	
	/**
	 * 查询玩家订单
	 */
	public static String API_QUERY_ORDER_STATUS = API_BASE_URL + "/index.php?c=Mobile_App&a=getOrderStatus&v=json";
	
	/**
	 * 查询邮箱绑定状态
	 */
	public static String API_QUERY_EMAIL_STATUS = API_BASE_URL + "/index.php?c=Mobile_App&a=EmailState&v=json";
	
	/**
	 * 绑定邮箱
	 */
	public static String API_BIND_EMAIL = API_BASE_URL + "/index.php?c=Mobile_App&a=BingDingEmail&v=json";
	
	/**
	 * 解绑邮箱
	 */
	public static String API_UNBIND_EMAIL = API_BASE_URL + "/index.php?c=Mobile_App&a=AppclearBindEmail&v=json";
	
	/**
	 * 回调
	 */
	public static String API_GOOGLE_PAY = API_BASE_URL + "/index.php?c=Mobile_App&a=googleApp&v=json";
	
	/**
	 * 初始化
	 */
	public static String API_INIT = API_BASE_URL + "/index.php?c=Mobile_App&a=addInitialSwitch&v=json";
}
