/*
 * Shows the signed-in user's profile and the account actions. The uid stored as the passport is
 * matched against the user list from UserConfigUtil, and a matching entry fills the text fields
 * and the avatar. The rows open account deletion or an in-app web page for the user agreement or
 * privacy policy. The sign-out row clears the passport and then opens the login screen. Loading
 * follows the same pattern as the sibling fragments: showLoading, a fill on the main thread, then
 * showComplete one second later.
 */
package com.calvozo.horn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvozo.horn.R;
import com.calvozo.horn.activity.AccountDeleteActivity;
import com.calvozo.horn.activity.H5WebActivity;
import com.calvozo.horn.activity.LoginActivity;
import com.calvozo.horn.model.User;
import com.calvozo.horn.utils.SharePreferenceManager;
import com.calvozo.horn.utils.UserConfigUtil;
import com.calvozo.horn.widget.SettingBar;
import com.calvozo.horn.widget.StatusLayout;

import java.util.List;

public class UserFragment extends BaseFragment {

    private TextView nameTv, stateTv, organizeTv, positionTv, phoneTv, landlineTv, mailTv;
    private RelativeLayout info_rl;
    private LinearLayout phone_ll;
    private LinearLayout login_out_ll;
    private SettingBar tv_recommend, tv_account_delete, tv_account_protocol, tv_account_privacy;
    private ImageView user_iv;


    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle(view);
        // initView must come before initData, because initData writes into the views that initView
        // finds.
        initView(view);
        initData();
    }

    private void initView(View v) {
        nameTv = v.findViewById(R.id.user_name_tv);
        stateTv = v.findViewById(R.id.user_state_tv);
        organizeTv = v.findViewById(R.id.user_organize_tv);
        positionTv = v.findViewById(R.id.user_position_tv);
        phoneTv = v.findViewById(R.id.user_phone_tv);
        landlineTv = v.findViewById(R.id.user_landline_tv);
        mailTv = v.findViewById(R.id.user_mail_tv);
        tv_recommend = v.findViewById(R.id.tv_recommend);
        phone_ll = v.findViewById(R.id.user_phone_ll);
        login_out_ll = v.findViewById(R.id.user_login_out_ll);
        info_rl = v.findViewById(R.id.user_info_rl);
        user_iv = v.findViewById(R.id.user_iv);
        tv_account_delete = v.findViewById(R.id.tv_account_delete);
        tv_account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AccountDeleteActivity.class);
                startActivity(intent);
            }
        });
        tv_account_protocol = v.findViewById(R.id.tv_account_protocol);
        tv_account_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a title from a string resource and a fixed page address under the keys
                // title and url.
                Intent intent = new Intent(getContext(), H5WebActivity.class);
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("url", "https://app.example/protocol.html");
                startActivity(intent);
            }
        });
        tv_account_privacy = v.findViewById(R.id.tv_account_privacy);
        tv_account_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the agreement row, with the privacy title and page.
                Intent intent = new Intent(getContext(), H5WebActivity.class);
                intent.putExtra("title", getString(R.string.privacy_agreement));
                intent.putExtra("url", "https://app.example/policy.html");
                startActivity(intent);
            }
        });


        phone_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        login_out_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The passport is removed before the login screen opens. Finishing the host
                // activity means back navigation does not return to this profile.
                SharePreferenceManager.getInstance(getContext()).deletePassport();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        });
        // The recommend row is found but always hidden.
        tv_recommend.setVisibility(View.GONE);

    }

    private void initData() {
        showLoading();
        // The stored passport is the uid to look up. If no user matches, the views keep their
        // layout contents; if several match, the last match's values remain.
        String uid = SharePreferenceManager.getInstance(getContext()).getPassport();
        List<User> arrayList = getArrayList();
        for (User user : arrayList) {
            if (TextUtils.equals(user.uid, uid)) {
                nameTv.setText(user.name);
                stateTv.setText(user.target);
                organizeTv.setText(user.organization);
                positionTv.setText(user.position);
                phoneTv.setText(user.phone);
                landlineTv.setText(user.tel);
                mailTv.setText(user.email);
                // The avatar resource is chosen by tel parsed with Integer.parseInt. A tel that is
                // not a decimal integer throws NumberFormatException at this line.
                user_iv.setImageResource(UserConfigUtil.getInstance().getInfoIconRes(Integer.parseInt(user.tel)));
            }
        }
        // The profile is already filled before this timer starts, so the one-second delay only
        // holds the loading state.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                firstLoad = false;
                showComplete();
            }
        }, 1000);
    }

    private List<User> getArrayList() {
        // Fetches the user list again on every initData call, including retries.
        return UserConfigUtil.getInstance().getArrayList(getContext());
    }

    @Override
    public StatusLayout.OnRetryListener getOnRetryListener() {
        return new StatusLayout.OnRetryListener() {
            @Override
            public void onRetry(StatusLayout statusLayout) {
                // A retry reruns the lookup and fill, together with showLoading and the timer.
                initData();
            }
        };
    }


}
