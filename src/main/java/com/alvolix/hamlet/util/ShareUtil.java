package com.alvolix.hamlet.util;

import android.app.Activity;

import com.alvolix.hamlet.share.ShareController;

/** GoodsDetailFragment's name for share.ShareController, with WeChat friends and Moments on the board from the start. */
public class ShareUtil extends ShareController {

	public ShareUtil(Activity activity) {
		super(activity);
		configPlatforms();
	}
}
