package io.nlopez.smartadapters.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONObject;

import java.util.List;

import io.nlopez.smartadapters.builders.DefaultBindableLayoutBuilder;
import io.nlopez.smartadapters.utils.Mapper;
import io.nlopez.smartadapters.utils.ViewEventListener;
import io.nlopez.smartadapters.views.BindableLayout;

/**
 * A list adapter whose rows are BindableLayouts: each item gets the view class the builder picks
 * from the Mapper, built through its (Context) constructor, and is bound with the adapter's info
 * object. The adapter works on the list it was given.
 */
public class MultiAdapter extends BaseAdapter {

    protected Context context;
    protected Mapper mapper;
    protected List listItems;
    protected DefaultBindableLayoutBuilder builder;
    protected JSONObject info;
    protected ViewEventListener viewEventListener;

    public MultiAdapter(Context context, Mapper mapper, List listItems, DefaultBindableLayoutBuilder builder, JSONObject info) {
        this.context = context;
        this.mapper = mapper;
        this.listItems = listItems;
        this.builder = builder;
        this.info = info;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, mapper.viewClasses().size());
    }

    /**
     * The index, among all mapped view classes, of the class the builder picks for the item.
     */
    @Override
    public int getItemViewType(int position) {
        return mapper.viewClasses().indexOf(viewClass(position));
    }

    private Class<? extends BindableLayout> viewClass(int position) {
        return builder.viewType(getItem(position), position, mapper);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Class<? extends BindableLayout> viewClass = viewClass(position);
        BindableLayout view;
        if (convertView != null && convertView.getClass() == viewClass) {
            view = (BindableLayout) convertView;
        } else {
            view = builder.build(context, viewClass);
        }
        view.setViewEventListener(viewEventListener);
        view.bind(getItem(position), position, info);
        return (View) view;
    }

    public void setViewEventListener(ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addItem(Object item) {
        listItems.add(item);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addItems(List items) {
        listItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inserts items before index (0 puts them at the top).
     */
    @SuppressWarnings("unchecked")
    public void addItems(int index, List items) {
        listItems.addAll(index, items);
        notifyDataSetChanged();
    }

    public void insertItems(int index, List items) {
        addItems(index, items);
    }

    public void clearItems() {
        listItems.clear();
        notifyDataSetChanged();
    }
}
