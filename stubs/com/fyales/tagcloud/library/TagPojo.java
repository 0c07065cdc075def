// Stand-in for the app's fork of fyales' TagCloud, com.fyales.tagcloud.library.TagPojo (upstream on
// jcenter only, without this class): one tag and whether it is selected.
package com.fyales.tagcloud.library;

public class TagPojo {

    public String tag;
    public boolean isSelect;
}
