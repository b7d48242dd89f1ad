package dream.base.widget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pager adapter over a fixed set of fragments, one per tab, with the tab titles by position.
 * Only the shown fragment is resumed.
 */
public class FragmentTabAdapter<T extends Fragment> extends FragmentPagerAdapter {

    public final List<T> fragments = new ArrayList<>();

    /** Tab titles by position; a missing title shows none. */
    public List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<? extends T> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
    }

    public FragmentTabAdapter(FragmentManager fm, T[] fragments) {
        this(fm, fragments == null ? null : Arrays.asList(fragments));
    }

    public FragmentTabAdapter<T> setTitles(String[] titles) {
        this.titles = titles == null ? null : Arrays.asList(titles);
        return this;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position >= 0 && position < titles.size() ? titles.get(position) : null;
    }
}
