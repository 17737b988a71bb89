/*
 * Shows product categories fetched from the server as a four-column grid and passes the tapped
 * category on to the screen that opened it. The launch intent supplies fromClass and lastType.
 * fromClass chooses which screen's startAsType receives the tapped text. When fromClass names
 * FleaMarketAct, the cell equal to lastType starts highlighted, or, when lastType is empty, the
 * cell matching the stored "last_tags" value. requestTags fetches the tags, addRow pads them into
 * rows, and setView builds each cell and attaches the click listener.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.bean.base.Tags;
import com.alvolix.hamlet.util.DensityUtil;
import com.alvolix.hamlet.util.HttpUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;

public class ProductTypeSelectAct extends BaseAct {
	private static final String TAG="ProductTypeSelectAct";
	private ImageView leftImageView;
	private TableLayout mTableLayout;
	private int defaultColor;
	private int targetColor;
	/**
	 * Holds only the cell tapped last, so the next tap can reset its colors; it is created on the
	 * first tap.
	 */
	private ArrayList<TextView>tvList=null;
	private String fromClass="";
	private String lastType="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		defaultColor=getResources().getColor(R.color.text_default);
		targetColor=getResources().getColor(R.color.text_area_target);
		setContentView(R.layout.product_type_select_act);
		leftImageView=(ImageView)findViewById(R.id.title).findViewById(R.id.title_left_btn);
		((TextView)findViewById(R.id.title).findViewById(R.id.title_text)).setText("选择类型");
		mTableLayout = (TableLayout) findViewById(R.id.mTableLayout);
		initData();
		setOnclick();
		Log.e("@@dpi", DensityUtil.getDpi(this)+"");
		
		Log.e("@@metrics", DensityUtil.getMetricsArray(this)[0]+":"+DensityUtil.getMetricsArray(this)[1]);		
		
		
		requestTags();
	}
	private void initData() {	
		// Either may be null when the intent lacks it; the uses below compare null-safely or check
		// for null first.
		fromClass=getIntent().getStringExtra("fromClass");
		lastType=getIntent().getStringExtra("lastType");		
	}
	private void setOnclick() {
		leftImageView.setOnClickListener(mOnClickListener);
	}
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (v == leftImageView) {
				finish();
			}	
		}
	};		
	private View.OnClickListener mTypeClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// Every view given this listener is a TextView built by setView, so the cast holds.
			TextView tv=(TextView)v;
			if (tvList==null) {
				tvList=new ArrayList<TextView>();
			}else {
				for (TextView t : tvList) {
					t.setTextColor(defaultColor);
					t.setBackgroundResource(R.drawable.product_area_select_tv_stroke);
				}
			}			
			tv.setTextColor(targetColor);	
			tv.setBackgroundResource(R.drawable.product_area_select_tv_stroke2);
			tvList.clear();
			tvList.add(tv);		
			// A fromClass that matches none of the three names launches nothing.
			if(fromClass!=null){
				if (fromClass.equals(ProductUpdateAct.class.getName())) {
					ProductUpdateAct.startAsType(mContext,tv.getText().toString());
				}else if (fromClass.equals(FleaMarketAct.class.getName())) {	
					FleaMarketAct.startAsType(mContext,tv.getText().toString());
				}else if (fromClass.equals(ProductEditAct.class.getName())) {	
					ProductEditAct.startAsType(mContext,tv.getText().toString());
				}
			}else{
				Log.e(TAG, "fromClass is null");
			}
		}
	};	
	/**
	 * textSize,padding为绝对像素大小
	 * @param row
	 * @param strData
	 * @param iTextWith
	 * @param iTextHeight
	 * @param iPadding
	 * @param marginLeft
	 * @param marginTop
	 * @param marginRight
	 * @param marginBottom
	 * @param iColor
	 * @param tColor
	 * @param visibility
	 */
	private void setView(TableRow row, String strData, int iTextWith,int iTextHeight, int iPadding, 
			int marginLeft, int marginTop,int marginRight, int marginBottom, 
			int iColor, int tColor,int visibility,boolean enabled) {
		TextView tv_next = new TextView(this);
		tv_next.setPadding(iPadding, iPadding, iPadding, iPadding);
		tv_next.setWidth(iTextWith);
		tv_next.setHeight(iTextHeight);
		tv_next.setText(strData);
		tv_next.setGravity(Gravity.CENTER);
		tv_next.setBackgroundColor(iColor);
		tv_next.setEnabled(enabled);		
		tv_next.setTextColor(tColor);
		// Preselection applies only when the grid was opened from FleaMarketAct.
		if (FleaMarketAct.class.getName().equals(fromClass)) {
			// 用户默认已选品类
			if (!TextUtils.isEmpty(lastType) && lastType.equals(strData)) {
				tv_next.setTextColor(targetColor);
				tv_next.setBackgroundResource(R.drawable.product_area_select_tv_stroke2);
			}else {
				//本地保存的品类
				if (TextUtils.isEmpty(lastType)) {
					// The stored value is compared with the tag URL-encoded as UTF-8, so it must
					// be kept in encoded form; e.g. a tag "a b" is compared as "a+b".
					String globalType=PreferenceUtils.getPrefString(mContext, "last_tags", "");
					String str = null;
					try {
						str = URLEncoder.encode(strData, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.e(TAG, "globalType:" + globalType);
					Log.e(TAG, "strData:" + str);
					if (!TextUtils.isEmpty(globalType)&&globalType.equals(str)) {
						tv_next.setTextColor(targetColor);
						tv_next.setBackgroundResource(R.drawable.product_area_select_tv_stroke2);
					}					
				}				
			}
		}		
		tv_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) this.getResources().getDimensionPixelSize(
				R.dimen.comment_text_size));
		// -2 is WRAP_CONTENT; with the cell width set to 0 and weight 1, the four cells of a row
		// share its width equally.
		TableRow.LayoutParams lp = new TableRow.LayoutParams(-2, -2);
		lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		lp.weight=1;
		tv_next.setOnClickListener(mTypeClickListener);		
		tv_next.setVisibility(visibility);
		row.addView(tv_next, lp);
	}

	/**
	 * 4列
	 */
	private void addRow(String[] tags) {
		if (tags!=null && tags.length>0) {
			int visiblity = View.VISIBLE;		
			int space = (int) getResources().getDimension(R.dimen.px10);		
			int height = (int) getResources().getDimension(R.dimen.px128);		
			int bgColor = getResources().getColor(R.color.text_area_backgroud);		
			// reset data
			int empty=3;
			int col = 4;
			int length = tags.length + empty;
			if (length % col != 0) {
				length = length - (length % col) + col;
			}
			String[] tags1 = new String[length];
			for (int i = 0; i < tags1.length; i++) {
				// Slots 1 to 3 are checked before slot 0, and trailing slots are checked before
				// the shifted copy, so the copy never reads past the end of tags.
				if (i > 0 && i < col) {
					tags1[i] = null;
				} else if (i == 0) {
					tags1[i] = tags[i];
				} else if (i >= tags.length + empty) {
					tags1[i] = null;
				} else {
					tags1[i] = tags[i - empty];
				}
			}
			TableRow row1;
			int iSize = tags1.length;
			int rowNum;
			int colNum = 4;// 列数
			// Since length is already a multiple of four, the row count is iSize / 4, e.g. 12
			// slots give 3 rows.
			if (iSize % 4 == 0) {
				rowNum = iSize / 4;
			} else {
				rowNum = iSize / 4 + 1;
			}
			for (int i = 0; i < rowNum; i++) {
				row1 = new TableRow(this);
				for (int j = 0; j < colNum; j++) {
					int index = i * 4 + j;
					// Blank slots become disabled, empty cells in the page background color with a
					// doubled bottom margin, which keeps the grid aligned.
					if (tags1[index] == null) {
						setView(row1, "", 0, height, 0, 0, 0, space, space*2,getResources().getColor(R.color.common_bg_color), defaultColor, visiblity,false);
					} else {
						setView(row1, tags1[index], 0, height, 0, 0, 0, space, space, bgColor, defaultColor, visiblity,true);
					}					
				}
				TableLayout.LayoutParams lp = new TableLayout.LayoutParams();
				mTableLayout.addView(row1, lp);
			}
		}
	}
	private void setResult(String area) {
		Intent data = new Intent();
		data.putExtra("type",area);
		// Result code 4 carries the chosen text under "type".
		setResult(4, data);
	}
	public static void start(Context context) {
		Intent i = new Intent(context, ProductTypeSelectAct.class);
		context.startActivity(i);
	}
	
	private void requestTags(){
		HttpUtil.getInstance().get(mContext, "https://api.market.example/item/tags", new AsyncHttpResponseHandler() {
			
    		@Override
    		public void onStart() {
    			showProgressDialog();
    		}
			
    		@Override
    		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    			// Only a 200 response is parsed; an empty error code means the tags are valid,
    			// otherwise the server's message is shown.
    			if(statusCode==200){
					String result = new String(responseBody);
					Tags tags = JsonUtilsParser.fromJson(result, Tags.class);
					Log.e(TAG, String.valueOf(tags));
					if (tags != null) {
						if (TextUtils.isEmpty(tags.getmErrCode())) {
							addRow(tags.getTags());
						} else {
							Toast.makeText(mContext, tags.getmErrMsg(),Toast.LENGTH_LONG).show();
						}
					}
    			}
    		}
			
    		@Override
    		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
    			// The dialog is dismissed here and again in onFinish.
    			dissProgressDialog();
    			Log.e(TAG, "onFailure:" + throwable.getMessage());
    			if (throwable.getMessage() != null && throwable.getMessage().indexOf("timed out") > -1) {
    				Toast.makeText(mContext, "网络超时", Toast.LENGTH_SHORT).show();
    			}
    		}
			
    		@Override
    		public void onFinish() {
    			dissProgressDialog();	
    		}
    	});
	}
}
