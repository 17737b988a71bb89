package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Getui's PushManager. The push service talks to the app by the broadcast ACTION,
 * sent to the app's package, whose int extra "action" says what it carries:
 * GET_MSG_DATA (10001) a message: byte[] "payload", String "taskid", "messageid";
 * GET_CLIENTID (10002) the device's client id: String "clientid".
 * initialize() makes the client id once (kept in the app's preferences) and sends it every time.
 */
public class PushManager {
	private static final String TAG = "PushManager";

	/** The broadcast the app's receiver registers for. */
	public static final String ACTION = "com.igexin.sdk.action.hamlet";
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;

	private static final String PREFS = "getui_push";
	private static final String KEY_CLIENT_ID = "clientid";

	private static PushManager sInstance;

	private boolean mTurnedOn;
	private List<String> mTags = new ArrayList<String>();

	public static synchronized PushManager getInstance() {
		if (sInstance == null) {
			sInstance = new PushManager();
		}
		return sInstance;
	}

	/** Starts the service: the app's receiver gets the client id. */
	public void initialize(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String cid = sp.getString(KEY_CLIENT_ID, null);
		if (TextUtils.isEmpty(cid)) {
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_CLIENT_ID, cid).commit();
		}
		mTurnedOn = true;
		Log.d(TAG, "initialize, clientid " + cid);
		Intent intent = new Intent(ACTION);
		intent.setPackage(app.getPackageName());
		intent.putExtra("action", GET_CLIENTID);
		intent.putExtra("clientid", cid);
		app.sendBroadcast(intent);
	}

	/** The client id, or null before the service was first initialized on this device. */
	public String getClientid(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
	}

	public boolean isPushTurnedOn(Context context) {
		return mTurnedOn;
	}

	/** Replaces the device's tags; 0 means done. */
	public int setTag(Context context, Tag[] tags) {
		mTags.clear();
		if (tags != null) {
			for (Tag t : tags) {
				if (t != null && !TextUtils.isEmpty(t.getName())) {
					mTags.add(t.getName());
				}
			}
		}
		Log.d(TAG, "setTag " + mTags);
		return 0;
	}

	/** Reports that a message was handled; only a message with its task and message id can be. */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		boolean ok = !TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid);
		Log.d(TAG, "feedback " + taskid + "/" + messageid + " " + actionid + (ok ? " sent" : " refused"));
		return ok;
	}
}
