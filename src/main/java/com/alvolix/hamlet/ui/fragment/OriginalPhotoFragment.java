/*
 * Shows full-size photos in a swipeable ViewFlow with a circle indicator, starting at a given
 * index. The URL array and start index come from the arguments read in onViewCreated, and the
 * adapter is attached in onResume, so the flow is set up again each time the fragment resumes.
 * Tapping an image pops the fragment off the back stack.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.ImageCacheManager;
import com.alvolix.hamlet.widget.cyclepic.CircleFlowIndicator;
import com.alvolix.hamlet.widget.cyclepic.ViewFlow;

/**
 * 原图
 *
 */
public class OriginalPhotoFragment extends BaseFragment {

	ViewFlow view_viewFlow;
	OriginalPhotoAdapter aDapter;
	CircleFlowIndicator viewflowindic;
	/**
	 * Stays 0 when there are no arguments; otherwise it takes the PhotoIndex argument, which
	 * Bundle returns as 0 if the key is absent.
	 */
	private int index = 0;
	/**
	 * Null until arguments carrying PhotoImageUrls are read; getCount then reports zero items.
	 */
	private String[] imgUrls;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.original_photo_ly, null);

		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		initView(v);
	}

	private void initView(View v) {
		index = 0;
		viewflowindic = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
		view_viewFlow = (ViewFlow) v.findViewById(R.id.view_viewFlow);
		buidlAdapterParams();
	}

	void buidlAdapterParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			index = bundle.getInt("PhotoIndex");
			imgUrls = bundle.getStringArray("PhotoImageUrls");
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		buildAdapter();
	}

	void buildAdapter() {
		// The adapter is created once and reused across resumes; it reads imgUrls directly instead
		// of holding its own copy.
		if (aDapter == null) {
			aDapter = new OriginalPhotoAdapter();
		}
		// index is not changed after initView, so every resume passes the same start position.
		view_viewFlow.setAdapter(aDapter, index);
		view_viewFlow.setFlowIndicator(viewflowindic);
		view_viewFlow.setVisibility(View.VISIBLE);
		viewflowindic.setVisibility(View.VISIBLE);
	}

	private class OriginalPhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgUrls == null ? 0 : imgUrls.length;
		}

		@Override
		public String getItem(int position) {
			return imgUrls == null ? null : imgUrls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A new row is inflated only when no recycled view is given; a recycled row keeps its
			// NetworkImageView in the tag, so findViewById runs once per row.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.image_item, null);
				vh.imgView = (NetworkImageView) convertView.findViewById(R.id.imgView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Applied on every bind because a recycled row may previously have shown another
			// position.
			vh.imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			vh.imgView.setErrorImageResId(android.R.drawable.ic_menu_rotate);
			vh.imgView.setDefaultImageResId(android.R.drawable.ic_lock_idle_lock);
			// Volley's NetworkImageView loads the URL through the shared ImageLoader, showing the
			// default resource while loading and the error resource if loading fails.
			vh.imgView.setImageUrl(imgUrls[position], ImageCacheManager.getInstance().getImageLoader());
			// A fresh listener is set on each bind; a tap closes the viewer.
			vh.imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			});
			return convertView;
		}

		class ViewHolder {
			public NetworkImageView imgView;
		}
	}
}
