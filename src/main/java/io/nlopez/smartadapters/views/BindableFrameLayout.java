package io.nlopez.smartadapters.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

import io.nlopez.smartadapters.utils.ViewEventListener;

/**
 * A row view: the constructor inflates getLayoutId() into this frame and then calls
 * onViewInflated(), where subclasses look up their views. The adapter binds each item with
 * bind(item, position, info), which keeps the item and position for notifyItemAction.
 */
public abstract class BindableFrameLayout<T> extends FrameLayout implements BindableLayout<T> {

    private ViewEventListener<T> viewEventListener;
    private T item;
    private int position;

    public BindableFrameLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        onViewInflated();
    }

    public abstract int getLayoutId();

    public abstract void onViewInflated();

    @Override
    public void bind(T item, int position, JSONObject payloads) {
        this.item = item;
        this.position = position;
        bind(item, payloads);
    }

    @Override
    public void notifyItemAction(int actionId, T theItem, View view) {
        if (viewEventListener != null) {
            viewEventListener.onViewEvent(actionId, theItem, position, view);
        }
    }

    /**
     * Reports actionId for the bound item and position, with this row as the view.
     */
    public void notifyItemAction(int actionId) {
        notifyItemAction(actionId, item, this);
    }

    @Override
    public void setViewEventListener(ViewEventListener<T> viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    @Override
    public ViewEventListener<T> getViewEventListener() {
        return viewEventListener;
    }
}
