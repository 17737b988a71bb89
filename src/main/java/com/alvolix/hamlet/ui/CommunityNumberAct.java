/*
 * Shows community service phone numbers as an expandable list grouped by category and lets the
 * user dial one. onCreate sets the title, the click handlers and an empty adapter, then
 * requestContact downloads the contacts JSON. Each key in that JSON becomes one Contracts group
 * holding its ContractsInfo entries, and setData appends the groups to groupList and childList,
 * which the adapter reads by position. Tapping an entry turns its phone string into choices in a
 * dialog that places the call.
 */
package com.alvolix.hamlet.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Contracts;
import com.alvolix.hamlet.data.ContractsInfo;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区号码
 * 
 */
public class CommunityNumberAct extends BaseAct  {

	private static final String TAG = "CommunityNumberAct";
	private ExpandableListView mExpandableListView;
	/**
	 * groupList and childList are appended together in setData, so the same index addresses a
	 * group and its entries.
	 */
	private List<Contracts> groupList = new ArrayList<Contracts>();
	private List<List<ContractsInfo>> childList = new ArrayList<List<ContractsInfo>>();
	private ExpandableAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_number_act);
		mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
		initTitle();
		setOnclick();
		initData();
	}

	private void initTitle() {
		TextView titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setText(R.string.community_number_title);
	}

	private void initData() {
		adapter = new ExpandableAdapter();
		mExpandableListView.setAdapter(adapter);
		requestContact();
	}

	private void setOnclick() {
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// A child with a null phone returns false, so the click is not consumed and no
				// dialog opens.
				boolean res = false;
				final String phoneStr = childList.get(groupPosition).get(childPosition).getPhone();
				if (phoneStr != null) {
					// phoneArr turns the stored phone string into the array of choices the dialog
					// lists.
					selectPhoneDialog(CommonUtils.phoneArr(phoneStr));
					res = true;
				}
				return res;
			}
		});
	}

	private void requestContact() {
		HttpUtil.getInstance().get(mContext,
				"https://api.neighborhood.example/zone/contact", new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						JSONObject jb2;
						// Only status 200 is parsed; any other success code leaves the list
						// unchanged and shows no message.
						if (statusCode == 200) {
							String result = new String(responseBody);
							Log.e(TAG, result);
							
							try {
								JSONObject jb1 = new JSONObject(result);
								jb2 = jb1.optJSONObject("contacts");
								// A response without a "contacts" object is treated as an error
								// and its "errmsg" is shown. If "errmsg" is also missing,
								// getString throws and the outer catch logs it.
								if (jb2 == null) {
									String errmsg = jb1.getString("errmsg");
									showToast(errmsg);
									return;
								}

								// 一级列表，按服务组别(名称))
								JSONArray jarr = jb2.getJSONArray("keys");
								// 联系人分类
								List<Contracts> cotractges = new ArrayList<Contracts>();
								Log.e(TAG, "keys length:" + jarr.length());
								for (int i = 0; i < jarr.length(); i++) {
									Log.e(TAG, "1");
									// 一级列表中的组
									Contracts obj = new Contracts();
									try {
										obj.setName((String) jarr.get(i));
										// The group is added before its entries are read. A group
										// whose array is missing or malformed therefore still
										// appears, holding whatever entries were parsed before the
										// error.
										cotractges.add(obj);
										// 二级列表，该组对应的服务号码列表
										JSONArray jarr2 = jb2.getJSONArray((String) jarr.get(i));
										if (jarr2 != null) {
											Log.e(TAG, jarr2.toString());
											for (int j = 0; j < jarr2.length(); j++) {
												// 二级列表中的项
												ContractsInfo contractsInfo = new ContractsInfo();
												// Each entry has its own try, so an entry lacking
												// title, phone or type is skipped while the rest of
												// the group is kept.
												try {
													JSONObject jb3 = jarr2.getJSONObject(j);
													String title = jb3.getString("title");
													contractsInfo.setTitle(title);
													Log.e(TAG, "title:" + title);

													String phone = jb3.getString("phone");
													int type = jb3.getInt("type");
													contractsInfo.setPhone(phone);
													contractsInfo.setType(type);
													obj.getConstractInfos().add(contractsInfo);
												} catch (JSONException e) {
													Log.e(TAG, "二级异常：" + e.getMessage());
												}
											}
										}
									} catch (JSONException e) {
										Log.e(TAG, "一级异常：" + e.getMessage());
									}
								}
								Log.e(TAG, cotractges.toString());
								// Runs only when the outer parse of "contacts" and "keys"
								// succeeded; inner errors are caught per group or per entry and do
								// not stop it.
								setData(cotractges);
							} catch (JSONException e) {
								Log.e(TAG, e.getMessage());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
						String message = throwable.getMessage();
						Log.e(TAG, String.valueOf(message));
						dissProgressDialog();
						// Only a message containing "timed out" gives a toast.
						if (message != null && message.indexOf("timed out") > -1) {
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
	 * Adds a centered "no service phones" label to the list's parent, using FrameLayout params.
	 * The view id 123 is looked up first, so repeated calls add only one label.
	 */
	private void popupNoData() {
		ViewGroup parentView = (ViewGroup) mExpandableListView.getParent();
		TextView tv = (TextView) parentView.findViewById(123);
		if (tv == null) {
			tv = new TextView(mContext);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			tv.setLayoutParams(lp);
			tv.setText("暂无服务电话");
			tv.setTextSize(18);
			tv.setTextColor(getResources().getColor(R.color.common_status_gray));
			tv.setGravity(Gravity.CENTER);
			tv.setVisibility(View.VISIBLE);
			tv.setId(123);
			((ViewGroup) mExpandableListView.getParent()).addView(tv);
		}
	}

	/**
	 * Groups are appended to the existing lists rather than replacing them. A null or empty list
	 * shows the no-data label instead and leaves the adapter untouched.
	 */
	private void setData(List<Contracts> cotractges) {
		if (cotractges != null && !cotractges.isEmpty()) {
			for (Contracts obj : cotractges) {
				groupList.add(obj);
				childList.add(obj.getConstractInfos());
			}
			adapter.notifyDataSetChanged();
		} else {
			popupNoData();
		}
	}

	public static void start(Context context) {
		Intent it = new Intent(context, CommunityNumberAct.class);
		context.startActivity(it);
	}
	
	public class ExpandableAdapter extends BaseExpandableListAdapter {
		/**
		 * Records the last expanded group and starts at 0, so expanding another group for the
		 * first time collapses group 0.
		 */
		int lastExpandedGroupPosition = 0;
		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions and hasStableIds returns false, so the list does not keep
			// ids across data changes.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is not reused.
			RelativeLayout item1Rl = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.community_number_item1, null);
			TextView contract1 = (TextView)item1Rl.findViewById(R.id.contracts_tv);
			contract1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			contract1.setText(((Contracts) getGroup(groupPosition)).getName());
			
			ImageView imageView = (ImageView)item1Rl.findViewById(R.id.ic_arrow);
			// The arrow points down for an expanded group and right for a collapsed one.
			if(isExpanded){
				imageView.setImageResource(R.drawable.ic_arrows_down);
			}else{
				imageView.setImageResource(R.drawable.ic_arrows_right);
			}
			return item1Rl;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			RelativeLayout item2Rl = (RelativeLayout) View.inflate(mContext, R.layout.community_number_item2, null);
			TextView nameTv = (TextView)item2Rl.findViewById(R.id.name_tv);
			nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			nameTv.setTextColor(getResources().getColor(R.color.title_community_number_item2));
			String title = ((ContractsInfo)getChild(groupPosition, childPosition)).getTitle();
			nameTv.setText(title);
			
			TextView phoneTv = (TextView)item2Rl.findViewById(R.id.phone_tv);
			String sPhone = ((ContractsInfo)getChild(groupPosition, childPosition)).getPhone();
			phoneTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			phoneTv.setTextColor(getResources().getColor(R.color.title_community_number_item2));
			phoneTv.setText(sPhone);
			return item2Rl;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		@Override
		public void onGroupExpanded(int groupPosition) {
			// 只保持一个分组展开
			if (groupPosition != lastExpandedGroupPosition) {
				mExpandableListView.collapseGroup(lastExpandedGroupPosition);
			}
			super.onGroupExpanded(groupPosition);
			lastExpandedGroupPosition = groupPosition;
		}
	}

	/**
	 * Each choice is run through phoneParse and then getDigit to build the tel: URI. ACTION_CALL
	 * asks to place the call directly rather than open the dialer, and Cancel only closes the
	 * dialog.
	 */
	private void selectPhoneDialog(final String[] array) {
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("选择拨号").setIcon(R.drawable.ic_phone_blue).setItems(array, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CommonUtils.getDigit(CommonUtils.phoneParse(array[which]))));
				startActivity(intent);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		alertDialog.show();
	}
	
}
