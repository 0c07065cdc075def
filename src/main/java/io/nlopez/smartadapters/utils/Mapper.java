package io.nlopez.smartadapters.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.nlopez.smartadapters.views.BindableLayout;

/**
 * Which view classes each item class may be shown with, in the order they were mapped.
 */
public class Mapper {

    private final Map<Class, List<Class<? extends BindableLayout>>> map = new LinkedHashMap<>();
    private final List<Class<? extends BindableLayout>> views = new ArrayList<>();

    public Mapper add(Class<?> itemClass, Class<? extends BindableLayout> viewClass) {
        List<Class<? extends BindableLayout>> list = map.get(itemClass);
        if (list == null) {
            list = new ArrayList<>();
            map.put(itemClass, list);
        }
        if (!list.contains(viewClass)) {
            list.add(viewClass);
        }
        if (!views.contains(viewClass)) {
            views.add(viewClass);
        }
        return this;
    }

    /**
     * The view classes mapped to itemClass, or to its nearest mapped superclass; empty if none.
     */
    public List<Class<? extends BindableLayout>> get(Class<?> itemClass) {
        for (Class<?> c = itemClass; c != null; c = c.getSuperclass()) {
            List<Class<? extends BindableLayout>> list = map.get(c);
            if (list != null) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Every mapped view class; a view class's index here is its adapter view type.
     */
    public List<Class<? extends BindableLayout>> viewClasses() {
        return views;
    }
}
