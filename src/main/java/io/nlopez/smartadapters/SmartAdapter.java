/*
 * Fluent setup for a list adapter. items(list) starts a builder that collects item-to-view
 * mappings in a Mapper, an optional view builder and an optional info object. into(listView) then
 * creates a MultiAdapter from them and attaches it. The adapter keeps the same list object, so
 * items added through it also change the caller's list.
 */
package io.nlopez.smartadapters;

import android.widget.AbsListView;

import org.json.JSONObject;

import java.util.List;

import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.builders.DefaultBindableLayoutBuilder;
import io.nlopez.smartadapters.utils.Mapper;
import io.nlopez.smartadapters.views.BindableLayout;

/**
 * Entry point: SmartAdapter.items(list).map(ItemClass, ViewClass)...into(listView) builds a
 * MultiAdapter over the list, sets it on the list view and returns it.
 */
public class SmartAdapter {

    public static MultiAdapterBuilder items(List<?> items) {
        return new MultiAdapterBuilder(items);
    }

    public static class MultiAdapterBuilder {
        private final List<?> items;
        /**
         * Filled by map calls; into passes this same Mapper to the adapter, which takes its view
         * type count and indices from it.
         */
        private final Mapper mapper = new Mapper();
        private DefaultBindableLayoutBuilder builder = new DefaultBindableLayoutBuilder();
        private JSONObject info;

        MultiAdapterBuilder(List<?> items) {
            this.items = items;
        }

        public MultiAdapterBuilder map(Class<?> itemClass, Class<? extends BindableLayout> viewClass) {
            mapper.add(itemClass, viewClass);
            return this;
        }

        /**
         * The object every row receives in bind(item, info); without it rows get an empty object.
         */
        public MultiAdapterBuilder setInfo(JSONObject info) {
            this.info = info;
            return this;
        }

        public MultiAdapterBuilder builder(DefaultBindableLayoutBuilder builder) {
            this.builder = builder;
            return this;
        }

        /**
         * Rows are built with the list view's context, and a null info is replaced by a new
         * JSONObject so bind never receives null.
         */
        public MultiAdapter into(AbsListView listView) {
            MultiAdapter adapter = new MultiAdapter(listView.getContext(), mapper, items, builder,
                    info != null ? info : new JSONObject());
            listView.setAdapter(adapter);
            return adapter;
        }
    }
}
