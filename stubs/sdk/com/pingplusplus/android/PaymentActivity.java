// Stand-in for the Ping++ payment screen, a billing service that cannot be had here. It takes no
// payment: it finishes at once with RESULT_OK and pay_result "cancel", so nothing is ever paid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}
