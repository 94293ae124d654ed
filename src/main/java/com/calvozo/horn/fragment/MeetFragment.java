/*
 * Lists the meetings that the signed-in user belongs to, loaded from the local database in the
 * background and shown through a MeetListAdapter, with rows that open the join and reserve
 * screens. JoinMeetEvent and ReserveMeetEvent arrive through EventBus and rerun initRv, so the
 * list refreshes after those screens report success. Each load starts from a copy of the meetItems
 * field, adds database meetings not yet in it, and sorts the result. On completion it replaces the
 * field and installs a new adapter. If the work is canceled, the default list from Constants is
 * shown and the field is left unchanged.
 */
package com.calvozo.horn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;
import com.calvozo.horn.activity.JoinMeetActivity;
import com.calvozo.horn.activity.ReserveMeetActivity;
import com.calvozo.horn.adapter.MeetListAdapter;
import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.event.JoinMeetEvent;
import com.calvozo.horn.event.ReserveMeetEvent;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.MeetItemComparator;
import com.calvozo.horn.model.User;
import com.calvozo.horn.utils.AsyncExecutor;
import com.calvozo.horn.utils.CollectionUtils;
import com.calvozo.horn.utils.Constants;
import com.calvozo.horn.utils.LogUtils;
import com.calvozo.horn.utils.SharePreferenceManager;
import com.calvozo.horn.utils.StringUtils;
import com.calvozo.horn.widget.StatusLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetFragment extends BaseFragment {

    private RecyclerView rv;
    private MeetListAdapter adapter;

    public static MeetFragment newInstance() {
        return new MeetFragment();
    }

    private LinearLayout ll_join_meet, ll_reserve_meet;
    private TextView tv_tips;
    /**
     * Kept across reloads: each reload fills a copy with the meetings not already present, so
     * repeated refreshes do not duplicate entries, and the copy replaces it on the main thread.
     */
    List<MeetItem> meetItems = new ArrayList<>();

    /**
     * Registration follows onCreate and onDestroy rather than the view, so events posted at any
     * point while the fragment exists reach the two subscriber methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_meet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData has to run after initView, because initRv uses the rv that initView finds.
        initView();
        initTitle(view);
        initData();
    }


    private void initData() {
        showLoading();
        initRv();
        // This timer does not wait for the background query, so showComplete can run before the
        // adapter has been set.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                firstLoad = false;
                showComplete();
            }
        }, 1000);
    }

    private void initView() {
        tv_tips = view.findViewById(R.id.tv_tips);
        ll_join_meet = view.findViewById(R.id.ll_join_meet);
        ll_reserve_meet = view.findViewById(R.id.ll_reserve_meet);
        ll_join_meet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), JoinMeetActivity.class));
            }
        });
        ll_reserve_meet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ReserveMeetActivity.class));
            }
        });
        rv = view.findViewById(R.id.home_rv);
        tv_tips.setText("全部");
    }

    private void initRv() {
        // The database work runs in doInBackground. Both result callbacks set a layout manager and
        // a new adapter, so every refresh replaces the adapter instead of notifying the old one.
        new AsyncExecutor().execute(new AsyncExecutor.Worker<List<MeetItem>>() {
            @Override
            protected List<MeetItem> doInBackground() {
                return getMeetItemsFromDb();
            }

            @Override
            protected void onPostExecute(List<MeetItem> meetItemList) {
                super.onPostExecute(meetItemList);
                // Storing the result here is what lets the next reload skip the meetings that are
                // already listed.
                meetItems = meetItemList;
                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new MeetListAdapter(getContext(), meetItemList);
                rv.setAdapter(adapter);
            }

            @Override
            protected void onCanceled() {
                super.onCanceled();
                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                // The fallback list is shown but not stored in meetItems, so the next reload
                // starts from the earlier contents.
                adapter = new MeetListAdapter(getContext(), Constants.getDefaultMeetList());
                rv.setAdapter(adapter);
            }
        });
    }

    /**
     * When the meeting table is empty, the defaults from Constants are inserted and queried again,
     * so a first run lists the stored defaults. A meeting is added only if four things hold: its
     * members include the probe user, the copy does not already contain it, StringUtils.isNull
     * does not flag its name or code, and both its start and end times are non-zero.
     */
    private List<MeetItem> getMeetItemsFromDb() {
        LogUtils.i("getMeetItemsFromDb");
        List<MeetItem> meetItems = new ArrayList<>(this.meetItems);
        List<MeetItem> meetItemList = DBManager.getInstance().queryMeetList();
        if (CollectionUtils.isEmpty(meetItemList)) {
            DBManager.getInstance().insertMeetList(Constants.getDefaultMeetList());
            meetItemList = DBManager.getInstance().queryMeetList();
        }
        LogUtils.i("meetItemList " + meetItemList.toString());
        int size = meetItemList.size();
        // One probe User is reused for every meeting that has members, and only its uid is set,
        // from the stored passport.
        User user = new User();
        for (int i = 0; i < size; i++) {
            MeetItem meetItem = meetItemList.get(i);
            List<User> members = meetItem.members;
            if (!CollectionUtils.isEmpty(members)) {
                user.uid = SharePreferenceManager.getInstance(getContext()).getPassport();
                if (members.contains(user) && !meetItems.contains(meetItem)) {//当前会议中含有此用户【通过uid判断】，并且此会议不在meetItems数组中
                    if (!StringUtils.isNull(meetItem.meet_name, meetItem.meet_code) && meetItem.start_time != 0 && meetItem.end_time != 0) {
                        // Each new meeting goes to the front. If the copy holds A and the new
                        // meetings are B then C, the list becomes C, B, A before sorting.
                        // Collections.sort is stable, so that order survives only among meetings
                        // that the comparator ranks equal.
                        meetItems.add(0, meetItem);
                    }
                }
            }
        }

        LogUtils.i("sort 前 meetItems " + meetItems.toString());
        Collections.sort(meetItems, new MeetItemComparator());
        LogUtils.i("sort 后 meetItems " + meetItems.toString());

        // Returns the copy, so the list that the adapter on screen reads is not changed here.
        return meetItems;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JoinMeetEvent event) {
        LogUtils.i("加入会议成功");
        // Reloads from the database after a join. This path skips initData, so no loading state or
        // timer is shown.
        initRv();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveMeetEvent event) {
        LogUtils.i("预约会议成功");
        // Runs the same reload after a successful reservation.
        initRv();
    }


    @Override
    public StatusLayout.OnRetryListener getOnRetryListener() {
        return new StatusLayout.OnRetryListener() {
            @Override
            public void onRetry(StatusLayout statusLayout) {
                // A retry goes through initData, so it shows the loading state and also reloads
                // from the database.
                initData();
            }
        };
    }
}
