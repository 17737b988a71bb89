/*
 * Renders Threads posts as noveltry_list_item rows and sends taps on their parts to a Callback.
 * getView binds the avatar, name, text, image grid, like and comment counts and a relative
 * creation time. It then tags each clickable part with its row position and makes the adapter that
 * part's listener. onClick sorts the clicks by view id: the row, the text and the comment area go
 * to itemClick, the avatar goes to headClick after an analytics event, and the like area goes to
 * likeClick. Each handler can read the row position from the view's tag.
 */
package com.alvolix.hamlet.ada;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.base.Threads;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.imageloader.ImageUriFilter;
import com.alvolix.hamlet.ui.PhotosAct;
import com.alvolix.hamlet.ui.adapter.ImageAdapter;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.widget.MGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class ThreadListAda extends ArrayAdapter<Threads> implements
		View.OnClickListener {
	private static final String TAG = "ThreadListAda";

	public interface Callback {
		void headClick(View view);

		void itemClick(View view);

		void likeClick(View view);
	}

	private Context mContext;
	private Threads data;
	private Callback mCallback;

	public ThreadListAda(Context context, Callback callback) {
		super(context, R.layout.noveltry_list_item);
		this.mContext = context;
		this.mCallback = callback;
	}

	@Override
	public void onClick(View v) {
		Log.e("ThreadListAda", "onClick()");
		switch (v.getId()) {
		case R.id.noveltry_list_item_content_text:
			mCallback.itemClick(v);
			break;
		/** 点击普通布局 */
		case R.id.noveltry_list_item_layout:
			mCallback.itemClick(v);
			break;
		case R.id.noveltry_list_item_headimg:
			// Records a MobclickAgent event, named by a string resource, before passing the tap
			// on.
			MobclickAgent.onEvent(mContext,
					mContext.getString(R.string.thread_head_img_click));
			mCallback.headClick(v);
			break;
		/** 评论的点击 */
		case R.id.noveltry_list_item_chat_ll:
			mCallback.itemClick(v);
			break;
		/** 点赞的点击 */
		case R.id.noveltry_list_item_like_ll:
			mCallback.likeClick(v);
			break;

		}
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {

		// The current post is stored in a field that the rest of this method reads, and every bind
		// overwrites it.
		data = getItem(position);
		ViewHolder viewHolder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.noveltry_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mItemLayout = v
					.findViewById(R.id.noveltry_list_item_layout);
			viewHolder.mHeadImg = (ImageView) v
					.findViewById(R.id.noveltry_list_item_headimg);
			viewHolder.mNameText = (TextView) v
					.findViewById(R.id.noveltry_list_item_name_text);
			viewHolder.mContextText = (TextView) v
					.findViewById(R.id.noveltry_list_item_content_text);
			viewHolder.mGridView = (MGridView) v
					.findViewById(R.id.noveltry_list_item_gridview);
			// A transparent selector keeps the grid from drawing its own press highlight over the
			// images.
			viewHolder.mGridView.setSelector(new ColorDrawable(0));
			viewHolder.mTimeText = (TextView) v
					.findViewById(R.id.noveltry_list_item_time_text);
			viewHolder.mLikeLl = (LinearLayout) v
					.findViewById(R.id.noveltry_list_item_like_ll);
			viewHolder.mChatLl = (LinearLayout) v
					.findViewById(R.id.noveltry_list_item_chat_ll);
			viewHolder.mLikeIv = (ImageView) v
					.findViewById(R.id.noveltry_list_item_like_iv);
			viewHolder.mLikeText = (TextView) v
					.findViewById(R.id.noveltry_list_item_like_text);
			viewHolder.mChatIv = (ImageView) v
					.findViewById(R.id.noveltry_list_item_chat_iv);
			viewHolder.mChatText = (TextView) v
					.findViewById(R.id.noveltry_list_item_chat_text);
			v.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		/** setMaxLines */
		viewHolder.mContextText.setMaxLines(3);
		/** END ellipsize */
		viewHolder.mContextText.setEllipsize(TextUtils.TruncateAt.END);
		/** 点赞状态 */
		if (data.isCanLike()) {
			if (!data.isLiked()) {
				viewHolder.mLikeIv.setImageResource(R.drawable.ic_hand_up);
			} else {
				viewHolder.mLikeIv
						.setImageResource(R.drawable.ic_hand_up_pressed);

			}

		} else {
			/** 不可点击，显示已点赞后的图标 */
			viewHolder.mLikeIv.setImageResource(R.drawable.ic_hand_up_pressed);
		}
		Log.e(TAG, "head image url:" + data.getmHeadImg());
		// With no head URL, the head image is cleared and a log line is written.
		if (!TextUtils.isEmpty(data.getmHeadImg())) {
			String uri = ImageUriFilter.getInstance().thumbnailHead(
					data.getmHeadImg());
			Log.e(TAG, "昵称:" + data.getmNickName() + "ID：" + data.getmId()
					+ "uri:" + uri);
			ImageLoader.getInstance().displayImage(uri, viewHolder.mHeadImg,
					Constants.image_display_options_rounde_10,
					new Constants.ThumbnailAnimateDisplayListener());
		} else {
			Log.e(TAG, "异常：头像url为空" + data.getmNickName() + data.getmId());
			// Cancelling the pending load matters for recycled rows, since an earlier request for
			// another post could otherwise finish and put its avatar into this row.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.mHeadImg);
			viewHolder.mHeadImg.setImageDrawable(null);
		}
		// 判断文字信息是否为空
		if (StringUtils.isEmpty(data.getmContent())) {
			viewHolder.mContextText.setVisibility(View.GONE);
		} else {
			viewHolder.mContextText.setVisibility(View.VISIBLE);
			viewHolder.mContextText.setText(data.getmContent());
		}

		viewHolder.mNameText.setText(data.getmNickName());

		// Image URLs arrive as one comma-separated string. Splitting an empty string still yields
		// one empty element, so it is the isEmpty check, not the length test, that hides the grid
		// for posts without images.
		String[] images = data.getmImages().split(",");
		Log.e(TAG, images.toString());
		if (StringUtils.isEmpty(data.getmImages()) || images.length <= 0) {
			viewHolder.mGridView.setVisibility(View.GONE);
		} else {
			viewHolder.mGridView.setVisibility(View.VISIBLE);
			// Each bind creates a new ImageAdapter. A tap on a grid cell opens PhotosAct with the
			// whole array and the tapped cell's index, which is the inner position parameter and
			// not the row position from getView.
			viewHolder.mGridView.setAdapter(new ImageAdapter(mContext, images));
			viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PhotosAct.StartAct(mContext, images, position);
				}
			});
		}
		// Each clickable part gets the row position as its tag before its listener is set, so a
		// handler can tell which post was tapped even after the view has been recycled.
		viewHolder.mItemLayout.setTag(position);
		viewHolder.mItemLayout.setOnClickListener(ThreadListAda.this);
		viewHolder.mLikeText.setText(data.getmLikes());
		viewHolder.mChatText.setText(data.getmComments());
		viewHolder.mContextText.setTag(position);
		viewHolder.mContextText.setOnClickListener(ThreadListAda.this);
		viewHolder.mLikeLl.setTag(position);
		viewHolder.mLikeLl.setOnClickListener(ThreadListAda.this);
		viewHolder.mHeadImg.setTag(position);
		viewHolder.mHeadImg.setOnClickListener(ThreadListAda.this);
		viewHolder.mChatLl.setTag(position);
		viewHolder.mChatLl.setOnClickListener(ThreadListAda.this);

		// The creation time goes through the same steps as in the product list: milliseconds
		// formatted, spaces removed, and the literal below replaced by a fixed label.
		String time = MyApplication
				.getPTime()
				.format(new Date(Long.parseLong(data.getmCreated())))
				.replace(" ", "");
		viewHolder.mTimeText.setText(time.equals("片刻之前") ? "1分钟前" : time);
		return v;
	}

	final class ViewHolder {
		View mItemLayout;
		ImageView mHeadImg;
		TextView mNameText;
		TextView mContextText;
		MGridView mGridView;
		TextView mTimeText;
		LinearLayout mLikeLl;
		LinearLayout mChatLl;
		ImageView mLikeIv;
		TextView mLikeText;
		ImageView mChatIv;
		TextView mChatText;

	}

}
