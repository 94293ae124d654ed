package com.calvozo.horn.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvozo.horn.R;
import com.calvozo.horn.action.StatusAction;
import com.calvozo.horn.activity.BaseActivity;
import com.calvozo.horn.utils.UserConfigUtil;
import com.calvozo.horn.widget.StatusLayout;

/**
 * Base of the main screen's tabs: the inflated view, its StatusLayout (id status_layout) and raw
 * resource text.
 */
public abstract class BaseFragment extends Fragment implements StatusAction {

    /**
     * The fragment's root view, set in onCreateView.
     */
    protected View view;

    /**
     * True until the tab's first load has completed.
     */
    protected boolean firstLoad = true;

    protected void initTitle(View view) {
        // Does nothing under any other activity. The padding also needs that activity's
        // setTransparent.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).initTitle(view);
        }
    }

    /**
     * The raw resource's text, read as UserConfigUtil reads its config.
     */
    protected String getFromRaw(int resId) {
        return UserConfigUtil.getInstance().getFromRaw(resId, getContext());
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Valid only once view is set in onCreateView; before that, view is null.
        return view.findViewById(R.id.status_layout);
    }
}
