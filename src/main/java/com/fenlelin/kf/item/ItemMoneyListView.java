/*
 * Shows one money-record row from a MoneyListDto by copying its detail type, creation time and
 * total amount into three text views, with no formatting and no click handling.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.widget.TextView;

import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.MoneyListDto;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemMoneyListView extends BindableFrameLayout<MoneyListDto> {

    private Context context;
    private TextView detailType,totalAmount,createdTime;

    public ItemMoneyListView(Context context) {
        super(context);
        this.context= context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_money_list_view;
    }

    @Override
    public void onViewInflated() {
        detailType=(TextView) findViewById(R.id.detailType);
        createdTime=(TextView) findViewById(R.id.createdTime);
        totalAmount=(TextView) findViewById(R.id.totalAmount);
    }

    @Override
    public void bind(MoneyListDto item, JSONObject extra) {
        // No formatting happens here, so the type, time and amount appear exactly as the dto holds
        // them.
        detailType.setText(item.detailType);
        createdTime.setText(item.createdTime);
        totalAmount.setText(item.totalAmount);
    }
}
