/*
 * Handles broadcasts from the push SDK and turns them into notifications or a server bind. Every
 * broadcast first runs initParams so the shared managers are ready. One action carries a message:
 * the receiver sends a receipt, then either parses the JSON payload into a notification that opens
 * the main activity with the entry attached, or, with no payload, posts a blank notification. The
 * other action carries the client id, which is posted to the server once and saved only when that
 * request succeeds.
 */
package com.alvolix.hamlet.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.oneous.log4android.Logger;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.constants.Constants;
import com.alvolix.hamlet.data.BaseEntry;
import com.alvolix.hamlet.data.PushEntry;
import com.alvolix.hamlet.db.DBManager;
import com.alvolix.hamlet.model.PushModel;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.ui.AlvoLixMainActivity;
import com.alvolix.hamlet.util.DeviceInfo;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.IntentUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;

public class PushReceiver extends BroadcastReceiver {

	private Logger logger = Logger.getLogger(PushReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		// This runs on every broadcast, because the receiver can fire when no screen has set up
		// the managers yet. The isInit checks skip work that is already done.
		initParams(context);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			logger.error("onReceive() action=" + bundle.getInt("action"));
			// A bundle without an "action" key reads as 0, falls to default and does nothing.
			switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				logger.error("taskid" + taskid);
				logger.error("messageid" + messageid);
				// The receipt goes out before the payload is checked, so it is sent even when the
				// payload is null. Its result is only logged.
				boolean result = PushManager.getInstance().sendFeedbackMessage(
						context, taskid, messageid, 90001);
				logger.error("第三方回执接口调用"
						+ (result ? "成功" : "失败"));
				if (payload != null) {
					logger.error("payload is not null");
					// 透传数据
					String data = new String(payload);
					logger.error(data);
					startIntent(context, data);
				} else {
					// With no payload there is no entry to attach, so the notification only
					// reopens the main activity.
					restartActvity(context);
				}
				break;
			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				logger.error("clientId:" + cid);
				if (!TextUtils.isEmpty(cid)) {
					String clientId = PersistanceManager.getInstance().getClientId();
					// Binding happens once. The id is saved when the bind request succeeds,
					// so later broadcasts skip the bind.
					if (TextUtils.isEmpty(clientId)) {
						requestPushBind(context, cid);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private void startIntent(Context context, String data) {
		PushEntry pushEntry = JsonUtilsParser.fromJson(data, PushEntry.class);
		// When parsing gives null, nothing is stored, sent or shown.
		if (pushEntry != null) {
			// The entry is stored only while the main activity is marked as destroyed. Its key
			// joins id and type as text, so id 12 and type 3 give "123".
			if (AlvoLixMainActivity.isExit) {
				DBManager.getInstance(context).insertPushModle(
						PushModel.getContentValues(pushEntry.id + ""
								+ pushEntry.type, data));
			}

			IntentUtil.sendUpdatePush(context, pushEntry);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.ic_launcher,
					pushEntry.title, System.currentTimeMillis());
			Intent actIntent = getIntent(context, pushEntry);
			actIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// The push id is the request code, so each pending notification keeps its own extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, pushEntry.id,
					actIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, pushEntry.title,
					pushEntry.content, pendingIntent);
			// Assigning the field replaces any earlier flags, leaving only auto-cancel, so the
			// notification is dismissed when tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			// Using the push id as the notification id means a later push with the same id
			// replaces the earlier notification instead of adding one.
			mNotificationManager.notify(pushEntry.id, notification);
		}
	}

	private void restartActvity(Context context) {
		Intent actIntent = new Intent();
		actIntent.setClass(context, AlvoLixMainActivity.class);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 and notification id 0 are fixed, so repeated empty pushes update one
		// notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				actIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.setLatestEventInfo(context, "", "", pendingIntent);
		mNotificationManager.notify(0, notification);
	}

	private Intent getIntent(Context context, PushEntry pushEntry) {
		Intent act = new Intent();
		act.setClass(context, AlvoLixMainActivity.class);
		act.putExtra("pushEntry", pushEntry);
		// CLEAR_TOP with SINGLE_TOP hands the entry to an existing main activity through
		// onNewIntent. NEW_TASK lets the intent be started from outside an activity.
		act.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				|Intent.FLAG_ACTIVITY_SINGLE_TOP
				|Intent.FLAG_ACTIVITY_NEW_TASK);
		return act;
	}
	
	private void requestPushBind(Context context, final String clientId) {
		RequestParams params = new RequestParams();
		params.add("clientid", clientId);
		params.add("platform", "2");
		params.add("deviceid", DeviceInfo.getDeviceId());
		logger.error(params.toString());
		
		RequestCallbackHandler<BaseEntry> callbackHandler = new RequestCallbackHandler<BaseEntry>(
				context) {

			@Override
			public void onSuccess(BaseEntry baseEntry, byte[] response) {
				super.onSuccess(baseEntry, response);
				// The id is saved only on success, so after a failed request the next client-id
				// broadcast tries the bind again.
				PersistanceManager.getInstance().saveClientId(clientId);
			}
		};
		new CommonHttpRequest<BaseEntry>().postPushbind(params,
				callbackHandler);
	}

	public void initParams(Context mContext) {
		initImageCache(mContext);
		// These managers must be ready before requestPushBind reads the saved client id and the
		// device id.
		if (!PersistanceManager.getInstance().isInit()) {
			PersistanceManager.getInstance().initContext(mContext);
		}
		if (!DeviceInfo.isInit()) {
			new DeviceInfo(mContext);
		}
		HttpRequestUtil.setContext(mContext);
	}
	
	private void initImageCache(Context mContext) {
		if (!ImageCacheManager.isInit()) {
			// The image cache is set up once per process, under the "cacheimg" name, using the
			// size, format and quality from Constants.
			ImageCacheManager.getInstance().init(mContext, "cacheimg",
					Constants.DISK_IMAGECACHE_SIZE, Constants.DISK_IMAGECACHE_COMPRESS_FORMAT,
					Constants.DISK_IMAGECACHE_QUALITY);
		}
	}
}
