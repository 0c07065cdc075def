/*
 * Callback contract giving view type count, and view type and layout per position.
 */
package com.android.adapter_library;

public interface MultiItemTypeSupportG<T> {
    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int position, T t);
}
