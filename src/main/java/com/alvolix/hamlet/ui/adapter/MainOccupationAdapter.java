/*
 * Lists eleven top-level occupation categories and maps each one to its own list of
 * sub-occupations. Three parallel arrays share one index: drawBgId, mainOccupationLabel and
 * mainOccupation. The constructor fills hTable from mainOccupationLabel and allArray, so
 * getSubOccuptionFromTable goes from position to label to sub-array. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag, so inflation and findViewById happen only for new
 * rows.
 */
package com.alvolix.hamlet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolix.hamlet.R;

import java.util.Hashtable;

/**
 *          "1\tIT",
 	 *      "2\t销售",
 	 *      "3\t会计",
 	 *      "4\t生产",
 	 *      "5\t生物",
 	 *      "6\t广告",
 	 *      "7\t建筑",
 	 *      "8\t人事",
 	 *      "9\t咨询",
 	 *      "10\t服务",
 	 *      "11\t公务员"
 */
public class MainOccupationAdapter extends BaseAdapter{
	
	/**
	 * Background drawable for each position. Its length drives getCount, so every parallel array
	 * (labels, descriptions, allArray) must also hold 11 entries, or getView will index past an
	 * end.
	 */
	private int[] drawBgId = {R.drawable.icon_blue,R.drawable.icon_blue,R.drawable.icon_blue,R.drawable.icon_orange_1,R.drawable.icon_orange_1,
							 R.drawable.icon_orange,R.drawable.icon_orange,R.drawable.icon_light_green,R.drawable.icon_light_green,R.drawable.icon_light_green,R.drawable.icon_violet};
	
	/**
	 * Short text shown on the coloured badge. It is also the hTable key, so each label must be
	 * unique or a later put overwrites an earlier sub-list.
	 */
	private String[] mainOccupationLabel = {"IT","销售","会计","生产","生物",
											"广告","建筑","人事","咨询","服务","公务员"};
	
	
	/**
	 * Long description for each position, returned by getItem and shown next to the badge.
	 */
	private String[] mainOccupation = {"计算机/互联网/通信/电子","销售/客服/技术支持","会计/金融/银行/保险",
										"生产/运营/采购/物流","生物/制药/医疗/护理","广告/市场/媒体/艺术","建筑/房地产","人事/行政/高级管理","咨询/法律/教育/科研",
										"服务业","公务员/翻译/其他"};
	
	
	private Context mContext;
	
	public MainOccupationAdapter(Context context){
		mContext = context;
		// Java runs all field initializers before the constructor body, including allArray
		// declared further down, so the arrays are already filled when the table is built.
		addSubOccupationToHashTable();
	}
	
	String[] itArray								= {"计算机硬件"," 计算机软件","互联网/电子商务/网游","IT-管理","IT-品管、技术支持及其它","电子/电器/半导体/仪器仪表"};
	String[] sellArray    						    = {"销售管理","销售人员","销售行政及商务","客服及技术支持"};
	String[] bankArray                              = {"财务/审计/税务","金融/证券/期货/投资","银行","保险"};
	String[] purchaseArray                          = {"生产/运营","质量管理/安全防护","工程/机械/能源","汽车制造","技工","服装/纺织/皮革","采购","贸易","物流/仓储","汽车销售与服务"};
	String[] chemicalArray 							= {"生物/制药/医疗器械","化工","医院/医疗/护理"};
	String[] adArray                                = {"广告","公关/媒介","市场/营销","写作/出版/印刷","艺术/设计"};
	String[] buildArray                             = {"建筑装潢","房地产开发/销售","物业管理","房地产中介"};
	String[] humanResourceArray                     = {"人力资源","高级管理","行政/后勤"};
	String[] teacherArray 							= {"咨询/顾问","律师/法务/合规","教师","培训","科研人员"};
	String[] serviceArray                           = {"餐饮/娱乐","酒店/旅游","美容/健身/体育","百货/连锁/零售服务","交通运输服务","保安/家政/其它服务"};
	String[] translateArray                         = {"公务员","翻译","在校学生","储备干部培训生/实习生","兼职","其它","环保","农/林/牧/渔"};
	
	/**
	 * Order must match mainOccupationLabel index by index. For example, position 2 gives label
	 * "会计", which is stored against bankArray.
	 */
	String[][] allArray = {itArray,sellArray,bankArray,purchaseArray,chemicalArray,adArray,buildArray,humanResourceArray,teacherArray,serviceArray,translateArray};
	
	private Hashtable<String,String[]> hTable = new Hashtable<String, String[]>();
	
	
	/**
	 * The loop is bounded by the label count, so allArray must be at least as long or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private void addSubOccupationToHashTable(){
		for(int i=0;i<mainOccupationLabel.length;i++){
			hTable.put(mainOccupationLabel[i], allArray[i]);
		}
	}
	
	/**
	 * Goes through the label, so a position outside 0..10 throws rather than returning null.
	 */
	public String[] getSubOccuptionFromTable(int position){
		return hTable.get(mainOccupationLabel[position]);
	}
	
	
	public String getMainOccuptionLable(int position){
		return mainOccupationLabel[position];
	}
	

	public int getLabelBgId(int position){
		return drawBgId[position];
	}

	@Override
	public int getCount() {
		return drawBgId.length;
	}

	@Override
	public String getItem(int i) {
		return mainOccupation[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (v == null) {
			// Inflating with a null parent means the layout root's LayoutParams from XML are not
			// applied.
			v = LayoutInflater.from(mContext).inflate(R.layout.main_occupation_item_ly, null);
			viewHolder = new ViewHolder();
			viewHolder.occupation_label_tv = (TextView)v.findViewById(R.id.occupation_label_tv);
			viewHolder.mainoccupation_tv   = (TextView)v.findViewById(R.id.mainoccupation_tv);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		// All three views are reset on every bind, so a recycled row never keeps the previous
		// position's colour or text.
		viewHolder.occupation_label_tv.setBackgroundResource(drawBgId[i]);
		viewHolder.occupation_label_tv.setText(mainOccupationLabel[i]);
		viewHolder.mainoccupation_tv.setText(mainOccupation[i]);
		

		return v;
	}
	
	
	class ViewHolder{
		TextView occupation_label_tv;
		TextView mainoccupation_tv;
	}

}
