/*
 * Shows the customer-service phone number in a BaseDialog, using the dialog_customer_service
 * layout. Tapping the yes view closes the dialog and opens the phone dialer with that number
 * filled in.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.misator.dialog_view.BaseDialog;
import com.fenlelin.kf.android.R;

/**
 * Customer-service contact: shows the service number; "yes" opens the dialer with it.
 */
public class DialogViewCustomerService extends BaseDialog implements View.OnClickListener {

	/** Placeholder service number. */
	public static final String SERVICE_PHONE = "000-0000-0000";

	/**
	 * Kept to start the dialer intent from the activity that opened the dialog.
	 */
	private Activity activity;

	public DialogViewCustomerService(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.dialog_customer_service;
	}

	@Override
	public void initView(View root) {
		((TextView) root.findViewById(R.id.phone)).setText(SERVICE_PHONE);
		// The dialog is the only click listener set here, so onClick always means yes.
		root.findViewById(R.id.yes).setOnClickListener(this);
	}

	@Override
	public float heightPercent() {
		return 0.3f;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number in the dialer; the user still places the call, and
		// no CALL_PHONE permission is needed.
		dismiss();
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
		activity.startActivity(intent);
	}
}
