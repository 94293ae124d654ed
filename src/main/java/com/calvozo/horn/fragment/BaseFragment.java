package com.calvozo.horn.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvozo.horn.R;
import com.calvozo.horn.action.StatusAction;
import com.calvozo.horn.activity.BaseActivity;
import com.calvozo.horn.widget.StatusLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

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
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).initTitle(view);
        }
    }

    /**
     * The raw resource's lines joined without line breaks, or null when it can't be read.
     */
    protected String getFromRaw(int resId) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(resId)))) {
            return reader.lines().collect(Collectors.joining());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return view.findViewById(R.id.status_layout);
    }
}
