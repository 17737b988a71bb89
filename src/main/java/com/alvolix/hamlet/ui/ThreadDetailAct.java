/*
 * Shows one thread with its comments in a list, where the thread itself is drawn as the list's
 * header row and the comments fill the rows below it. The thread arrives either as a serialized
 * Threads extra, which is drawn at once before its comments load, or as an id. With an id,
 * requestThreadInfo fetches the thread, checkLocalLikeData compares the local like table with the
 * server's Date header, and only then are the view filled and the comments loaded. Liking and
 * commenting post to the server and update headData, which CloseForResult hands back to the caller
 * together with position. onCreate must run initView before initData and initData before
 * initEvent, because the header inflated in initData creates mHeadImg, which initEvent wires.
 */
package com.alvolix.hamlet.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.ada.CommentListAda;
import com.alvolix.hamlet.app.MyApplication;
import com.alvolix.hamlet.bean.CommentRes;
import com.alvolix.hamlet.bean.base.Comment;
import com.alvolix.hamlet.bean.base.Threads;
import com.alvolix.hamlet.constant.Constants;
import com.alvolix.hamlet.db.ThreadLikeDAO;
import com.alvolix.hamlet.db.ThreadLikeModel;
import com.alvolix.hamlet.imageloader.ImageUriFilter;
import com.alvolix.hamlet.ui.adapter.ImageAdapter;
import com.alvolix.hamlet.util.DateUtils;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.LogUtils;
import com.alvolix.hamlet.util.PreferenceUtils;
import com.alvolix.hamlet.util.StringUtils;
import com.alvolix.hamlet.util.T;
import com.alvolix.hamlet.widget.MGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class ThreadDetailAct extends BaseAct {
	
	private static final String TAG = "ThreadDetailAct";
	
    private ListView mListView;
    private CommentListAda mCommentAda;
    
    /**
     * Thread being shown. It starts as the intent extra and is replaced by the parsed server
     * response in requestThreadInfo. It is returned to the caller on close. While it is null,
     * liking and sending comments return early.
     */
    private Threads headData;
    
    private View mLeftBtn;
    private TextView mRightTitleTv;
    private Button mSendBtn;
    private EditText mCommentEdit;
    
    private ImageView mHeadImg;
    private TextView mNameText, mContextText, mTimeText, mLikeText, mChatText;
    private MGridView mGridView;
    private ImageView mLikeIv, mChatIv;
    private LinearLayout mLikeLl;
    
    /**
     * Image URLs split on commas from headData; passed to PhotosAct together with the tapped grid
     * index; an empty array when the thread has no image string.
     */
    private String[] images;
    
    /**
     * Index of this thread in the caller's list, echoed back in CloseForResult; -1 when the extra
     * is absent, which is the case for both StartAct overloads.
     */
    private int position;
    
    /**
     * Uid of the comment author being replied to, set by a list-row tap; sendComment sends it only
     * while the input hint is not the plain "评论".
     */
    private String refuid;
    
    /**
     * Thread id extra; when non-empty, the thread is fetched from the server instead of, or in
     * addition to, using the Threads extra.
     */
    private String theadId;
    
    /**
     * A second, unattached inflation of the activity layout, used only as the anchor argument to
     * showAtLocation.
     */
    private View parentView ;
	private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threaddetail_act);
        headData = (Threads) getIntent().getSerializableExtra("threads");
        position = getIntent().getIntExtra("position", -1);
        theadId = getIntent().getStringExtra("id");
        initView();
        initData();
        initPopupWindow();
        initEvent();
    }

	/** 弹出框 */
	private void initPopupWindow() {
		 // Separate inflation from the one set as content view; nothing else uses this copy.
		 parentView = getLayoutInflater().inflate(R.layout.threaddetail_act, null);
		View view = getLayoutInflater().inflate(R.layout.item_report_popupwindow, null);
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
		popupWindow = new PopupWindow(mContext);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background lets the outside-touchable and focusable settings close the popup
		// on an outside tap or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		// Undoes the 0.3 dimming applied when the popup is shown, however the popup gets closed.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

		// The root container spans the popup, so a tap on it that misses both items closes the
		// popup.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		//举报
		view.findViewById(R.id.report_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				//去举报
				ReportsAct.start(mContext, headData.getmId());
			}
		});
		//取消
		view.findViewById(R.id.cancel_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Changes the alpha of the whole activity window: 0.3 while the report popup is open, 1 after
	 * it closes.
	 */
	public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The header is added before setAdapter, the order older ListView versions require. When only
     * an id was passed, headData is still null here, so the header stays empty until
     * requestThreadInfo fills it. Both requests run if both extras are present.
     */
    private void initData()
    {
    	mCommentAda = new CommentListAda(mContext);
    	mListView.addHeaderView(headView());
    	mListView.setAdapter(mCommentAda);
    	if(headData != null)
    	{
    		requestCommentList(headData.getmId());
    	}
    	if(!TextUtils.isEmpty(theadId))
    	{
    		requestThreadInfo(theadId);
    	}
    }
    
    /**
     * Asks for up to 10000 comments in one GET with no paging, then adds the parsed list to the
     * adapter. A non-200 success code is ignored. A non-empty error message in the body is shown
     * as a toast instead.
     */
    private void requestCommentList(String targetId)
	{
    	RequestParams params = new RequestParams();
		params.add("target", targetId);
		params.add("length", "10000");
		HttpUtil.getInstance().get(mContext, "https://api.community.example/comment/list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						if (arg0 == 200) {
							Log.e(TAG, new String(arg2));
							CommentRes commentRes = JsonUtilsParser.fromJson(new String(arg2), CommentRes.class);
							if (!StringUtils.isEmpty(commentRes.getmErrMsg())) {
								T.showShort(mContext, commentRes.getmErrMsg());
							} else {
								mCommentAda.addAll(commentRes.getComments());
								mCommentAda.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// Only failures whose message contains "timed out" are reported to the
						// user; other failures are silent.
						if (arg3.getMessage() != null && arg3.getMessage().indexOf("timed out") > -1) {
							Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

    /**
     * Inflates the same layout used for thread list rows, fills it from headData and wires its
     * like, image, chat and reply handlers. It also sets the ListView's row-tap handler, so it
     * must run after initView has found mListView.
     */
    private View headView()
    {
    	View v = LayoutInflater.from(mContext).inflate(R.layout.noveltry_list_item, null);
    	mHeadImg = (ImageView) v.findViewById(R.id.noveltry_list_item_headimg);
    	mNameText = (TextView) v.findViewById(R.id.noveltry_list_item_name_text);
    	mContextText = (TextView) v.findViewById(R.id.noveltry_list_item_content_text);
    	mGridView = (MGridView) v.findViewById(R.id.noveltry_list_item_gridview);
    	mLikeIv = (ImageView) v.findViewById(R.id.noveltry_list_item_like_iv);
    	mLikeLl = (LinearLayout) v.findViewById(R.id.noveltry_list_item_like_ll);
    	mLikeText = (TextView) v.findViewById(R.id.noveltry_list_item_like_text);
    	mChatIv = (ImageView) v.findViewById(R.id.noveltry_list_item_chat_iv);
    	mChatText = (TextView) v.findViewById(R.id.noveltry_list_item_chat_text);
    	mTimeText = (TextView) v.findViewById(R.id.noveltry_list_item_time_text);
    	setDataToView(headData);
    	mLikeLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				requestThreadLike();
			}

			
		});
    	
    	//点击图片查看大图
    	mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhotosAct.StartAct(mContext, images, position);
			}
		});
    	
    	//点击评论按钮
    	mChatIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCommentEdit.requestFocus();
			}
		});
    	// Position 0 is the header row, so comment rows map to adapter index position - 1; for
    	// example, tapping the first comment gives position 1 and item 0.
    	mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position != 0)
				{
					//点击条目后，表示要回复该条目的人。
					mCommentEdit.requestFocus();
					Comment item = (Comment) mCommentAda.getItem(position -1);
					refuid = item.getmUid();
					LogUtils.e(TAG, refuid);
					// The changed hint is what switches sendComment into reply mode.
					mCommentEdit.setHint("回复:" + item.getmNickName());
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// SHOW_FORCED keeps the keyboard open after the tap instead of relying on
					// focus alone.
					imm.showSoftInput(mCommentEdit, InputMethodManager.SHOW_FORCED);
				}
			}
		});
		return v;
	}
    
    /**
     * Posts the stored _xsrf token and the thread id. On success the response body carries the new
     * like count, which updates the label, the icon and headData. The like_flag of this thread's
     * local row is then set to "1", so checkLocalLikeData reports it as not likable again for the
     * same server day.
     */
    private void requestThreadLike()
	{
		if(headData == null) return;
		RequestParams params = new RequestParams();
		params.add("_xsrf",PreferenceUtils.getPrefString(mContext, "_xsrf", null));
		params.add("id",headData.getmId());
		
		HttpUtil.getInstance().post(mContext, "https://api.community.example/thread/like", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if(arg0 == 200)
				{
					Threads threads = (Threads) JsonUtilsParser.fromJson(new String(arg2), Threads.class);
					
					if(!StringUtils.isEmpty(threads.getErrMsg())){
						T.showShort(mContext, threads.getErrMsg());
					}else{
						//赞+1
						mLikeText.setText(threads.getmLikes());
						mLikeIv.setImageResource(R.drawable.ic_hand_up_pressed);
						headData.setmLikes(threads.getmLikes());
						//更新数据库
						ThreadLikeDAO dao = new ThreadLikeDAO(mContext);
						dao.openToWrite();
						ContentValues values = new ContentValues();
						values.put("like_flag", "1");
						// If the update throws, the method returns, but the finally block still
						// closes the DAO.
						try{
							dao.update(values, "thread_id=?", new String[]{threads.getmId()});
						}catch(Exception e){
							return;
						}finally{
							if(dao != null){
								dao.close();
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				if (arg3.getMessage() != null && arg3.getMessage().indexOf("timed out") > -1) {
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
    
    
    /**
     * Does nothing for a null thread. getmCreated must be a numeric millisecond timestamp string,
     * or Long.parseLong throws.
     */
    private void setDataToView(Threads headData)
    {
    	if(headData != null)
    	{
    		String time = MyApplication.getPTime().format(new Date(Long.parseLong(headData.getmCreated())));
    		// Spaces in the relative-time text are stripped before the comparison, so "片刻之前" is
    		// matched without spaces and shown as "1分钟前".
    		time = time.replace(" ", "");
        	mTimeText.setText(time.equals("片刻之前") ? "1分钟前" : time);
        	
    		ImageLoader.getInstance().displayImage(ImageUriFilter.getInstance()
	                .thumbnailDefault(headData.getmHeadImg()), mHeadImg, Constants.image_display_options_rounde_10, new Constants.AnimateFirstDisplayListener());
    		// The tag holds the avatar URL for the head image click handler in initEvent.
    		mHeadImg.setTag(headData.getmHeadImg());
    		
    		if(StringUtils.isEmpty(headData.getmContent())){
    			mContextText.setVisibility(View.GONE);
    		}else{
    			mContextText.setVisibility(View.VISIBLE);
    			mContextText.setText(headData.getmContent());
    		}
    		mNameText.setText(headData.getmNickName());
    		// A non-null string always splits into at least one element: "" gives [""] and "a,b"
    		// gives two. The emptiness check below, not the length check, is what hides the grid
    		// for an empty string.
    		images = headData.getmImages() == null ? new String[0] : headData.getmImages().split(",");
    		mLikeText.setText(headData.getmLikes());
    		mChatText.setText(headData.getmComments());
    		
    		//在这要判断是否有图片，再占位置。
    		if(!StringUtils.isEmpty(headData.getmImages()) && images.length > 0){
    			mGridView.setVisibility(View.VISIBLE);
    			
    			mGridView.setAdapter(new ImageAdapter(mContext, images));
    			// Replaces the grid listener set in headView with one of identical behavior.
    			mGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PhotosAct.StartAct(mContext, images, position);
					}
				});
    		}else{
    			mGridView.setVisibility(View.GONE);
    		}
    	}
    }

    /**
     * Finds the activity's fixed views. It must run before initData, because headView uses
     * mListView.
     */
    private void initView()
    {
    	mListView = (ListView) findViewById(R.id.threaddetail_act_listview);
    	// Forces the title bar background to full opacity.
    	findViewById(R.id.title_layout).getBackground().setAlpha(255);
    	((TextView) findViewById(R.id.title_text)).setText("详情");
    	mLeftBtn = findViewById(R.id.title_left_btn);
    	mCommentEdit = (EditText) findViewById(R.id.threaddetail_act_comment_text);
    	
    	//这里用来标记，是否从进入后，点击评论按钮的。
    	if(getIntent().getBooleanExtra("inputPopup", false)){
    		mCommentEdit.requestFocus();
    	}
    	mSendBtn = (Button) findViewById(R.id.threaddetail_send_btn);
    	mRightTitleTv = (TextView) findViewById(R.id.title_right_tv);
		mRightTitleTv.setText(getResources().getString(R.string.common_more));
		mRightTitleTv.setVisibility(View.VISIBLE);
    }
    /**
     * Attaches the handlers for the title bar, the comment input, the send button and the avatar.
     * It relies on mHeadImg, which headView created during initData.
     */
    private void initEvent()
    {
    	mLeftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CloseForResult();
			}
		});
    	mCommentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
    	mCommentEdit.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the IME send action and a hardware Enter key are accepted. Enter delivers
				// down and up events, so sending only on ACTION_DOWN, or when there is no event,
				// posts one comment per press. Returning true consumes both events.
				if(actionId == EditorInfo.IME_ACTION_SEND ||  (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{
					if(event == null || event.getAction() == KeyEvent.ACTION_DOWN)
						sendComment();
					return true;
				}
				return false;
			}
		});
    	mCommentEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCommentEdit.requestFocus();
				//点击评论时，让listView显示到最底部
				mListView.smoothScrollToPosition(mListView.getCount() - 1);
			}
		});
    	mCommentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the box with no text restores the "评论" hint, which also ends reply mode,
				// because sendComment compares against that hint.
				if(!hasFocus){
					if(StringUtils.isEmpty(mCommentEdit.getText()))
					{
						mCommentEdit.setHint("评论");
					}
				}
			}
		});
    	mSendBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
    	mRightTitleTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the report popup anchored to the bottom and dims the window to match the
				// dismiss handler's restore to 1.
				popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				backgroundAlpha(0.3f);
			}
		});
    	
    	// 添加统计事件 - 点击用户头像的次数
		mHeadImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Counts avatar taps as an analytics event.
				MobclickAgent.onEvent(mContext, getString(R.string.thread_head_img_click));
				
				// The tag was set in setDataToView; it is empty when the thread has not been
				// loaded yet.
				String url = (String)v.getTag();
				if(!TextUtils.isEmpty(url)){
					PhotosAct.StartAct(mContext, new String[]{url}, 0);
				}else{
					Log.e(TAG, "异常：头像url为空");
				}
			}
		});
    }
    
    //发表评论
	private void sendComment()
	{
		if(headData == null) return;
		if(StringUtils.isEmpty(mCommentEdit.getText().toString().trim())){
			T.showShort(mContext, "请输入评论内容");
		}else{
			RequestParams params = new RequestParams();
			params.add("_xsrf", PreferenceUtils.getPrefString(mContext, "_xsrf", null));
			params.add("target", headData.getmId());
			params.add("content", mCommentEdit.getText().toString());
			// The reply target is sent only while the hint differs from "评论", that is, after a
			// comment row was tapped.
			if(!mCommentEdit.getHint().toString().trim().equals("评论"))
			{
				params.add("refuid", refuid);
			}
			HttpUtil.getInstance().post(mContext, "https://api.community.example/comment/add", params, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					showProgressDialog();
				}
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					if(arg0 == 200)
					{
						LogUtils.e(TAG, new String(arg2));
						CommentRes commentRes = JsonUtilsParser.fromJson(new String(arg2), CommentRes.class);
						if(!StringUtils.isEmpty(commentRes.getmErrMsg())){
							T.showShort(mContext, commentRes.getmErrMsg());
						}else{
							// Adds the server-returned comment to the end of the list.
							mCommentAda.add(commentRes.getComment());
							mCommentAda.notifyDataSetChanged();
							
							//还原
							mCommentEdit.setHint("评论");
							//列表移动到最后
							mListView.smoothScrollToPosition(mListView.getCount() - 1);
							
							//评论条数+1
							headData.setmComments(mCommentAda.getCount() + "");
						}
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					dissProgressDialog();
					if (arg3.getMessage() != null && arg3.getMessage().indexOf("timed out") > -1) {
						Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFinish() {
					dissProgressDialog();
				}
			});
			mCommentEdit.clearFocus();
			mCommentEdit.setText(null);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	
    /**
     * Fetches the thread by id and replaces headData with the parsed body. An empty error code
     * counts as success. The response headers are passed on so the like state can be based on the
     * server's date rather than the device clock. Comments are requested only after the thread is
     * drawn.
     */
    private void requestThreadInfo(String id)
	{
		RequestParams params = new RequestParams();
		params.add("id",id);
		
		HttpUtil.getInstance().get(mContext, "https://api.community.example/thread/info", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if(arg0 == 200)
				{
					String result = new String(arg2);
					Log.e(TAG, result);
					headData = (Threads) JsonUtilsParser.fromJson(result, Threads.class);
					
					Log.e(TAG, String.valueOf(headData));
					if(headData != null){
						if(TextUtils.isEmpty(headData.getErrCode())){
							//时间,跟本地数据库比对，确定当前条目是否可赞
							headData = checkLocalLikeData(headData, arg1);
							setDataToView(headData);
							requestCommentList(headData.getmId());
						}else{
							showToast(headData.getErrMsg());
						}
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dissProgressDialog();
				if (arg3.getMessage() != null && arg3.getMessage().indexOf("timed out") > -1) {
					Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				dissProgressDialog();
			}
		});
	}
    
    /**
	 * 根据当前返回 的条目的访问时间，确定当前条目是否可以赞
	 * @param headerArr 返回头
	 * @param thread 条目数据
	 * @return 返回赞处理好的条目Threads
	 */
	private Threads checkLocalLikeData(Threads thread, Header[] headerArr){
		//得到服务器时间
		String time = null;
		for (int i = 0; i < headerArr.length; i++) {
			if(headerArr[i].getName().equals("Date")){
				time = headerArr[i].getValue();
				break;
			}
		}
		String date = DateUtils.getYYYYMMDD(time);
		Log.e(TAG, "checkLocalLikeData");
		ThreadLikeDAO dao = new ThreadLikeDAO(mContext);
		dao.openToWrite();
		Log.e(TAG, thread.toString());
		List<ThreadLikeModel> model = dao.select(new String[]{},
				"thread_id=?", new String[]{thread.getmId()},
				null, null, "_id desc");
		if(model != null && model.size() > 0){
			Log.e(TAG, model.toString());
			int localDate = Integer.parseInt(model.get(0).getLast_date());
			int serverDate = Integer.parseInt(date);
			// New server day: the row's like_flag is reset to "0", last_date is moved to today,
			// and the thread becomes likable again.
			if(serverDate - localDate > 0){
				//服务器时间大于本地时间，则表示是第二天
				Log.e(TAG, "服务器时间>本地");
				ContentValues values = new ContentValues();
				values.put("like_flag", "0");
				values.put("last_date", date);
				thread.setCanLike(true);
				dao.update(values, "thread_id=?", new String[]{model.get(0).getThread_id()});
			}else{
				//同一天,
				//1.已赞过
				if(model.get(0).getLike_flag().equals("1")){
					thread.setCanLike(false);
					Log.e(TAG, "服务器<=本地1");
				}else{
					//2.未赞过
					Log.e(TAG, "服务器<=本地0");
					thread.setCanLike(true);
				}
			}
		}else{
			//本地数据库没有该条目的记录
			String userId = getUser_2().getmId();
			ThreadLikeModel model1 = new ThreadLikeModel(thread.getmId(), "0", date, userId);
			Log.e(TAG, "插入字段：" + model1.toString());
			dao.insert(model1.getContentValues());
			thread.setCanLike(true);
		}
		dao.close();
		return thread;
	}

    /**
     * Passing a Threads draws it immediately and loads its comments. The id overload below fetches
     * the thread first. Neither overload sets position.
     */
    public static void StartAct(Context context, Threads item)
    {
        Intent i = new Intent(context, ThreadDetailAct.class);
        i.putExtra("threads", item);
        context.startActivity(i);
    }public static void StartAct(Context context, String id)
    {
        Intent i = new Intent(context, ThreadDetailAct.class);
        i.putExtra("id", id);
        context.startActivity(i);
    }
    /**
     * Back is routed through CloseForResult so the caller receives the updated thread.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		CloseForResult();
    	}
        return false;
    }
    
    /**
     * Returns result code 2 with headData, including any like count or comment count changed here,
     * and the original list position, then finishes.
     */
    private void CloseForResult()
    {
    	Intent intent = new Intent();
    	intent.putExtra("data", headData);
    	intent.putExtra("position", position);
    	setResult(2, intent);
    	finish();
    }
}
