/*
 * Shows the wallet balance, total income and a paged list of wallet entries, all loaded by one
 * QUERYMYWALLET_KF request per page. starNet(true) restarts at page 1 and replaces the list, while
 * starNet(false) fetches the next page. Pull-to-refresh and load-more call these after a
 * one-second delay. pageNumber and balanceValue are shared between the request callbacks and the
 * withdraw button, which reads the last balance received. A StateLayout switches between loading,
 * empty and content views around the list.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.MoneyListDto;
import com.fenlelin.kf.item.ItemMoneyListView;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.DialogMoneyView;
import com.fenlelin.kf.view.SmoothListView;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyActivity extends FragmentActivity implements SmoothListView.ISmoothListViewListener,View.OnClickListener{
	
	/**
	 * Page last requested; starNet sets it before each request is sent.
	 */
	private int pageNumber=1;
	/**
	 * Last balance string from the response, kept for the withdraw check. It is "0" until the
	 * first summary arrives, so an early tap is refused.
	 */
	private String balanceValue="0";
	private SmoothListView smoothListView;
	private MultiAdapter adapter;
	private StateLayout stateLayout;
	private TextView balance,totalIncome;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_money);
		initWindow("#2c2c30");
		initView();
		init();
	}
	
	private void initView(){
		findViewById(R.id.backLayout).setOnClickListener(MyMoneyActivity.this);
		findViewById(R.id.yesBtn).setOnClickListener(this);
		
		balance=(TextView)findViewById(R.id.balance);
		totalIncome=(TextView)findViewById(R.id.totalIncome);
	}
	
	private void init(){
		stateLayout = (StateLayout) findViewById(R.id.state_layout);
		stateLayout.setTipText(ViewHelper.EMPTY,"没有数据");
		stateLayout.showLoadingView();
		stateLayout.setUseAnimation(true);
		stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
		// Tapping the state layout's refresh area reloads from page 1.
		stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {

			@Override
			public void refreshClick() {
				starNet(true);
			}
		});
		
		smoothListView=(SmoothListView)findViewById(R.id.listView);
		
        // Load-more stays off until a refresh succeeds, so page 2 cannot be requested before page
        // 1 has arrived.
        smoothListView.setLoadMoreEnable(false);
        smoothListView.setSmoothListViewListener(this);
        
		List<Object> mixedList = new ArrayList<Object>();
        
		// The adapter starts empty and maps each MoneyListDto to an ItemMoneyListView row.
		adapter = SmartAdapter.items(mixedList).map(MoneyListDto.class, ItemMoneyListView.class).into(smoothListView);
		
		starNet(true);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}
	
	private void starNet(final boolean isRefalsh) {
		JSONObject object = new JSONObject();
		try {
			// pageNumber goes to 1 on a refresh, then to 2, 3 and so on with each load-more.
			if(isRefalsh){
				pageNumber=1;
			}else{
				pageNumber++;
			}
			object.put("pageNum", pageNumber);
			object.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetUtils.getInstance().HttpPost("QUERYMYWALLET_KF", object, false, this, new NetUtils.HttpPostListener() {
			
			@Override
			public void onSuccess(JSONObject result) {
				if (Tools.isSuccess(result)) {
					JSONObject object = Tools.getReturnCode(result);
					System.out.println("mainobject="+object);
					if(isRefalsh){
						// The list is cleared only once a refresh succeeds, so a failed refresh
						// keeps the old rows.
						adapter.clearItems();
					}
					// Without myWallet in the response, balance and balanceValue keep their
					// previous values.
					if(!object.isNull("myWallet")){
						JSONObject myWallet=object.optJSONObject("myWallet");
						
						balanceValue=myWallet.optString("balance");
						balance.setText(balanceValue);
						totalIncome.setText("总收入："+myWallet.optString("totalIncome")+"元");
					}
					
					JSONArray jsonArray=object.optJSONArray("detailList");
					List<MoneyListDto> list=new ArrayList<MoneyListDto>();
					for(int i=0;i<jsonArray.length();i++){
						JSONObject obj=jsonArray.optJSONObject(i);
						MoneyListDto dto=new MoneyListDto();
						dto.totalAmount=obj.optString("totalAmount");
						dto.createdTime=obj.optString("createdTime");
						dto.detailType=obj.optString("detailType");
						list.add(dto);
					}
					adapter.addItems(list);
					
					if(isRefalsh){
						smoothListView.stopRefresh();
						smoothListView.setRefreshTime("刚刚");
						smoothListView.setLoadMoreEnable(true);
						if(list.size()==0){
							stateLayout.showEmptyView();
						}else{
							stateLayout.showContentView();
						}
					}else{
						smoothListView.stopLoadMore();
					}
					
					// Fewer rows than the page size of 10 marks the last page. For example, 7 rows
					// disables load-more, while exactly 10 keeps it on even if the next page turns
					// out empty.
					if(list.size()<10){
						smoothListView.setLoadMoreEnable(false);
					}else{
						smoothListView.setLoadMoreEnable(true);
					}
				}else{
					onError();
				}
			}
			
			@Override
			public void onStar() {
				
			}
			
			@Override
			public void onError() {
				// A failed request stops its spinner, and a failed first load its loading view (the
				// empty view loads again on a tap); a failed load-more gives its page back.
				if(isRefalsh){
					smoothListView.stopRefresh();
					if(adapter.getCount()==0){
						stateLayout.showEmptyView();
					}
				}else{
					pageNumber--;
					smoothListView.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;
		case R.id.yesBtn:
			
			// Withdrawing needs a balance of at least 10. From 10 up, the dialog receives 2% and
			// 98% of the balance as strings; for example, a balance of "100" gives "2.0" and
			// "98.0".
			if(Double.parseDouble(balanceValue)<10){
				ToastUtils.toast("\u554a\u5662\u301c\u4f59\u989d\u4e0d\u8db310\u5143\uff0c\u52a0\u6cb9\uff01", MyMoneyActivity.this);
			}else{
				DialogMoneyView dialog=new DialogMoneyView(MyMoneyActivity.this, ""+(Double.parseDouble(balanceValue)*0.02), ""+(Double.parseDouble(balanceValue)*0.98), new DialogMoneyView.MoneyReflashListener() {
					
					@Override
					public void moneyReflash() {
						// When the dialog reports a change, the wallet reloads from page 1, so the
						// balance and the list both reflect it.
						starNet(true);
					}
				});
				dialog.show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// The Handler is bound to the calling thread's looper, so the delayed starNet runs on that
		// same thread after one second.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				starNet(true);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
						
			@Override
			public void run() {
					// Fetching the next page uses the same one-second delay as a refresh.
					starNet(false);
			}
		}, 1000);
	}

}
