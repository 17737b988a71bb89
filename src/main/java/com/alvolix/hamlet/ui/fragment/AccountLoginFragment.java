/*
 * Account login screen that hands all of its work to an AccountLoginController, which is given the
 * activity and then wires up the inflated layout.
 */
package com.alvolix.hamlet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvolix.hamlet.R;
import com.alvolix.hamlet.uicontroller.AccountLoginController;

/**
 * 账号登录Fragment
 */
public class AccountLoginFragment extends BaseFragment {

    AccountLoginController aController;
    View view;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh controller is made each time the view is created, so it never holds views from
        // an earlier inflation.
        aController = new AccountLoginController();
        aController.setBaseFragmentActivity(getActivity());
        view = inflater.inflate(R.layout.account_login_ly, null);
        aController.initView(view);
        return view;
    }
}
