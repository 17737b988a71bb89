package com.alvolix.hamlet.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alvolix.hamlet.data.PushEntry;

/**
 * 应用内广播与 Intent 工具. The neighbour-circle broadcast carries its sub-action in the
 * "UpdateAction" extra; NeighborCircleFragment registers for it on the activity.
 */
public class IntentUtil {

	/** 邻居圈刷新广播 */
	private static final String ACTION_REFRESH_NEIGHBOR_CIRCLE = "com.sqc.refresh.neighborcircle";

	/**
	 * 发送邻居圈刷新广播, subAction e.g. "UpdateHome" or "UpdateAdapterItem"
	 */
	public static void sendUpdateMsg(Context context, String subAction) {
		context.sendBroadcast(buildUpdateIntent(subAction));
	}

	/** 个人信息(昵称、头像)已修改 */
	public static void sendUpdateMyInfoMsg(Context context) {
		sendUpdateMsg(context, "UpdateMyInfo");
	}

	/** 收到推送, 展示业务通知 */
	public static void sendUpdatePush(Context context, PushEntry pushEntry) {
		Intent intent = buildUpdateIntent("UpdatePush");
		intent.putExtra("pushEntry", pushEntry);
		context.sendBroadcast(intent);
	}

	/** 关闭业务通知 */
	public static void sendPushClose(Context context, PushEntry pushEntry) {
		Intent intent = buildUpdateIntent("PushClose");
		intent.putExtra("pushEntry", pushEntry);
		context.sendBroadcast(intent);
	}

	/** 是否有 Activity 能处理该 Intent */
	public static boolean checkIntentExist(Context context, Intent intent) {
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	private static Intent buildUpdateIntent(String subAction) {
		Intent intent = new Intent(ACTION_REFRESH_NEIGHBOR_CIRCLE);
		intent.putExtra("UpdateAction", subAction);
		return intent;
	}
}
