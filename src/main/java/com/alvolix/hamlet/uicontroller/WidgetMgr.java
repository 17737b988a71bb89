/*
 * Static helpers that create small image views and attach them to a given parent: a release-talk
 * icon in the bottom-right corner, and a 10dp square badge drawn with corner_view, placed either
 * near the top-left of a RelativeLayout or near the bottom of a FrameLayout at a position derived
 * from the screen width. Each add method returns the new view so the caller can later hand it to
 * the matching removeWidgetFromPage overload.
 */
package com.alvolix.hamlet.uicontroller;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.util.ResUtil;

public class WidgetMgr {
	
	public static ImageView addReleseTalkToPage(Context mContext,RelativeLayout parentView){
		ImageView releastTalkIv = new ImageView(mContext);
		// Wrap_content sizing shows the icon at the drawable's own size; the margins set it 10dp
		// in from the right and bottom edges.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, 0, ResUtil.dipToPixel(mContext, 10), ResUtil.dipToPixel(mContext, 10));
		releastTalkIv.setImageResource(R.drawable.icon_release_talk);
		parentView.addView(releastTalkIv,params);
		return releastTalkIv;
	}
	
	public static ImageView addRedPointToLeftTop(Context mContext,RelativeLayout parentView){
		ImageView msgNoticeIv = new ImageView(mContext);
		// The badge is a fixed 10dp square, sized with dip2px taking a float while the margins use
		// dipToPixel.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(
				ResUtil.dip2px(mContext, 10.0F), ResUtil.dip2px(mContext, 10.0F)));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int left = ResUtil.dipToPixel(mContext, 23);
		int top = ResUtil.dipToPixel(mContext, 5);
		// Offsets the badge 23dp from the left and 5dp from the top of the parent.
		params.setMargins(left, top, 0, 0);
		msgNoticeIv.setBackgroundResource(R.drawable.corner_view);
		parentView.addView(msgNoticeIv,params);
		return msgNoticeIv;
	}
	
	public static ImageView addRedPointToDiscovery(Context mContext,FrameLayout parentView){
		ImageView msgNoticeIv = new ImageView(mContext);
		WindowManager manager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// The margin below is computed from the display width rather than the parent's width, so
		// it lines up with the screen, not the parent.
		int nWidth = display.getWidth();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(new LinearLayout.LayoutParams(
                ResUtil.dip2px(mContext, 10.0F), ResUtil.dip2px(mContext, 10.0F)));
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = ResUtil.dipToPixel(mContext, 35);
        // Integer arithmetic: for a 1080px display, 3*1080/4 = 810 and 1080/8 = 135, giving a left
        // margin of 675px, five eighths across.
        params.leftMargin = 3 * nWidth / 4 - nWidth/8;
        msgNoticeIv.setBackgroundResource(R.drawable.corner_view);
        parentView.addView(msgNoticeIv,params);
        return msgNoticeIv;
	}
	
	public static void removeWidgetFromPage(RelativeLayout pView,View childView){
		pView.removeView(childView);
	}
	
	public static void removeWidgetFromPage(FrameLayout pView,View childView){
		// A null child is skipped; a real one is hidden before it is removed.
		if(childView != null){
			childView.setVisibility(View.GONE);
			pView.removeView(childView);
		}
	}
	

}
