package io.nlopez.smartadapters.views;

import android.view.View;

import io.nlopez.smartadapters.utils.ViewEventListener;

import org.json.JSONObject;

/**
 * Base interface for your own views. Classes that implement this interface can define the method to bind it to a model
 * object.
 *
 */
public interface BindableLayout<T> {

    /**
     * Bind the data model to the view object.
     *
     * @param item
     *         Object being binded.
     * @param payloads
     *         List of changes in the object.
     * @param position
     *         Position of the item in the adapter
     */
    void bind(final T item, final int position, final JSONObject payloads);


    /**
     * Bind the data model to the view object.
     *
     * @param item
     *         Object being binded.
     * @param payloads
     *         List of changes in the object.
     */
    void bind(final T item, final JSONObject payloads);

    /**
     * Given that a view event {@link ViewEventListener} is being binded to a view, it's responsibility of the view to
     * retrieve this {@link ViewEventListener} and notify it.
     *
     * @param actionId
     *         the action the view reports
     * @param item
     *         the model object.
     * @param view
     *         the action of the view that triggered the event.
     */
    void notifyItemAction(int actionId, T item, View view);

    /**
     * Set the view event listener.
     */
    void setViewEventListener(ViewEventListener<T> viewEventListener);

    /**
     * Get the view event listener.
     */
    ViewEventListener<T> getViewEventListener();
}
