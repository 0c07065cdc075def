/*
 * Callback contract giving view type count, and view type and layout per position and cell index.
 */
package com.android.adapter_library;

public interface MultiItemTypeSupportC<T> {
    int getViewTypeCount();

    int getItemViewType(int position, int cellIndex, T t);

    int getLayoutId(int position, int cellIndex, T t);
}
