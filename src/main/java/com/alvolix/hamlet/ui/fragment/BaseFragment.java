package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;
import com.oneous.log4android.Logger;

/**
 * Base of every page of the program. Pages are shown in a container of the host activity
 * (R.id.mainpage_ly on the main screen, R.id.content_frame on the login screen) and kept on the
 * activity's back stack. The host, a BaseFragmentActivity, hands the back key to the selected page
 * first.
 */
public abstract class BaseFragment extends Fragment {

	protected Logger logger = Logger.getLogger(getClass());

	/** Shared loading dialog, created with the fragment. */
	protected ProgressDlg progressDlg;

	/** Receives this page's result when it finishes; set by the page that opens it. */
	protected OnFrgmFinishListener onFrgmFinishListener;

	/**
	 * Consumes every touch on a page's root view, so a page added over another one does not pass
	 * taps through to the page below.
	 */
	protected View.OnTouchListener onRootViewTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	/**
	 * Lets the page handle the back key. Returning true consumes it; false leaves it to the host,
	 * which then pops the back stack.
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDlg = new ProgressDlg(getActivity(), "加载中...");
	}

	/**
	 * The host calls onResume on every fragment after each back stack change, so the page resumed
	 * last, the one on top, becomes the selected page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((FragmentMgrInterface) getActivity()).setSelectedFragment(this);
	}

	public void setOnFrgmFinishListener(OnFrgmFinishListener onFrgmFinishListener) {
		this.onFrgmFinishListener = onFrgmFinishListener;
	}

	/** Replaces the content of the container and puts the change on the back stack. */
	public void gotoFragment(int id, Fragment fragment, String tag) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(id, fragment);
		transaction.addToBackStack(tag);
		transaction.commitAllowingStateLoss();
	}

	public void gotoFragment(Bundle bundle, int id, Fragment fragment, String tag) {
		fragment.setArguments(bundle);
		gotoFragment(id, fragment, tag);
	}

	/** Adds the fragment on top of the container's content and puts the change on the back stack. */
	public void gotoFragmentByAdd(int id, Fragment fragment, String tag) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(id, fragment);
		transaction.addToBackStack(tag);
		transaction.commitAllowingStateLoss();
	}

	public void gotoFragmentByAdd(Bundle bundle, int id, Fragment fragment, String tag) {
		fragment.setArguments(bundle);
		gotoFragmentByAdd(id, fragment, tag);
	}

	/** Adds a page over the main screen, tagged with its class name. */
	public void startFragmentByAdd(Fragment fragment, Class<?> clazz) {
		gotoFragmentByAdd(R.id.mainpage_ly, fragment, clazz.getName());
	}

	public void startFragmentByAdd(Bundle bundle, Fragment fragment, Class<?> clazz) {
		gotoFragmentByAdd(bundle, R.id.mainpage_ly, fragment, clazz.getName());
	}

	/** Pops the top entry of the host's back stack. */
	public void popBackStack() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/** Closes this page, which is the top entry of the back stack. */
	public void popSelf() {
		popBackStack();
	}
}
