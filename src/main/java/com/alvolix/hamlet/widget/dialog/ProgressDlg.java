package com.alvolix.hamlet.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message such as "加载中...". A touch outside does not close
 * it; the back key does unless setCancelable(false) is called.
 */
public class ProgressDlg extends ProgressDialog {

	public ProgressDlg(Context context, String message) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
	}

}
