/*
 * Shows one neighbourhood-circle post with its comments: a list header holding the post, a paged
 * comment list, a comment box, a like button and a report dialog. onViewCreated runs initView,
 * which builds the adapter and header, wires listeners and then loads the post. The post comes
 * either from a serialized entry in the arguments or from a thread/info request by id.
 * setWidgetContent then fills the header and requests the first comment page. Comments are paged
 * 15 at a time using lastCommentId as the cursor, and the fields nEntry and refuid are shared by
 * the send, like, reply and report paths.
 */
package com.alvolix.hamlet.ui.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.data.CommentExpandEntry;
import com.alvolix.hamlet.data.CommontEntry;
import com.alvolix.hamlet.data.CommontListEntry;
import com.alvolix.hamlet.data.LikeEntry;
import com.alvolix.hamlet.data.NeighborCircleEntry;
import com.alvolix.hamlet.db.DBManager;
import com.alvolix.hamlet.model.PhotoModel;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.ui.adapter.CommentItemAdapter;
import com.alvolix.hamlet.ui.adapter.ImageAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CommonUtils;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.IntentUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ResUtil;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.MGridView;
import com.alvolix.hamlet.widget.SoftKeyboardLsnedRelativeLayout;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.ocpsoft.prettytime.PrettyTime;

/**
 * 邻里圈详情
 */
public class NeighborCircleItemDetailFragment extends BaseFragment
{
	/**
	 * Header-row views live in the list header that addHeader inflates, not in the fragment
	 * layout, so they are null until buildAdapter has run.
	 */
	NetworkImageView head_img;
	TextView nick_name, content_text, zambia_text, time_text;
	MGridView img_gridview;
	View back, send_btn;
	TextView more;
	ListView mCommnetList;
	SoftKeyboardLsnedRelativeLayout parent_ly;
	EditText comment_text;
	/**
	 * The post being shown, taken from the arguments or from the thread/info response; its likes,
	 * isLike and comments fields are updated in place after successful like and comment calls.
	 */
	NeighborCircleEntry nEntry;
	CommentItemAdapter adapter;
	/**
	 * User id of the comment being replied to; 0 means a plain comment. It is set by otherClick
	 * and reset to 0 after a send, after an error reply, or when the keyboard hides with an empty
	 * box.
	 */
	private int refuid = 0;
	/**
	 * Id of the last comment loaded, sent as lastid so the next comment/list call continues after
	 * it; empty until the first non-empty page arrives.
	 */
	private String lastCommentId = "";
	/**
	 * Load-more footer, attached only while the last page came back with a full 15 comments.
	 */
	View footerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.neighbor_circle_item_detail_ly, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View v)
	{
		back = v.findViewById(R.id.title_left_btn);
		send_btn = v.findViewById(R.id.send_btn);
		more = (TextView) v.findViewById(R.id.title_right_tv);
		((TextView) v.findViewById(R.id.title_text))
				.setText(R.string.detail);
		more.setText(R.string.more);
		comment_text = (EditText) v.findViewById(R.id.comment_text);
		mCommnetList = (ListView) v.findViewById(R.id.mCommnetList);
		parent_ly = (SoftKeyboardLsnedRelativeLayout) v.findViewById(R.id.parent_ly);
		// buildAdapter must run before setWidgetListener because its addHeader call creates
		// zambia_text and content_text, which setWidgetListener attaches listeners to.
		buildAdapter();
		setWidgetListener();
	}

	/**
	 * Reuses the list-item layout of the post as the ListView header, so the post scrolls with its
	 * comments; it is called before setAdapter in buildAdapter.
	 */
	void addHeader()
	{
		View headView = getActivity().getLayoutInflater().inflate(R.layout.neighbor_circle_list_item_ly, null);
		head_img = (NetworkImageView) headView.findViewById(R.id.head_img);
		nick_name = (TextView) headView.findViewById(R.id.nick_name);
		content_text = (TextView) headView.findViewById(R.id.content_text);

		zambia_text = (TextView) headView.findViewById(R.id.zambia_text);
		// New layout params replace whatever rules the list-item layout gave the like view,
		// leaving only alignment to the parent's right edge.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		zambia_text.setLayoutParams(layoutParams);
		
		img_gridview = (MGridView) headView.findViewById(R.id.img_gridview);

		// The header's own comment-count view is hidden, since the comments are listed below it.
		headView.findViewById(R.id._comment_text).setVisibility(View.GONE);

		time_text = (TextView) headView.findViewById(R.id.time_text);
		mCommnetList.addHeaderView(headView, null, true);
	}

	void addFooter()
	{
		// A footer is added only when the list has none, so repeated full pages never stack
		// footers; its button requests the next page after lastCommentId.
		if (mCommnetList == null || mCommnetList.getFooterViewsCount() < 1)
		{
			footerView = getActivity().getLayoutInflater().inflate(R.layout.refresh_footer_ly, null);
			footerView.findViewById(R.id.requestComment).setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						requestCommentList(nEntry.id);
					}
				});
			mCommnetList.addFooterView(footerView, null, true);
		}

	}

	private void setWidgetListener()
	{
		back.setOnClickListener(onClick);
		more.setOnClickListener(onClick);
		zambia_text.setOnClickListener(onClick);

		content_text.setOnClickListener(onClick);

		// Send fires on ACTION_DOWN and returns true to consume the gesture, so no separate click
		// event reaches the button; the action goes through the shared onClick dispatcher.
		send_btn.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent)
				{
					boolean ret = false;
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					{
						ret = true;
						onClick.onClick(view);
					}
					return ret;
				}
			});

		parent_ly.addSoftKeyboardLsner(new SoftKeyboardLsnedRelativeLayout.SoftKeyboardLsner()
			{

				@Override
				public void onSoftKeyboardShow()
				{
				}

				@Override
				public void onSoftKeyboardHide()
				{
					String conten = comment_text.getText().toString();
					if (comment_text != null && TextUtils.isEmpty(conten))
					{
						comment_text.setText("");
						comment_text.setHint(R.string.comment_tip);
						refuid = 0;

					}
				}
			});

		// Loading starts only after every listener is attached.
		loadByEntry();
	}

	/**
	 * Uses the serialized "NeighborCircleEntry" argument when present and otherwise falls back to
	 * loading by id; with no arguments at all, nothing is loaded.
	 */
	private void loadByEntry()
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			nEntry = (NeighborCircleEntry) bundle.getSerializable("NeighborCircleEntry");
			if (nEntry != null)
			{
				setWidgetContent(nEntry);
			}
			else
			{
				loadById();
			}
		}
	}

	/**
	 * Posts to comment/add with the _xsrf cookie value, the post id as target and the typed text;
	 * empty text only shows a toast and sends nothing.
	 */
	private void upLoadCommentToServer(int id)
	{
		String content = comment_text.getText().toString();
		if (TextUtils.isEmpty(content))
		{
			ToastHelper.showShort(getActivity(), "请输入评论内容");
		}
		else
		{
			RequestParams params = new RequestParams();
			params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
			params.add("target", id + "");
			params.add("content", content);
			// refuid is sent whenever the typed text is anything other than exactly "评论". It is
			// 0 unless a comment row has been tapped for a reply.
			if (!comment_text.getText().toString().equals("评论"))
			{
				params.add("refuid", refuid + "");
			}
			HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
					+ "comment/add", params, new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] data)
					{
						// Any exception while parsing or updating the views shows the failure
						// toast.
						try
						{
							if (data != null && data.length > 0)
							{
								// The reply carries either errmsg or the new comment; an error
								// clears the box and reply target and shows the message, otherwise
								// the comment is appended locally without reloading the list.
								CommentExpandEntry entry = JsonUtilsParser.fromJson(new String(data), CommentExpandEntry.class);
								if (entry != null)
								{
									if (!TextUtils.isEmpty(entry.errmsg))
									{
										comment_text.setText("");
										comment_text.setHint(R.string.comment_tip);
										refuid = 0;
										ToastHelper.showShort(getActivity(), entry.errmsg);
									}
									else
									{
										addCommentToAdapter(entry.mComment);
									}
								}
							}
						}
						catch (Exception e)
						{
							ToastHelper.showShort(getActivity(), "评论失败，请稍后重试...");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						ToastHelper.showShort(getActivity(), "评论失败，请稍后重试...");
					}
				});
		}

	}

	private void setWidgetContent(final NeighborCircleEntry nEntry)
	{
		// new Date(nEntry.created) reads created as epoch milliseconds; PrettyTime formats it
		// relative to now, and spaces are removed before display.
		String time = new PrettyTime().format(new Date(nEntry.created)).replace(" ", "");
		time_text.setText(time.equals("片刻之前") ? "1分钟前" : time);

		// The like cache, keyed by the post id and written by upLoadLikeToServer, picks the icon:
		// a parsable entry gives the highlighted hand and an unparsable one the plain hand. With
		// no cache entry, the layout's own drawable stays.
		byte[] data = DBManager.getInstance(getActivity())
				.getCacheData(nEntry.id + "");
		if (data != null && data.length > 0)
		{
			LikeEntry lEntry = JsonUtilsParser.fromJson(new String(data), LikeEntry.class);
			Drawable drawable = null;
			if (lEntry != null)
			{
				drawable = getResources().getDrawable(R.drawable.icon_hand_up_hl);
			}
			else
			{
				drawable = getResources().getDrawable(R.drawable.icon_hand_up);
			}
			zambia_text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		zambia_text.setText(nEntry.likes + "");

		head_img.setImageUrl(nEntry.headimg, ImageCacheManager.getInstance().getImageLoader());
		nick_name.setText(nEntry.nickname);
		if (TextUtils.isEmpty(nEntry.content))
		{
			content_text.setVisibility(View.GONE);
		}
		else
		{
			content_text.setText(nEntry.content);
		}
		if (!TextUtils.isEmpty(nEntry.images))
		{
			// images is a comma-separated URL list; for example, "a.jpg,b.jpg" yields two grid
			// cells, each sized from 100dp converted to pixels.
			final String[] imgUrl = nEntry.images.split(",");
			if (imgUrl.length > 0)
			{
				img_gridview.setVisibility(View.VISIBLE);
				img_gridview.setAdapter(new ImageAdapter(getActivity(), imgUrl, ResUtil.dipToPixel(getActivity(), 100)));
				img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
						{
							   // Every URL becomes a PhotoModel, and the zoom fragment opens at
							   // the tapped position, so the user can page through all the images
							   // from any cell.
							   ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
							   
							   for(int i = 0; i < imgUrl.length; i++)
							   {
								   photos.add(new PhotoModel(true,imgUrl[i]));
							   }
							   Bundle budle = new Bundle();
							   budle.putSerializable("photos", photos);
							   budle.putInt("index", position);
								gotoFragmentByAdd(budle, R.id.mainpage_ly,
										new PhotoZoomInFragment(), PhotoZoomInFragment.class.getName());
						}
					});
			}
		}
		else
		{
			img_gridview.setVisibility(View.GONE);
		}
		// Each time the header is filled, the comment list is requested for this post.
		requestCommentList(nEntry.id);
	}

	/**
	 * getInt returns 0 when "id" is missing, so a missing or non-positive id loads nothing.
	 */
	private void loadById()
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			int id = bundle.getInt("id");
			if (id > 0)
			{
				requestThreadInfo(id);
			}
		}
	}

	/**
	 * Packs image URLs and a start index under the keys "PhotoImageUrls" and "PhotoIndex".
	 */
	Bundle buildBundle(int index, String[] imgUrls)
	{
		Bundle bundle = new Bundle();
		bundle.putStringArray("PhotoImageUrls", imgUrls);
		bundle.putInt("PhotoIndex", index);
		return bundle;
	}

	/**
	 * Sends a like only when nEntry is loaded and not already liked. On success it updates nEntry,
	 * caches the raw response under the post id so setWidgetContent later shows the highlighted
	 * icon, refreshes the count and icon, and broadcasts "UpdateAdapterItem".
	 */
	private void upLoadLikeToServer()
	{
		if (nEntry != null && !nEntry.isLike)
		{
			RequestParams params = new RequestParams();
			params.add("id", nEntry.id + "");
			params.add("_xsrf", PersistanceManager.getInstance().getCookieValue());
			HttpRequestUtil.httpPost(NetworkParam.getAlvoLixBaseUrl()
					+ "thread/like", params, new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] data)
					{
						if (data != null && data.length > 0)
						{
							LikeEntry entry = JsonUtilsParser.fromJson(new String(data), LikeEntry.class);
							if (entry != null)
							{
								if (!TextUtils.isEmpty(entry.errmsg))
								{
									ToastHelper.showShort(getActivity(), entry.errmsg);
								}
								else
								{
									if (nEntry != null)
									{
										nEntry.likes = entry.likes;
										nEntry.isLike = true;
									}
									DBManager.getInstance(getActivity()).saveCacheData(nEntry.id + "", data);
									zambia_text.setText(entry.likes + "");
									zambia_text.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.icon_hand_up_hl), null, null, null);
									IntentUtil.sendUpdateMsg(getActivity(), "UpdateAdapterItem");
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						// A status of 0 means no HTTP response arrived; only then is the network
						// toast shown, and other failures stay silent.
						if (statusCode == 0)
						{
							ToastHelper.showShort(getActivity(), "请检查您的网络后重试!");
						}
					}
				});
		}

	}

	/**
	 * Fetches the post by id with the inherited progressDlg passed to the timeout handler; only a
	 * 200 response is parsed.
	 */
	private void requestThreadInfo(int id)
	{
		RequestParams params = new RequestParams();
		params.add("id", id + "");
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl()
				+ "thread/info", params, new TimeoutAsyncHttpResponseHandler(getActivity(),progressDlg)
			{

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					if (statusCode == HttpStatus.SC_OK)
					{
						successThreadInfo(new String(responseBody));
					}
				}
			});
	}

	private void successThreadInfo(String json)
	{
		// nEntry is replaced with the parsed post; if parsing yields null, the header stays empty
		// and no comments are requested.
		nEntry = JsonUtilsParser.fromJson(json, NeighborCircleEntry.class);
		if (nEntry != null)
			setWidgetContent(nEntry);
	}

	/**
	 * Requests up to 15 comments and adds lastid once a page has been loaded. The cache key joins
	 * URL, id, 15 and lastId as strings: for post 42 the first page is url+"4215", and after last
	 * comment 987 it is url+"4215987".
	 */
	private void requestCommentList(int id)
	{
		RequestParams params = new RequestParams();
		params.add("target", id + "");
		params.add("length", 15 + "");
		String lastId = "";
		if(!TextUtils.isEmpty(lastCommentId))
		{
			 lastId = lastCommentId;
			 params.add("lastid",lastId);
		}
			
		final ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
		final String requestUrl = NetworkParam.getAlvoLixBaseUrl()
				+ "comment/list";
		final String key = requestUrl + id + 15 + "" + lastId;
		HttpRequestUtil.httpGet(requestUrl, params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onStart()
				{
					super.onStart();
					pDlg.show();
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					pDlg.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] data)
				{
					if (data != null && data.length > 0)
					{
						CommontListEntry entry = JsonUtilsParser.fromJson(new String(data), CommontListEntry.class);
						if (entry != null)
						{
							if (TextUtils.isEmpty(entry.errmsg))
							{
								if (entry.aList != null && entry.aList.size() > 0)
								{
									buildAdapter(entry.aList);
									// Only non-empty pages are cached, so an empty result never
									// overwrites an earlier cached page.
									DBManager.getInstance(getActivity()).saveCacheData(key, data);
								}
								else
								{
									// An empty page still goes through buildAdapter so that the
									// load-more footer is removed.
									buildAdapter(new ArrayList<CommontEntry>());
								}

							}
							else
							{
								ToastHelper.showShort(getActivity(), entry.errmsg);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					// On failure, the page cached under the same key is shown if it holds
					// comments; otherwise the network toast appears.
					byte[] data = DBManager.getInstance(getActivity()
							.getApplicationContext()).getCacheData(key);
					if (data == null)
					{
						if (statusCode == 0)
						{
							ToastHelper.showShort(getActivity(), "请检查您的网络后重试!");
						}
					}
					else
					{
						CommontListEntry entry = JsonUtilsParser.fromJson(new String(data), CommontListEntry.class);
						if (entry != null)
						{
							if (entry.aList != null && entry.aList.size() > 0)
							{
								buildAdapter(entry.aList);
							}
							else if (statusCode == 0 || (entry.aList == null || entry.aList.size() <= 0))
							{
								ToastHelper.showShort(getActivity(), "请检查您的网络后重试!");
							}
						}

					}
				}
			});

	}

	/**
	 * Creates the comment adapter with the avatar and row click handlers and adds the post header
	 * before setAdapter.
	 */
	private void buildAdapter()
	{
		adapter = new CommentItemAdapter(getActivity());
		adapter.buildOnClickLsn(onHeadClick, otherClick);
		addHeader();
		mCommnetList.setAdapter(adapter);
	}

	/**
	 * Builds a minimal post entry carrying only the commenter's uid and nickname, which is what
	 * InformationFragment receives.
	 */
	Bundle buildBundle(CommontEntry cEntry)
	{
		NeighborCircleEntry entry = new NeighborCircleEntry();
		entry.uid = cEntry.uid;
		entry.nickname = cEntry.nickname;
		Bundle bundle = new Bundle();
		bundle.putSerializable("NeighborCircleEntry", entry);
		return bundle;
	}

	/**
	 * Appends a page and moves the cursor to its last comment's id. A full page keeps or adds the
	 * footer because more may follow; for example, 15 items add the footer while 7 items remove
	 * it.
	 */
	private void buildAdapter(List<CommontEntry> aList)
	{
		adapter.addAll(aList);
		adapter.notifyDataSetChanged();
		if (aList.size() > 0)
			lastCommentId = aList.get(aList.size() - 1).id + "";
		if(aList.size() >= 15)
			addFooter();
		else if(footerView != null)
		{
			mCommnetList.removeFooterView(footerView);
			footerView = null;
		}
	}

	/**
	 * Counts the new comment on nEntry, appends it, resets the box and reply target, and scrolls
	 * to the last list row, whose count includes the header and any footer.
	 */
	private void addCommentToAdapter(CommontEntry entry)
	{
		nEntry.comments++;
		adapter.add(entry);
		adapter.notifyDataSetChanged();
		comment_text.setText("");
		comment_text.setHint(R.string.comment_tip);
		refuid = 0;
		mCommnetList.smoothScrollToPosition(mCommnetList.getCount() - 1);
		IntentUtil.sendUpdateMsg(getActivity(), "UpdateAdapterItem");
	}

	AvoidDoubleClickListener onHeadClick = new AvoidDoubleClickListener()
	{

		@Override
		public void onViewClick(View v)
		{
			// The row view's tag is read as the adapter position of its comment.
			int position = (Integer) v.getTag();
			gotoFragmentByAdd(buildBundle(adapter.getItem(position)), R.id.mainpage_ly, new InformationFragment(), InformationFragment.class.getName());
		}
	};

	/**
	 * Tapping a comment row starts a reply: the box takes focus, refuid becomes the commenter's
	 * uid, the hint names them and the keyboard is forced open.
	 */
	AvoidDoubleClickListener otherClick = new AvoidDoubleClickListener()
	{

		@Override
		public void onViewClick(View v)
		{
			int position = (Integer) v.getTag();
			comment_text.requestFocus();
			if (adapter != null)
			{
				CommontEntry item = adapter.getItem(position);
				refuid = item.uid;
				comment_text.setHint("回复:" + item.nickname);
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
				imm.showSoftInput(comment_text, InputMethodManager.SHOW_FORCED);

			}
		}
	};

	/**
	 * Dispatches by view identity, so one listener instance serves the back, more, send and like
	 * views.
	 */
	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener()
	{

		@Override
		public void onViewClick(View v)
		{
			if (v == back)
			{
				// The keyboard is hidden before popping, since the comment box may still hold
				// focus.
				CommonUtils.hideVirtualKeyboard(getActivity(), v);
				popBackStack();
			}
			else if (v == more)
			{
				showMoreDlg();
			}
			else if (v == send_btn)
			{

				// Sending needs nEntry, because its id is the comment target; taps before the post
				// has loaded do nothing.
				if (nEntry != null)
				{
					upLoadCommentToServer(nEntry.id);
				}
			}
			else if (v == zambia_text)
			{
				upLoadLikeToServer();
			}
		}
	};

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	private void showMoreDlg()
	{
		// The dialog is shown before setContentView because AlertDialog installs its own content
		// when shown; the custom layout set afterwards replaces it and sits at the bottom at full
		// width.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.report_dlg_ly);
		win.setGravity(Gravity.BOTTOM);
		win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View.OnClickListener onClick = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.report_btn:
						dialog.dismiss();
						gotoFragmentByAdd(buildBundle(), R.id.mainpage_ly,
									new ReportFragment(), ReportFragment.class.getName());
						break;
					case R.id.cancel:
						dialog.dismiss();
						break;
				}
			}
		};
		win.findViewById(R.id.report_btn).setOnClickListener(onClick);
		win.findViewById(R.id.cancel).setOnClickListener(onClick);
	}

	/**
	 * Report arguments carry ReportType 1 and the shown post's id as TargetId.
	 */
	private Bundle buildBundle()
	{
		Bundle bundle = new Bundle();
		bundle.putInt("ReportType", 1);
		bundle.putInt("TargetId", nEntry.id); // 目标id
		return bundle;
	}
}
