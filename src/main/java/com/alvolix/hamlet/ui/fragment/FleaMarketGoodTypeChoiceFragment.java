package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.Tags;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.TimeoutAsyncHttpResponseHandler;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 商品分类
 */
public class FleaMarketGoodTypeChoiceFragment extends BaseFragment {

	private ImageView leftImageView;
	private TableLayout mTableLayout;
	private ArrayList<TextView> tvList = null;
	private int defaultColor;
	private int targetColor;
	private String lastType = "";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_fleamarket_good_type_choice, null);
		initView(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tags are requested each time the fragment starts.
		requestTags();
	}

	private void initView(View view) {
		defaultColor = getResources().getColor(R.color.text_default);
		targetColor  = getResources().getColor(R.color.text_area_target);
		leftImageView = (ImageView) view.findViewById(R.id.title).findViewById(R.id.title_left_btn);
		((TextView) view.findViewById(R.id.title).findViewById(R.id.title_text)).setText(R.string.choice_type);
		mTableLayout = (TableLayout) view.findViewById(R.id.mTableLayout);
		setOnclick();
	}

	private void setOnclick() {
		leftImageView.setOnClickListener(mOnClickListener);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == leftImageView) {
				popSelf();
			}
		}
	};

	/**
	 * The fragment pops itself first and then hands the chosen tag text to the listener.
	 */
	private void backGoodFrgm(String type) {
		popSelf();
		if (onFrgmFinishListener != null) {
			onFrgmFinishListener.onFrgmFinish(getClass(), type);
		}
	}

	private OnClickListener mOnClickListener1 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any previous highlight is reset first. tvList then holds only the tapped view, so at
			// most one tag is highlighted.
			TextView tv = (TextView) v;
			if (tvList == null) {
				tvList = new ArrayList<TextView>();
			} else {
				for (TextView t : tvList) {
					t.setTextColor(defaultColor);
					t.setBackgroundResource(R.drawable.product_area_select_tv_stroke);
				}
			}
			tv.setTextColor(targetColor);
			tv.setBackgroundResource(R.drawable.product_area_select_tv_stroke2);
			tvList.clear();
			tvList.add(tv);
			backGoodFrgm(tv.getText().toString());
		}
	};

	private void setView(TableRow row, String strData, int iTextWith, int iTextHeight, int iPadding, int marginLeft,
			int marginTop, int marginRight, int marginBottom, int iColor, int tColor, int visibility, boolean enabled) {
		TextView tv_next = new TextView(getActivity());
		tv_next.setPadding(iPadding, iPadding, iPadding, iPadding);
		tv_next.setWidth(iTextWith);
		tv_next.setHeight(iTextHeight);
		tv_next.setText(strData);
		tv_next.setGravity(Gravity.CENTER);
		tv_next.setBackgroundColor(iColor);
		tv_next.setEnabled(enabled);
		tv_next.setTextColor(tColor);
		if (!TextUtils.isEmpty(lastType) && lastType.equals(strData)) {
			tv_next.setTextColor(targetColor);
			tv_next.setBackgroundResource(R.drawable.product_area_select_tv_stroke2);
		}
		tv_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comment_text_size));
		LayoutParams lp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		// A width of 0 with weight 1 gives the four cells an equal share of the row width.
		lp.weight = 1.0f;
		tv_next.setOnClickListener(mOnClickListener1);
		tv_next.setVisibility(visibility);

		row.addView(tv_next, lp);
	}

	/**
	 * The first tag sits alone on the first row, followed by three blank cells. The remaining tags
	 * fill rows of four, and blanks pad the last row. For example, 6 tags give 6+3=9 cells, padded
	 * to 12. The rows are [t0,-,-,-], [t1,t2,t3,t4] and [t5,-,-,-]. Null tags add nothing.
	 */
	private void addRow(String[] tags) {
		if (tags != null) {
			int visiblity = View.VISIBLE;
			// 4列
			int space = (int) getResources().getDimension(R.dimen.px10);
			int height_pix = (int) getResources().getDimension(R.dimen.px128);

			// 背景色
			int bgColor = getResources().getColor(R.color.text_area_backgroud);

			int item_row_count = 4;
			int empty_count = item_row_count - 1;// 首行除第一个分类外留空

			int length = tags.length + empty_count;
			if (length % item_row_count != 0) {// 判断是否可余数，不满4个列，补完4列
				length = length - length % item_row_count + item_row_count;
			}
			String[] tags1 = new String[length];
			for (int i = 0; i < tags1.length; i++) {
				if (i > 0 && i < item_row_count) {
					tags1[i] = null;
				} else if (i == 0) {// 初始分类
					tags1[i] = tags.length > 0 ? tags[i] : null;
				} else if (i >= tags.length + empty_count) {
					tags1[i] = null;
				} else {
					tags1[i] = tags[i - empty_count];
				}
			}
			int iSize = tags1.length;

			int rowNum;
			// After padding, iSize is always a multiple of 4, so this takes the first branch.
			if (iSize % 4 == 0) {
				rowNum = iSize / 4;
			} else {
				rowNum = iSize / 4 + 1;
			}
			for (int i = 0; i < rowNum; i++) {
				TableRow row = new TableRow(getActivity());
				for (int j = 0; j < 4; j++) {
					int index = (i * 4 + j);
					String tag = tags1[index];
					if (tag == null) {
						// Blank cells are disabled, use the page background and get a doubled
						// bottom margin.
						setView(row, "", 0, height_pix, 0, 0, 0, space, space * 2, getResources().getColor(
								R.color.common_bg_color), defaultColor, visiblity, false);
					} else {
						setView(row, tag, 0, height_pix, 0, 0, 0, space, space, bgColor, defaultColor, visiblity, true);
					}
				}
				TableLayout.LayoutParams lp = new TableLayout.LayoutParams();
				mTableLayout.addView(row, lp);
			}
		}
	}

	/**
	 * 获取tags
	 */
	private void requestTags() {
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl() + "item/tags", new TimeoutAsyncHttpResponseHandler(
				getActivity(), progressDlg) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 response is parsed; any other status is just logged.
				if (statusCode == 200) {
					successTags(new String(responseBody));
				} else {
					logger.error("异常：" + statusCode);
				}
			}
		});
	}

	private void successTags(String json) {
		Tags tags = JsonUtilsParser.fromJson(json, Tags.class);
		if (tags != null) {
			// An empty errcode means success; otherwise the server's errmsg is shown.
			if (TextUtils.isEmpty(tags.errcode)) {
				mTableLayout.removeAllViews();
				addRow(tags.tags);
			} else {
				ToastHelper.showShort(getActivity(), tags.errmsg);
			}
		}
	}
}
