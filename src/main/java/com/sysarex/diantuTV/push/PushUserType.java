/*
 * Defines a single string constant, the alias type for Umeng push aliases.
 */
package com.sysarex.diantuTV.push;

/*
 * 友盟推送别名类型
 */
public class PushUserType {
	public static final String SXJS_DGJ_UMESSAGE_ALIAS = "SXJS_DGJ_UMESSAGE_ALIAS";

}
