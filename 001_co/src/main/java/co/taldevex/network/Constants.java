/*
 * Holds network-level codes: an expired-token ID and an internal-error code.
 */
package co.taldevex.network;

/**
 * 全局常量类
 */

public class Constants {

	public static final String TOKEN_EXPIRED = "-1";//令牌过期ID
	public static final int INTERNAL_SERVER_ERROR = 0;//内部错误
}
