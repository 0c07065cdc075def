/*
 * Renders one selectable amount option from a MoneyDto as a tile showing the amount. A selected
 * tile (isCheck) gets the highlighted background and white text, and an unselected one gets the
 * plain background and #ff3105 text. Taps report action 1, so the adapter can update which tile is
 * checked and rebind.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.MoneyDto;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemMoneyView extends BindableFrameLayout<MoneyDto> {

    private TextView numberText;
    private Context context;
    private View moneyLayout;

    public ItemMoneyView(Context context) {
        super(context);
        this.context= context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_money;
    }

    @Override
    public void onViewInflated() {
        moneyLayout = findViewById(R.id.moneyLayout);
        numberText = (TextView) findViewById(R.id.numberText);
    }

    @Override
    public void bind(final MoneyDto item, JSONObject extra) {
        numberText.setText(item.money);
        // Both branches set the background and the text colour, so a recycled tile never keeps the
        // previous item's highlight.
        if (item.isCheck){
            moneyLayout.setBackgroundResource(R.drawable.item_money_bg_ed);
            numberText.setTextColor(Color.parseColor("#ffffff"));
        }else {
            moneyLayout.setBackgroundResource(R.drawable.item_money_bg);
            numberText.setTextColor(Color.parseColor("#ff3105"));
        }
        // Reassigned on each bind so the action is reported for the item currently shown.
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(1);
            }
        });
    }
}
