/*
 * Shows product tags fetched from the server as a four-column grid and saves the tag the user taps
 * as the last chosen one. Each start of the fragment fetches the tag list. On a successful reply,
 * addRow rebuilds the table, with the first tag alone on the top row and the remaining tags packed
 * four per row after it. setView builds each cell and highlights the one that matches the saved
 * tag. Tapping a real tag highlights it, stores its text and pops the fragment.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.data.TagsEntry;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PersistanceManager;
import com.alvolix.hamlet.util.ToastHelper;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChooseProductTypeFragment extends BaseFragment {
	private int defaultColor;
	private int targetColor;
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.choose_product_type_ly, null);
		return v;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}	
	
	@Override
	public void onStart() {
		super.onStart();
		// The request runs on every start, which is safe because addRow clears the table before
		// rebuilding it.
		requestTags();//请求数据.
	}

	private void initView(View v) {
		defaultColor = getResources().getColor(R.color.text_default);
		targetColor = getResources().getColor(R.color.text_area_target);
		leftImageView = v.findViewById(R.id.title_left_btn);
		((TextView) v.findViewById(R.id.title_text)).setText(R.string.choose_type);
		mTableLayout = (TableLayout) v.findViewById(R.id.mTableLayout);
		setWidgetListener();
	}
	
	private void setWidgetListener() {
		leftImageView.setOnClickListener(onClick);
	}

	private TableLayout mTableLayout;
	private View leftImageView;

	/**
	 * Builds one grid cell; disabled cells carry the same listener but, as disabled views, never
	 * trigger a click.
	 */
	private void setView(TableRow tableRow,String strData,int iTextWith,int iTextHeight,int left,int top,int right,int bottom,int iColor,int tColor,int visibilty,boolean isEnable)
	{
		TextView tv_next = new TextView(getActivity());
		tv_next.setWidth(iTextWith);
		tv_next.setHeight(iTextHeight);
		tv_next.setText(strData);
		tv_next.setGravity(Gravity.CENTER);
		tv_next.setBackgroundColor(iColor);
		tv_next.setEnabled(isEnable);
		tv_next.setTextColor(tColor);
		String tagStr = PersistanceManager.getInstance().getFleamarketLastTag();
		// The saved tag is matched by exact text, so the previously chosen cell opens already
		// highlighted.
		if(!TextUtils.isEmpty(tagStr) && tagStr.equals(strData)){
			tv_next.setTextColor(targetColor);
			tv_next.setBackgroundResource(R.drawable.product_area_select_tv_stroke2);
		}
		tv_next.setTextSize(getResources().getDimension(R.dimen.comment_text_size));
		// This pixel-based call comes after the first setTextSize, so its size is the one in
		// effect.
		tv_next.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.comment_text_size));
		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		lp.setMargins(left, top, right, bottom);
		// Each cell gets weight 1 with zero width, so the columns share the row width evenly.
		lp.weight = 1;
		tv_next.setOnClickListener(mOnClickListener1);
		tv_next.setVisibility(visibilty);
		tableRow.addView(tv_next, lp);
	}
	private void addRow(String[] tags) {
		if(tags != null){
			mTableLayout.removeAllViews();
			int width = 0;// 列宽度
			int marginLeft = 0, marginTop = 0, marginRight = (int) getResources().getDimension(R.dimen.px10), marginBottom = marginRight;
			int height = (int) getResources().getDimension(R.dimen.px128);
			int backColor = getResources().getColor(R.color.text_area_backgroud);
			int tColor = defaultColor;
			int visibilty= View.VISIBLE;
			// the first row holds only the first tag, followed by empty cells
			int frontRow = 3;
			int row = 4;
			// Pads the count up to a multiple of 4; for six tags, 3 + 6 = 9, and 9 - 1 + 4 = 12.
			int iSum = frontRow + tags.length;
			if(iSum % row != 0){
				iSum = iSum - (iSum % row) + row;
			}
			String[] tags1 = new String[iSum];
			for(int i = 0; i < tags1.length;i++){
				// Slot 0 holds the first tag, slots 1–3 stay blank, slots from tags.length + 3
				// onward are padding, and the rest take tags[i - 3]; with six tags, slots 4–8 hold
				// tags 1–5.
				if(i > 0 && i < row){
					tags1[i] = null;
				}else if(i == 0){
					// With no tags, slot 0 is also blank, so the grid is a single row of four
					// empty cells.
					tags1[i] = tags.length > 0 ? tags[i] : null;
				}else if(i >= tags.length + frontRow){
					tags1[i] = null;
				}else {
					tags1[i] = tags[i - frontRow];
				}
			}
			int rowNum ;
			int iSize = tags1.length;
			int iColtableRow = row;
			// iSum is always a multiple of four, so the else branch is never taken and rowNum is
			// iSize / 4, for example 12 / 4 = 3.
			if(iSize % iColtableRow == 0){
				rowNum = iSize / iColtableRow;	
			}else {
				rowNum = iSize / iColtableRow + 1;
			}
			for(int i = 0; i < rowNum; i++){
				TableRow tableRow = new TableRow(getActivity());
				for(int j = 0; j < iColtableRow;j++){
					int index = i* 4 + j;
					String tag = tags1[index];
					if(tag == null){
						// Blank cells use the page background colour and a doubled bottom margin.
						setView(tableRow, "", width, height, marginLeft, marginTop, marginRight, marginBottom*2,
								getResources().getColor(R.color.common_bg_color), tColor, visibilty,false);
					}else {
						setView(tableRow, tag, width, height, marginLeft, marginTop, marginRight, marginBottom,
								backColor, tColor, visibilty,true);
					}
				}
				TableLayout.LayoutParams lp = new TableLayout.LayoutParams();
				mTableLayout.addView(tableRow,lp);
			}
		}
	}
	
	/**
	 * Remembers the cell highlighted by the last tap so the next tap can restore its default look.
	 */
	private ArrayList<TextView> tvList = null;
	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v == leftImageView) {
				popBackStack();
			}
		}
	};

	private View.OnClickListener mOnClickListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tmpTextView = (TextView) v;
			if (tvList == null) {
				tvList = new ArrayList<TextView>();
				  
			} else {
				// Every remembered cell is reset to the default colour and stroke before the new
				// one is highlighted.
				for (TextView tmpText : tvList) {
					tmpText.setTextColor(defaultColor);
					tmpText.setBackgroundResource(R.drawable.product_area_select_tv_stroke);
				}
			}
			tmpTextView.setTextColor(targetColor);
			tmpTextView.setBackgroundResource(R.drawable.product_area_select_tv_stroke2);
			tvList.clear();
			tvList.add(tmpTextView);
			// Saving the tag's text is what setView later compares against; the fragment then
			// closes right away.
			PersistanceManager.getInstance().saveFleamarketLastTag(tmpTextView.getText().toString());
			popBackStack();
		}
	};
	
	private void requestTags() {
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl()+"item/tags", 
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						TagsEntry  tagE = JsonUtilsParser.fromJson(new String(responseBody), TagsEntry.class);
						if(tagE != null){
							// Only an empty errmsg rebuilds the grid; a server message is shown
							// instead, and a null parse does nothing.
							if(TextUtils.isEmpty(tagE.errmsg)){
								addRow(tagE.getTags());
							}else {
								ToastHelper.showShort(getActivity(), tagE.errmsg);
							}
						}
					}
					
					// A failed request leaves the table as it was and shows nothing.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
					}
		});
	}
}
