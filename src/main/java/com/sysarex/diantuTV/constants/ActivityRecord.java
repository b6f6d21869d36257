/*
 * Holds a process-wide static list in which screens of the login flow can be recorded.
 */
package com.sysarex.diantuTV.constants;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecord {

	/** 登录流程中打开的界面 */
	public static List<Activity> loginList = new ArrayList<Activity>();
}
