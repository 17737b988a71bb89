package com.alvolix.hamlet.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.alvolix.hamlet.R;

import java.io.File;

/**
 * 添加图片 popup at the bottom of the screen: 拍照, 从相册选择 or 取消. Each choice closes it and is
 * handed to the OnItemClickListener; a tap outside the buttons closes it as a cancel.
 */
public class PicSelectPopupWindow extends PopupWindow {

	public interface OnItemClickListener {
		void onCamera();

		void onPicPick();

		void onCancel();
	}

	private OnItemClickListener mOnItemClickListener;

	public PicSelectPopupWindow(Activity activity) {
		super(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A background lets a touch outside and the back key dismiss it, and dims what is behind.
		setBackgroundDrawable(new ColorDrawable(0x90000000));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		setAnimationStyle(R.style.MyBottomEntry);
		view.findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mOnItemClickListener.onCancel();
			}
		});
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mOnItemClickListener.onCamera();
			}
		});
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mOnItemClickListener.onPicPick();
			}
		});
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mOnItemClickListener.onCancel();
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** shows the popup at the bottom of the window that holds parent */
	public void showBottomLocation(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** 拍照文件 on the SD card, named by the time, for the camera to write into */
	public File createTempFile() {
		return new File(Environment.getExternalStorageDirectory(), "temp_"
				+ System.currentTimeMillis() + ".jpg");
	}
}
