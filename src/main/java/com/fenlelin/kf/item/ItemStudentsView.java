/*
 * Shows one student row from a StudentDto: the display name, the creation time reformatted by
 * DateUtils.stringToAllString, the total amount prefixed with "¥", and a circular avatar with a
 * default placeholder. A tap on the whole row is reported to the adapter as action 1, so the
 * reaction is decided outside this view.
 */
package com.fenlelin.kf.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.StudentDto;
import com.fenlelin.kf.util.DateUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemStudentsView extends BindableFrameLayout<StudentDto> {

    /**
     * Kept so bind can pass it to Glide and to GlideCircleTransform.
     */
    private Context context;
    private TextView moneyText,nameText,dayText;
    private ImageView image;

    public ItemStudentsView(Context context) {
        super(context);
        this.context= context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_students_view;
    }

    @Override
    public void onViewInflated() {
        image=(ImageView) findViewById(R.id.image);
        nameText=(TextView) findViewById(R.id.nameText);
        moneyText=(TextView) findViewById(R.id.moneyText);
        dayText=(TextView) findViewById(R.id.dayText);
    }

    @Override
    public void bind(StudentDto item, JSONObject extra) {
        nameText.setText(item.displayName);
        dayText.setText(DateUtils.stringToAllString(item.createdTime));
        // The amount is appended as is, with no rounding or formatting here. A totalAmount that
        // prints as 12.5 shows "¥12.5".
        moneyText.setText("¥"+item.totalAmount);
        Glide.with(context)
                .load(Tools.getImageUrl(item.avatar,false))
                .transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.avatar_user_default).into(image);
        // The listener is set on the row itself and replaced on every bind.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(1);
            }
        });
    }
}
