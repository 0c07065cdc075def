package io.nlopez.smartadapters.utils;

import android.view.View;

/**
 * Receives the actions a row view reports through notifyItemAction.
 */
public interface ViewEventListener<T> {

    /**
     * @param actionId the action the view reported
     * @param item     the model object bound to the view
     * @param position the position of the item in the adapter
     * @param view     the view that reported it
     */
    void onViewEvent(int actionId, T item, int position, View view);
}
