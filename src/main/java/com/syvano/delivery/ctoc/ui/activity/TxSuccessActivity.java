/*
 * Shows a confirmation screen with a colored title bar and closes it when the button with id
 * bt_save is tapped. It holds no state and does no other work.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

/**
 * 提现成功
 *
 *
 */

public class TxSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tx_success);
		TitleViewUtil.initTitleView(this, R.string.title_apply_money_success,
				R.color.color_008AF1, android.R.color.white,com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
		findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TxSuccessActivity.this.finish();
			}
		});
	}

}
