/*
 * Loads a region list from the server, turns each region into a SortModel carrying the first
 * letter of its pinyin, sorts the list and shows it in a ListView with a letter side bar for
 * jumping. The request runs in onStart, so each start refetches and notifyData replaces both the
 * list and the adapter. The arguments "ISSHOWCITYCHILD" and "Range" choose the request parameters
 * and what a tap does. A tap either opens a search screen, opens a child region screen, or posts
 * the region as hometown. After a successful hometown post, it merges the reply into the cached
 * login, saves it and pops back.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.RegionEntry;
import com.alvolix.hamlet.data.RegionListEntry;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.model.SortModel;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.NetworkParam;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.pinyin.PinYinUtils;
import com.alvolix.hamlet.pinyin.PinyinComparator;
import com.alvolix.hamlet.ui.adapter.SortAdapter;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.CharacterParser;
import com.alvolix.hamlet.util.HttpRequestUtil;
import com.alvolix.hamlet.util.JsonUtilsParser;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.SideBar;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.Header;

public class CityChooseFragment extends BaseFragment {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Stays null until the first successful response; it is the sorted list handed to the adapter,
	 * so list positions index straight into it.
	 */
	private List<SortModel> sourceDateList = null;
	private PinyinComparator pinyinComparator;
	View back;
	ProgressBar pBr;

	UserLoginEntry uEntry;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.city_selected_ly, null);
		return v;
	}
	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		initView(v);

	}

	@Override
	public void onStart() {
		super.onStart();
		requestCityList();
	}

	private void initView(View v) {
		sortListView = (ListView) v.findViewById(R.id.mLv);
		back = v.findViewById(R.id.title_left_btn);
		pBr = (ProgressBar) v.findViewById(R.id.progress_dlg);
		((TextView) v.findViewById(R.id.title_text)).setText("城市");

		//侧边字母导航
		dialog = (TextView) v.findViewById(R.id.dialog);
		sideBar = (SideBar) v.findViewById(R.id.sidebar);
		sideBar.setTextView(dialog);
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		setWidgetLsn();
	}
	private void setWidgetLsn(){
		back.setOnClickListener(onClick);
		sideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
		sortListView.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			// Header views shift list positions, so they are subtracted before indexing
			// sourceDateList; with no headers the offset is 0.
			position = position - sortListView.getHeaderViewsCount();
			SortModel sm = sourceDateList.get(position);
			if(sm != null){
				// With ISSHOWCITYCHILD false, every tap opens the search screen whatever the leaf
				// flag. Otherwise a non-leaf region drills down and a leaf region is saved as
				// hometown.
				if (!isShowCityChild()){
					gotoFragment(buildBundle(sm.getId()),R.id.mainpage_ly,new SearchFragment(),SearchFragment.class.getName());
				}else if(!sm.isLeaf()) {
					gotoFragment(buildBundle(sm.getId(), sm.getName()), R.id.mainpage_ly,new SecondRegionsFragment(),SecondRegionsFragment.class.getName());
				}else{
					upLoadModifyContentToServer("hometown",sm.getName());
				}
			}
		}
	};

	Bundle buildBundle(int id){
		Bundle bundle = new Bundle();
		bundle.putInt("CityId",id);
		return bundle;
	}
	Bundle buildBundle(int pid,String name){
		Bundle bundle = new Bundle();
		bundle.putInt("Pid",pid);
		// The name gets a trailing comma, so "广东" becomes "广东,". Range forwards this fragment's
		// own argument, which is "1" when there are no arguments.
		bundle.putString("RequestParams",name+",");
		bundle.putString("Range",buildRange());
		return bundle;
	}

	//向服务器上传城市信息
	private void upLoadModifyContentToServer(String key,String value) {
		// The cached login is read before posting; onSuccess overwrites only hometown, modified
		// and coins, keeping every other cached field.
		uEntry = new CacheManager(getActivity()).getUserLoginEntry();
		RequestParams params = new RequestParams();
		params.put(key,value);
		ProgressDlg pDlg = new ProgressDlg(getActivity(),"加载中...");
		new CommonHttpRequest<UserLoginEntry>().postUserSave(params, new RequestCallbackHandler<UserLoginEntry>(getActivity(),
				pDlg) {
			@Override
			public void onSuccess(UserLoginEntry uuEntry, byte[] data) {
				super.onSuccess(uuEntry, data);
				uEntry.hometown = uuEntry.hometown;
				uEntry.modified = uuEntry.modified;
				uEntry.coins = uuEntry.coins;
				saveToDisk(uEntry);
			}
		});

	}
	void requestCityList(){

		RequestParams params = new RequestParams();
		String range = buildRange();
		// The isEmpty check guards the null that buildRange returns when "Range" is absent. Only
		// the exact value "0" sends pid=0 plus range; any other value, including the default "1",
		// sends type=2 and group=1.
		if(!TextUtils.isEmpty(range)&&range.equals("0")){
			params.add("pid","0");
			params.add("range",range);
		}else {
			params.add("type", "2");
			params.add("group", "1");
		}
		HttpRequestUtil.httpGet(NetworkParam.getAlvoLixBaseUrl()+"util/region",params,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				if(pBr != null)
					pBr.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if(pBr != null)
					pBr.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				// An empty body is ignored. A non-empty errmsg shows a toast and leaves the
				// current list untouched.
				if(data != null && data.length > 0){
					RegionListEntry rEntry = JsonUtilsParser.fromJson(new String(data),RegionListEntry.class);
					if(rEntry != null){
						if(TextUtils.isEmpty(rEntry.errmsg)){
							notifyData(rEntry.mList);
						}else{
							ToastHelper.showShort(getActivity(),rEntry.errmsg);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Only status 0, which the client reports when no response arrived, shows the
				// network toast; HTTP error codes fail silently.
				if(statusCode == 0){
					ToastHelper.showShort(getActivity(), "请检查您的网络后重试.");
				}
			}
		});
	}

	private void notifyData(List<RegionEntry> regions){
		sourceDateList = filledData(regions);
		// Sorting before building the adapter keeps section positions in the same order as the
		// side bar letters.
		Collections.sort(sourceDateList,pinyinComparator);
		adapter = new SortAdapter(getActivity(), sourceDateList);
		sortListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private List<SortModel> filledData(List<RegionEntry> regions){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for(RegionEntry region : regions){
			SortModel sortModel = new SortModel();
			sortModel.setName(region.name);
			sortModel.setId(region.id);
			sortModel.setIsLeaf(region.isleaf);
			//汉字转换成拼音
			String pinyin = null;
			try {
				pinyin = PinYinUtils.formatToPinYin(region.name);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// Only the first character of the pinyin decides the section. An uppercase A–Z letter
			// is used as is, and anything else falls into "#".
			String sortString = pinyin.substring(0, 1);
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString);
				// Checked only after the first letter matched A–Z. It forces "C" for this city,
				// whose first character has more than one reading and may format to another
				// letter.
				if (region.name.equals("重庆") || region.name.equals("重庆市")){
					sortModel.setSortLetters("C");
				}
			}else{
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private AvoidDoubleClickListener onClick = new AvoidDoubleClickListener() {
		@Override
		public void onViewClick(View v) {
			if(v == back){
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	};

	private void saveToDisk(UserLoginEntry uEntry){

		UserLoginItem uItem = new UserLoginItem();
		uItem.object = uEntry;
		new CacheManager(getActivity()).saveUserLoginCacheToDisk(uItem);
		// Leaves the screen only after the server accepted the hometown and the cache was written.
		popBackStack();
	}
	boolean isShowCityChild(){
		Bundle bundle = getArguments();
		// Without arguments the child-region flow is on; with a bundle that lacks the key,
		// getBoolean yields false.
		return bundle!=null?bundle.getBoolean("ISSHOWCITYCHILD"):true;
	}
	String buildRange(){
		Bundle bundle = getArguments();
		return bundle!=null?bundle.getString("Range"):"1";
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}

	private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			// The side bar can be touched before the first list arrives, when no adapter exists
			// yet.
			if(adapter == null){
				return;
			}
			int position = adapter.getPositionForSection(s.charAt(0));
			// -1 means no region starts with the touched letter, so the list stays where it is.
			if(position != -1){
				sortListView.setSelection(position);
			}

		}
	};
}
