package com.qfpay.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qfpay.sdk.entity.QTHolder;

/**
 * Stand-in for QFPay's cashier screen. The billing service takes no payment: an order given in
 * the "qt" extra is answered RESULT_OK with "pay_result" 2 (not paid); no order, RESULT_CANCELED.
 */
public class CashierActivity extends Activity {
	public static final int PAY_RESULT_UNPAID = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QTHolder holder = (QTHolder) getIntent().getSerializableExtra("qt");
		if (holder == null) {
			setResult(RESULT_CANCELED);
		} else {
			Log.d("CashierActivity", "order of " + holder.amount + " (" + holder.goods.size() + " lines): not paid");
			Intent data = new Intent();
			data.putExtra("pay_result", PAY_RESULT_UNPAID);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
