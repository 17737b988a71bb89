/*
 * Shows one notice: its title, content, time and an importance badge. The screen can be opened
 * with a whole Threads object, which is rendered at once, or with an id, which is fetched and
 * rendered when the response arrives. Each StartAct overload supplies one of the two extras.
 * setDataToView maps a Threads onto the views for both paths.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Threads;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.widget.MGridView;

import org.apache.http.Header;

public class NoticeDetailAct extends BaseAct {
	private final static String TAG = NoticeDetailAct.class.getSimpleName();
	private Threads headData;
	private String id;

	private MGridView mGridView;
	private View mLeftBtn;
	private ImageView mHeadImg;
	private TextView mNameText;
	private TextView mContextText;
	private TextView mTimeText;
	private TextView mNoteText;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticedetail_act);
		initView();
		// The two extras are checked independently. An intent carrying both would render the
		// passed object first, then overwrite it with the fetched one.
		headData = (Threads) getIntent().getSerializableExtra("threads");
		if(headData != null){
			setDataToView(headData);
		}
		id = getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(id))
			requestThreads(id);
	}

	
	private void initView() {
		mHeadImg = (ImageView) findViewById(R.id.noveltry_list_item_headimg);
		mNameText = (TextView) findViewById(R.id.noveltry_list_item_name_text);
		mContextText = (TextView) findViewById(R.id.noveltry_list_item_content_text);
		mGridView = (MGridView) findViewById(R.id.noveltry_list_item_gridview);
		// The image grid is hidden, so this screen shows no attached images.
		mGridView.setVisibility(View.GONE);
		// The head image shows a fixed bundled drawable with the rounded display options from
		// Constants; setDataToView never changes it.
		ImageLoader.getInstance()
		.displayImage("drawable://2130837642", mHeadImg, 
				Constants.image_display_options_rounde_10_nocache, new Constants.AnimateFirstDisplayListener());
		mTimeText = (TextView) findViewById(R.id.noveltry_list_item_time_text);
		
		((TextView)findViewById(R.id.title_text)).setText("公告详情");
		mLeftBtn = findViewById(R.id.title_left_btn);
		mNoteText = (TextView) findViewById(R.id.noveltry_list_item_note_text);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	private void setDataToView(Threads thread){
		if(thread != null){
			mNameText.setText(thread.getmTitle());
			mContextText.setText(thread.getmContent());			
			// The created value must be a numeric string. If parsing or formatting fails, the time
			// text keeps its previous value.
			try {
				mTimeText.setText(StringUtils.getTime(Long.parseLong(thread.getmCreated())));
			} catch (Exception e) {
			}
			// The status must parse as an int. Values 0 and 1 hide the badge, 2 shows 重要 and 3
			// shows 紧急, each with its own background colour; any other number leaves the badge as
			// it was.
			switch (Integer.parseInt(thread.getmStatus())) {
			case 0:
			case 1:
				mNoteText.setVisibility(View.GONE);
				break;
			case 2://重要
				mNoteText.setVisibility(View.VISIBLE);
				mNoteText.setText("重要");
				mNoteText.setBackgroundColor(Color.parseColor("#ffa73f"));
				break;
			case 3://紧急
				mNoteText.setVisibility(View.VISIBLE);
				mNoteText.setText("紧急");
				mNoteText.setBackgroundColor(Color.parseColor("#ff6c49"));
				break;

			}

		}
	}

	private void requestThreads(String id) {
		RequestParams p = new RequestParams();
		p.add("id", id);
		HttpUtil.getInstance().get(mContext, "https://api.community.example/notice/one", p, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// The response is parsed without checking the status code, and a null parse result
				// leaves the views unchanged.
				String result = new String(binaryData);
				if (result != null) {
					Threads threads = JsonUtilsParser.fromJson(result, Threads.class);
					Log.e(TAG, String.valueOf(threads));
					if (threads != null) {
						setDataToView(threads);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				dissProgressDialog();
				// A toast appears only when the error message contains "timed out"; other failures
				// just close the dialog.
				if (error != null && error.getMessage() != null && error.getMessage().indexOf("timed out") > -1) {
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Dismissing here as well as in onFailure covers every outcome of the request.
				dissProgressDialog();
			}

		});
	}
	
	/**
	 * Passes the whole notice as a serializable extra, so the screen renders without a request.
	 */
	public static void StartAct(Context mContext,Threads data){
		Intent i = new Intent(mContext,NoticeDetailAct.class);
		i.putExtra("threads", data);
		mContext.startActivity(i);
	}

	/**
	 * Passes only the id, so the notice is fetched from the server on open.
	 */
	public static void StartAct(Context mContext,String id){
		Intent i = new Intent(mContext,NoticeDetailAct.class);
		i.putExtra("id", id);
		mContext.startActivity(i);
	}

}
