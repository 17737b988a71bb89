/*
 * Help menu: the title bar's left button finishes it, and two rows open the certificate page and
 * the disclaimer page.
 */
package com.alvolix.hamlet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alvolix.hamlet.R;

public class SqcHelpAct extends BaseAct{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.help_act);
		((TextView)findViewById(R.id.title_text)).setText(R.string.title_help);
		findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SqcHelpAct.this.finish();
			}
		});
		
		findViewById(R.id.certificate_rl).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The certificate screen starts on top of this one, so back returns here.
				SqcCertificateAct.start(mContext);
			}
		});

		findViewById(R.id.responsibility_rl).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SqcResponsiblityAct.start(mContext);
			}
		});
        
    }
	
	/**
	 * Plain launcher with no extras.
	 */
	public static void start(Context mContext){
		Intent it = new Intent(mContext, SqcHelpAct.class);
		mContext.startActivity(it);
	}

	
}
