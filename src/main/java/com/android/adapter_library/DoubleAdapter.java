/*
 * Adapts a list of groups, kept in data, to an ExpandableListView with several row layouts.
 * groupUI and childUI pick each row's type and layout, and getGroupView and getChildView reuse or
 * inflate the row through helper before handing it to convertG or convertC. Every change to data
 * goes through notifyDataSetChanged, which redraws and then expands all groups once this adapter
 * is set on listView.
 */
package com.android.adapter_library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable-list adapter with several group and child view types: groupUI and childUI give
 * each row's type and layout, and subclasses fill rows in convertG / convertC and say how many
 * children a group has. Every group is kept expanded, as the lists built on it swallow group
 * clicks and still show the children.
 */
public abstract class DoubleAdapter<G, C> extends BaseExpandableListAdapter {

    protected Context context;
    /**
     * Subclasses read it for their groups and change it through addAll, insert, inserts and
     * remove, which all refresh the list afterwards.
     */
    protected final List<G> data = new ArrayList<G>();
    private final MultiItemTypeSupportG<G> groupUI;
    private final MultiItemTypeSupportC<C> childUI;
    private final ExpandableListView listView;

    public DoubleAdapter(Context context, MultiItemTypeSupportG<G> groupUI,
            MultiItemTypeSupportC<C> childUI, ExpandableListView listView) {
        this.context = context;
        this.groupUI = groupUI;
        this.childUI = childUI;
        this.listView = listView;
    }

    protected abstract void convertG(BaseAdapterHelper helper, G item);

    protected abstract void convertC(BaseAdapterHelper helper, C item);

    @Override
    public abstract int getChildrenCount(int groupPosition);

    @Override
    public abstract C getChild(int groupPosition, int childPosition);

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions that shift when a group is inserted or removed; hasStableIds
        // returns false so the list does not rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupTypeCount() {
        return groupUI.getViewTypeCount();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupUI.getItemViewType(groupPosition, getGroup(groupPosition));
    }

    @Override
    public int getChildTypeCount() {
        return childUI.getViewTypeCount();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Fetches the child first, so getChild must answer for every position getChildrenCount
        // allows.
        return childUI.getItemViewType(groupPosition, childPosition, getChild(groupPosition, childPosition));
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        G item = getGroup(groupPosition);
        BaseAdapterHelper helper = helper(convertView, parent, groupUI.getLayoutId(groupPosition, item));
        // A recycled row keeps the group position of its last bind, so it is reset every time.
        helper.setGroupPosition(groupPosition);
        convertG(helper, item);
        return helper.getConvertView();
    }

    /**
     * The child layout comes from childUI.getLayoutId(groupPosition, childPosition, child).
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        C item = getChild(groupPosition, childPosition);
        BaseAdapterHelper helper = helper(convertView, parent, childUI.getLayoutId(groupPosition, childPosition, item));
        helper.setGroupPosition(groupPosition);
        convertC(helper, item);
        return helper.getConvertView();
    }

    private BaseAdapterHelper helper(View convertView, ViewGroup parent, int layoutId) {
        // The list recycles rows by type, so a reused view is taken to carry the layout layoutId
        // would give; each type must map to one layout. A view whose tag is no BaseAdapterHelper
        // is replaced by a fresh inflate.
        if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
            return (BaseAdapterHelper) convertView.getTag();
        }
        return new BaseAdapterHelper(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * Refreshes the list and expands every group (once the list shows this adapter).
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Before the list is given this adapter there is nothing to expand, so only the refresh
        // runs.
        if (listView.getExpandableListAdapter() != this) {
            return;
        }
        // E.g. addAll of three groups onto two leaves five groups, and groups 0 to 4 are each
        // expanded.
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    public void addAll(List<G> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void insert(int index, G item) {
        // index must be in 0..size, else the list throws before any refresh.
        data.add(index, item);
        notifyDataSetChanged();
    }

    public void inserts(int index, List<G> items) {
        data.addAll(index, items);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        // With an int argument this is the by-index overload, so later groups shift down by one.
        data.remove(index);
        notifyDataSetChanged();
    }
}
