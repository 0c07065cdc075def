/*
 * Confirmation dialog for a balance withdrawal. It shows the service charge, prefixed with a minus
 * sign, and the withdrawal amount, both passed in by the caller. On confirm it posts to
 * BALANCEENCASHMENT_KF and shows a success or failure toast; only on success does it call
 * MoneyReflashListener so the caller can refresh.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.misator.dialog_view.BaseDialog;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

import org.json.JSONObject;

public class DialogMoneyView extends BaseDialog implements View.OnClickListener {
	private Activity activity;

	private String serviceChargeValue;
	private String cashWithdrawalValue;

	private MoneyReflashListener listener;

	public DialogMoneyView(Activity activity, String serviceChargeValue, String cashWithdrawalValue, MoneyReflashListener listener) {
		super(activity);
		this.activity = activity;
		this.serviceChargeValue = serviceChargeValue;
		this.cashWithdrawalValue = cashWithdrawalValue;
		this.listener = listener;
	}

	public int getContentLayoutId() {
		return R.layout.dialog_money_view;
	}

	public void initView(View root) {
		// A touch outside the dialog dismisses it without withdrawing.
		this.setCanceledOnTouchOutside(true);

		root.findViewById(R.id.yesBtn).setOnClickListener(this);

		// 服务费
		TextView serviceCharge = (TextView) root.findViewById(R.id.serviceCharge);
		serviceCharge.setText("-" + serviceChargeValue);
		// 提现
		TextView cashWithdrawal = (TextView) root.findViewById(R.id.cashWithdrawal);
		cashWithdrawal.setText(cashWithdrawalValue);

	}

	@Override
	public float heightPercent() {
		return 0.4f;
	}

	public interface MoneyReflashListener {
		/** 刷新 */
		public void moneyReflash();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yesBtn:

			// 提现接口

			JSONObject object = new JSONObject();
			// The request body is empty, so the amounts shown are for display only and are not
			// sent.
			NetUtils.getInstance().HttpPost("BALANCEENCASHMENT_KF", object, true, activity, new NetUtils.HttpPostListener() {

				@Override
				public void onStar() {

				}

				@Override
				public void onSuccess(JSONObject result) {
					if (Tools.isSuccess(result)) {
						ToastUtils.toast("申请提现成功", activity);
						if (listener != null) {
							listener.moneyReflash();
						}
					} else {
						ToastUtils.toast("申请提现失败", activity);
					}
					// The dialog dismisses after any response that reaches onSuccess, whether or
					// not it reports success; onError does nothing, so after a network error the
					// dialog stays open.
					DialogMoneyView.this.dismiss();
				}

				@Override
				public void onError() {

				}
			});
			break;
		}
	}
}
