/*
 * Dialog for choosing a payment amount and method. Four fixed MoneyDto amounts fill a grid through
 * SmartAdapter, and two layouts switch the isZFBPay flag and the matching check icons. Picking an
 * amount marks it checked, dismisses the dialog, and reports the position, the item and the
 * current flag to DialogPayListener, so the method has to be chosen before the amount. The yes
 * button only dismisses and reports nothing.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.misator.dialog_view.BaseDialog;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.MoneyDto;
import com.fenlelin.kf.item.ItemMoneyView;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

public class DialogPayTopicView extends BaseDialog implements ViewEventListener<MoneyDto>, View.OnClickListener {

    private Activity activity;
    private DialogPayListener listener;
    private MultiAdapter adapter;
    /**
     * Defaults to true, so an amount picked without touching either method layout reports true.
     * toogleIcon runs only on a layout tap, so the icons' first look comes from the layout
     * resource.
     */
    private boolean isZFBPay = true;

    private ImageView zfbIcon;
    private ImageView wxIcon;

    public DialogPayTopicView(Activity activity, DialogPayListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    public int getContentLayoutId() {
        return R.layout.dialog_pay_view;
    }

    public void initView(View root) {
        this.setCanceledOnTouchOutside(true);

        CustomGridView gridview = (CustomGridView) root.findViewById(R.id.gridview);

        List<MoneyDto> mixedList = new ArrayList<MoneyDto>();
        mixedList.add(new MoneyDto("0.99元"));
        mixedList.add(new MoneyDto("4.99元"));
        mixedList.add(new MoneyDto("9.99元"));
        mixedList.add(new MoneyDto("19.99元"));

        // map binds each MoneyDto to an ItemMoneyView cell, and events from those cells arrive in
        // onViewEvent.
        adapter = SmartAdapter.items(mixedList).map(MoneyDto.class, ItemMoneyView.class).into(gridview);
        adapter.setViewEventListener(this);

        root.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogPayTopicView.this.dismiss();
            }
        });
        
        zfbIcon = (ImageView) root.findViewById(R.id.zfbIcon);
        wxIcon = (ImageView) root.findViewById(R.id.wxIcon);
        root.findViewById(R.id.payZFBLayout).setOnClickListener(this);
        root.findViewById(R.id.payWXLayout).setOnClickListener(this);
    }

    public float heightPercent() {
        return 0.4f;
    }

    public interface DialogPayListener {
        public void payListener(int which, MoneyDto item, boolean isZFBPay);
    }

    @Override
    public void onViewEvent(int actionId, MoneyDto item, int position, View view) {
        // Every item's isCheck is cleared before the chosen one is set, which leaves exactly one
        // checked; for example, picking position 2 leaves only the 9.99 entry checked.
        MoneyDto dto = (MoneyDto) adapter.getItem(position);
        for (int i = 0; i < adapter.getCount(); i++) {
            ((MoneyDto) adapter.getItem(i)).isCheck = false;
        }
        dto.isCheck = true;
        adapter.notifyDataSetChanged();
        dismiss();
        // The listener is called without a null check, so the constructor needs a non-null
        // DialogPayListener.
        listener.payListener(position, item, isZFBPay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payZFBLayout:
                isZFBPay = true;
                toogleIcon();
                break;
            case R.id.payWXLayout:
                isZFBPay = false;
                toogleIcon();
                break;
        }
    }

    /**
     * Exactly one of the two icons gets the checked background, following isZFBPay.
     */
    private void toogleIcon() {
        if (isZFBPay) {
            zfbIcon.setBackgroundResource(R.drawable.check_pay_icon);
            wxIcon.setBackgroundResource(R.drawable.check_pay_icon_un);
        } else {
            zfbIcon.setBackgroundResource(R.drawable.check_pay_icon_un);
            wxIcon.setBackgroundResource(R.drawable.check_pay_icon);
        }
    }
}
