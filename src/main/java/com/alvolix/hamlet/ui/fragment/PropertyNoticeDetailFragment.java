/*
 * Shows one property notice in detail. onCreateView inflates the layout and binds the widgets;
 * onViewCreated then reads the arguments. A serialized NoticeEntry is drawn at once, and a
 * positive id also fetches the notice from notice/one, whose JSON replaces nEntry and redraws the
 * same views. Both paths share the nEntry field and go through showWidgetContent, so the views
 * must be bound before either runs.
 */
package com.alvolix.hamlet.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.NoticeEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;

import org.apache.http.Header;

/**
 * 物业公告详情
 * 
 */
public class PropertyNoticeDetailFragment extends BaseFragment {

	TextView notice_title;
	TextView notice_content;
	ImageView notice_icon;
	TextView notice_time;
	TextView notice_lable;

	View detailly;

	NoticeEntry nEntry;

	View title_left_btn;

	/**
	 * Guards against repeated taps; pressing title_left_btn leaves this screen by popping the back
	 * stack.
	 */
	AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {

		@Override
		public void onViewClick(View v) {
			if (v == title_left_btn) {
				popBackStack();
			} else if (detailly == v) {

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.property_notice_detail_ly, null);
		initView(v);
		return v;
	}

	/**
	 * 初始化
	 * 
	 * @param v
	 */
	private void initView(View v) {
		title_left_btn = v.findViewById(R.id.title_left_btn);
		notice_icon = (ImageView) v.findViewById(R.id.notice_icon);
		notice_title = (TextView) v.findViewById(R.id.notice_title);
		notice_content = (TextView) v.findViewById(R.id.notice_content);
		notice_time = (TextView) v.findViewById(R.id.notice_time);
		notice_lable = (TextView) v.findViewById(R.id.notice_lable);
		TextView title_text = (TextView) v.findViewById(R.id.title_text);
		title_text.setText(R.string.notice_detail);
		detailly = v.findViewById(R.id.detailly);
		// Listeners are attached only after every widget they compare against has been found.
		setWidgetListener();
	}

	/**
	 * 设置监听
	 */
	private void setWidgetListener() {
		title_left_btn.setOnClickListener(onClick);
		detailly.setOnClickListener(onClick);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		// Both paths may apply: a passed entry is shown first and then overwritten when the
		// request for id returns.
		nEntry = (NoticeEntry) bundle.getSerializable("NoticeEntry");
		if (nEntry != null) {
			showWidgetContent();
		}
		// getInt yields 0 when the key is absent, so no request is made unless a positive id was
		// supplied.
		int id = bundle.getInt("id");
		if (id > 0) {
			requestNotice(id);
		}
	}

	/**
	 * 展示界面信息
	 */
	private void showWidgetContent() {
		if (nEntry != null) {
			// A type other than 1 or 2 leaves the icon from the layout unchanged.
			if (nEntry.type == 1) {
				notice_icon.setImageResource(R.drawable.ic_notice_blue);
			} else if (nEntry.type == 2) {
				notice_icon.setImageResource(R.drawable.ic_notice_yellow);
			}
			notice_title.setText(nEntry.title);
			notice_content.setText(nEntry.content);
			notice_time.setText(CommonUtils.getTime(nEntry.created));
			// Status 0 or 1 hides the label, 2 shows 重要 on orange and 3 shows 紧急 on red-orange;
			// any other value leaves the label's visibility as it was.
			switch (nEntry.status) {
			case 0:
			case 1:
				notice_lable.setVisibility(View.GONE);
				break;
			case 2:
				notice_lable.setVisibility(View.VISIBLE);
				notice_lable.setText("重要");
				notice_lable.setBackgroundColor(Color.parseColor("#ffa73f"));
				break;
			case 3:
				notice_lable.setVisibility(View.VISIBLE);
				notice_lable.setText("紧急");
				notice_lable.setBackgroundColor(Color.parseColor("#ff6c49"));
				break;
			}
		}
	}

	/**
	 * 请求公告
	 * 
	 * @param id
	 */
	private void requestNotice(int id) {
		RequestParams params = new RequestParams();
		// RequestParams takes string values, so the id is concatenated into text, e.g. 42 becomes
		// "42".
		params.add("id", id + "");
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "notice/one",
				params, new TimeoutAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only a 200 response is parsed; other success codes are dropped silently.
						if (statusCode == 200) {
							PropertyNoticeDetailFragment.this
									.successNotice(new String(responseBody));
						}
					}
				});
	}

	/**
	 * 物业公告请求成功处理
	 * 
	 * @param json
	 */
	private void successNotice(String json) {
		// nEntry is replaced even when the server returns an error, and an empty errcode is what
		// marks success; otherwise errmsg is toasted and the views keep their previous content.
		nEntry = JsonUtilsParser.fromJson(json, NoticeEntry.class);
		if (nEntry != null) {
			if (TextUtils.isEmpty(nEntry.errcode)) {
				showWidgetContent();
			} else {
				ToastHelper.showShort(getActivity(), nEntry.errmsg);
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

}
