// Stand-in for crazyandcoder's CityPicker com.lljjcoder.city_20170724.CityPickerView (jcenter only).
// A dialog with three wheels, province / city / district, over a small built-in set of regions
// (the real library ships the whole country); starts on the builder's province/city/district and
// hands the chosen three to the listener on confirm.
package com.lljjcoder.city_20170724;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

public class CityPickerView {

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    /** {province, {city, district...}...} */
    private static final String[][][] REGIONS = {
            {{"\u5317\u4eac\u5e02"}, {"\u5317\u4eac\u5e02", "\u4e1c\u57ce\u533a", "\u897f\u57ce\u533a", "\u671d\u9633\u533a", "\u6d77\u6dc0\u533a"}},
            {{"\u4e0a\u6d77\u5e02"}, {"\u4e0a\u6d77\u5e02", "\u9ec4\u6d66\u533a", "\u5f90\u6c47\u533a", "\u6d66\u4e1c\u65b0\u533a"}},
            {{"\u6c5f\u82cf\u7701"},
                    {"\u5357\u4eac\u5e02", "\u7384\u6b66\u533a", "\u79e6\u6dee\u533a", "\u5efa\u90ba\u533a", "\u9f13\u697c\u533a"},
                    {"\u82cf\u5dde\u5e02", "\u59d1\u82cf\u533a", "\u5434\u4e2d\u533a", "\u864e\u4e18\u533a"}},
            {{"\u6d59\u6c5f\u7701"}, {"\u676d\u5dde\u5e02", "\u4e0a\u57ce\u533a", "\u897f\u6e56\u533a", "\u6ee8\u6c5f\u533a"}},
            {{"\u5e7f\u4e1c\u7701"},
                    {"\u5e7f\u5dde\u5e02", "\u8d8a\u79c0\u533a", "\u6d77\u73e0\u533a", "\u5929\u6cb3\u533a"},
                    {"\u6df1\u5733\u5e02", "\u7f57\u6e56\u533a", "\u798f\u7530\u533a", "\u5357\u5c71\u533a"}},
    };

    private final Builder builder;
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;

    private CityPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = buildDialog();
        }
        dialog.show();
    }

    private Dialog buildDialog() {
        Context context = builder.context;
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "\u53d6\u6d88");
        TextView title = button(context, "\u9009\u62e9\u5730\u533a");
        title.setGravity(Gravity.CENTER);
        TextView confirm = button(context, "\u786e\u5b9a");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provincePicker = wheel(context, wheels, builder.provinceCyclic);
        cityPicker = wheel(context, wheels, builder.cityCyclic);
        districtPicker = wheel(context, wheels, builder.districtCyclic);
        root.addView(wheels);

        String[] provinces = new String[REGIONS.length];
        int p = 0;
        for (int i = 0; i < REGIONS.length; i++) {
            provinces[i] = REGIONS[i][0][0];
            if (provinces[i].equals(builder.province)) {
                p = i;
            }
        }
        setValues(provincePicker, provinces, p);
        fillCities(p, builder.city, builder.district);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(newVal, null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(provincePicker.getValue(), newVal, null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                if (listener != null) {
                    String[][] province = REGIONS[provincePicker.getValue()];
                    String[] city = province[1 + cityPicker.getValue()];
                    listener.onSelected(new ProvinceBean(province[0][0]), new CityBean(city[0]),
                            new DistrictBean(city[1 + districtPicker.getValue()]));
                }
            }
        });

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(builder.backgroundPop));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        // Only the bar's labels take this size, less four; the library sizes the wheel items with
        // it instead.
        view.setTextSize(builder.textSize > 0 ? builder.textSize - 4 : 16);
        view.setTextColor(Color.parseColor(builder.titleTextColor));
        int pad = builder.itemPadding * 2;
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private NumberPicker wheel(Context context, LinearLayout parent, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setTag(cyclic);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void fillCities(int province, String city, String district) {
        String[][] region = REGIONS[province];
        String[] cities = new String[region.length - 1];
        int c = 0;
        for (int i = 1; i < region.length; i++) {
            cities[i - 1] = region[i][0];
            if (cities[i - 1].equals(city)) {
                c = i - 1;
            }
        }
        setValues(cityPicker, cities, c);
        fillDistricts(province, c, district);
    }

    private void fillDistricts(int province, int city, String district) {
        String[] row = REGIONS[province][1 + city];
        String[] districts = new String[row.length - 1];
        int d = 0;
        for (int i = 1; i < row.length; i++) {
            districts[i - 1] = row[i];
            if (districts[i - 1].equals(district)) {
                d = i - 1;
            }
        }
        setValues(districtPicker, districts, d);
    }

    private static void setValues(NumberPicker picker, String[] values, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(Boolean.TRUE.equals(picker.getTag()));
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private String titleTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /** The wheels keep NumberPicker's own text colour. */
        public Builder textColor(int color) {
            // The colour is dropped here, whereas the library's wheels draw their items in it.
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        /** NumberPicker shows its own number of rows. */
        public Builder visibleItemsCount(int count) {
            // The count is dropped here, whereas the library's wheels show that many rows.
            return this;
        }

        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
