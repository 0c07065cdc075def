package io.nlopez.smartadapters.builders;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.List;

import io.nlopez.smartadapters.utils.Mapper;
import io.nlopez.smartadapters.views.BindableLayout;

/**
 * Picks the view class for an item and builds the view through its (Context) constructor.
 * Subclasses override viewType to choose among several views mapped to one item class, and
 * allowsMultimapping to permit such mappings.
 */
public class DefaultBindableLayoutBuilder {

    /**
     * The one view class mapped to the item's class. With several mapped and multimapping not
     * allowed, this is an error: override this method to choose.
     */
    public Class<? extends BindableLayout> viewType(Object item, int position, Mapper mapper) {
        List<Class<? extends BindableLayout>> views = mapper.get(item.getClass());
        if (views.isEmpty()) {
            throw new IllegalArgumentException("No view mapped to " + item.getClass().getName());
        }
        if (views.size() > 1 && !allowsMultimapping()) {
            throw new IllegalArgumentException("Several views mapped to " + item.getClass().getName()
                    + "; override viewType and allowsMultimapping");
        }
        return views.get(0);
    }

    public boolean allowsMultimapping() {
        return false;
    }

    public BindableLayout build(Context context, Class<? extends BindableLayout> viewClass) {
        try {
            Constructor<? extends BindableLayout> ctor = viewClass.getConstructor(Context.class);
            return ctor.newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException("Cannot build " + viewClass.getName() + " with a (Context) constructor", e);
        }
    }
}
