package com.calvozo.horn.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, one per addFragment call, in that order.
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        // Only the visible page is resumed; the others stay at most started.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * The position of the fragment of this class; -1 when there is none, or for null.
     */
    public int getFragmentIndex(Class<? extends Fragment> clazz) {
        for (int i = 0; clazz != null && i < mFragmentSet.size(); i++) {
            // The class must match exactly: a subclass of clazz does not count. Among duplicates,
            // the first match wins.
            if (clazz == mFragmentSet.get(i).getClass()) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }
}
