/*
 * Edits the user's signature, stored as "proverb". The current value comes from the cached login
 * entry, and a watcher caps the text at 30 characters while showing a count/remaining label. Save
 * rejects blank text, posts the text to the server, then copies modified, coins and proverb from
 * the response into the cached entry. It then saves the entry and pops the fragment.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alvolix.hamlet.R;
import com.alvolix.hamlet.cache.CacheManager;
import com.alvolix.hamlet.cache.UserLoginItem;
import com.alvolix.hamlet.data.UserLoginEntry;
import com.alvolix.hamlet.net.CommonHttpRequest;
import com.alvolix.hamlet.net.RequestCallbackHandler;
import com.alvolix.hamlet.util.AvoidDoubleClickListener;
import com.alvolix.hamlet.util.ToastHelper;
import com.alvolix.hamlet.widget.dialog.ProgressDlg;

public class SignatureFragment extends BaseFragment
{
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
	View v = inflater.inflate(R.layout.signature_ly, null);
	initView(v);
	return v;
    }

    private void initView(View v)
    {
	back = v.findViewById(R.id.title_left_btn);
	TextView title = (TextView) v.findViewById(R.id.title_text);
	title.setText("个性签名");
	save = (TextView) v.findViewById(R.id.title_right_tv);
	sign_et = (EditText) v.findViewById(R.id.sign_et);
	sign_number = (TextView) v.findViewById(R.id.sign_number);
	setWidgetLsn();
    }

    private void setWidgetLsn()
    {
	back.setOnClickListener(onClick);
	save.setOnClickListener(onClick);
	sign_et.addTextChangedListener(watcher);
	// setWidgetContent runs after the watcher is attached, so filling in the stored signature also
	// passes through the watcher.
	setWidgetContent();
    }

    private void setWidgetContent()
    {
	uentry = new CacheManager(getActivity()).getUserLoginEntry();
	// The entry is kept in a field because the save callback later updates and writes back this
	// same object.
	String signTip = uentry.proverb;
	if(!TextUtils.isEmpty(signTip))
	{
	  sign_et.setText(signTip);
	  // The label is count/remaining. A 12-character signature shows "12/18".
	  sign_number.setText(signTip.length()+"/"+(30-signTip.length()));
	}
	save.setText(R.string.save);
    }

    TextWatcher watcher = new TextWatcher()
    {

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	 String signTip = editable.toString();
	 int countNumber = signTip.length();
	 // Pasting 35 characters keeps the first 30. The setText call re-enters this method with
	 // length 30, and the else branch then shows "30/0".
	 if(countNumber > 30)
	 {
	  ToastHelper.showShort(getActivity(), "签名个数在30字以内哦...");
	  sign_et.setText(signTip.substring(0,30));
	  // After setText the cursor is moved to the end of the truncated text.
	  sign_et.setSelection(sign_et.length());
	 }else
	 {
	  int num = (30-countNumber);
	  sign_number.setText(countNumber+"/"+(num < 0 ? 0 : num));
	 }
	 
	}
    };

    AvoidDoubleClickListener onClick = new AvoidDoubleClickListener()
    {
	@Override
	public void onViewClick(View v)
	{
	    if (v == back)
	    {
		getActivity().getSupportFragmentManager().popBackStack();
	    } else if (v == save)
	    {
		// Whitespace-only input counts as blank, but the text that is posted is the untrimmed
		// field content.
		if (TextUtils.isEmpty(sign_et.getText().toString().trim()))
		{
		    ToastHelper.showShort(getActivity(), R.string.please_input_sign_name);
		} else
		{
		    upLoadModifyContentToServer("proverb", sign_et.getText().toString());
		}
	    }
	}
    };

    private void upLoadModifyContentToServer(String key, String value)
    {
	RequestParams params = new RequestParams();
	params.put(key, value);
	ProgressDlg pDlg = new ProgressDlg(getActivity(), "加载中...");
	CommonHttpRequest<UserLoginEntry> cReq = new CommonHttpRequest<UserLoginEntry>();
	cReq.postUserSave(params, new RequestCallbackHandler<UserLoginEntry>(getActivity(), pDlg)
	{

	    @Override
	    public void onSuccess(UserLoginEntry uuEntry, byte[] data)
	    {
		super.onSuccess(uuEntry, data);
		// Only modified, coins and proverb are copied from the response. Every other cached field
		// is left as it was.
		uentry.modified = uuEntry.modified;
		uentry.coins = uuEntry.coins;
		uentry.proverb = uuEntry.proverb;
	        saveToDisk(uentry);
		setWidgetContent();
	    }
	});
    }
    
    private void saveToDisk(UserLoginEntry uEntry)
    {
	 UserLoginItem uItem = new UserLoginItem();
	 uItem.object = uEntry;
	 new CacheManager(getActivity()).saveUserLoginCacheToDisk(uItem);
	 // Once the entry is saved, the fragment removes itself.
	 popBackStack();
    }

    @Override
    public boolean onBackPressed()
    {
	return false;
    }

    View back;
    TextView save, sign_number;
    EditText sign_et;
    UserLoginEntry uentry;
}
