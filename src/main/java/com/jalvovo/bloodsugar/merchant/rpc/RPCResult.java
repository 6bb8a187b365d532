/*
 * Defines fixed result codes and has no behaviour. The int codes run from 0 to 10. The String
 * codes are written as negative numbers, where "-200" means success and "-201" to "-508" name
 * particular failures. The String codes compare by content, so equals is the reliable test, not
 * ==.
 */
package com.jalvovo.bloodsugar.merchant.rpc;

/**
 * 描述：错误码所对应的含义<br/>
 */
public class RPCResult {

	// 成功,失败
	public static final int SUCCEED = 1;
	/**
	 * ERROR is 0 and SUCCEED is 1, but codes 2 to 10 mix successes (2, 3, 4, 7, 10) with errors
	 * (5, 6, 8, 9), so neither parity nor range tells a success from a failure.
	 */
	public static final int ERROR = 0;
	public static final int SUCCEED_TWO = 2;
	public static final int SUCCEED_THREE = 3;
	public static final int SUCCEED_YY = 4;
	public static final int ERROR_YY = 5;
	public static final int ERROR_THREE = 6;
	public static final int SUCCEED_IMAGE = 7;
	public static final int ERROR_IMAGE = 8;
	public static final int ERROR_DAYS = 9;
	public static final int SUCCEED_DAYS = 10;

	// 自定义错误码

	/** 操作成功! */
	public static final String RPC_SUCCEED = "-200";

	/** SQL注入 */
	public static final String RPC_ERROR_201 = "-201";

	/** 其他异常（注册超时，跨域登录） */
	public static final String RPC_ERROR_202 = "-202";

	/** MD5加密错误 */
	public static final String RPC_ERROR_203 = "-203";

	/** 强制关闭客户端(app版本低) */
	public static final String RPC_ERROR_205 = "-205";

	/** 登录名存在 !! */
	public static final String RPC_ERROR_500 = "-500";

	/** 当前日期已经存在血压数据，无需重新录入 */
	public static final String RPC_ERROR_501 = "-501";

	/** 日期id存在数据 */
	public static final String RPC_ERROR_502 = "-502";

	/** 添加失败 */
	public static final String RPC_ERROR_503 = "-503";

	/** 无诊断结果 */
	public static final String RPC_ERROR_504 = "-504";

	/** 下载失败 */
	public static final String RPC_ERROR_505 = "-505";
	/**
	 * 内容为空
	 */
	public static final String RPC_ERROR_506 = "-506";
	/**
	 * 已经绑定
	 */
	public static final String RPC_ERROR_507 = "-507";

	/**
	 * 没绑定
	 */
	public static final String RPC_ERROR_508 = "-508";
}
