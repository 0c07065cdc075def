// Stand-in for chenupt MultipleModel's github.chenupt.multiplemodel.viewpager.ModelPagerAdapter in
// the form the app calls (Context, FragmentManager, List<Fragment>), which no published version
// has. Pages are the list's fragments, read live; after the list is refilled with new fragments,
// notifyDataSetChanged shows the new ones.
package github.chenupt.multiplemodel.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ModelPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public ModelPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
