/*
 * Android broadcast receiver whose onReceive body is empty, so broadcasts delivered to it have no
 * effect.
 */
package com.alvolix.hamlet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
