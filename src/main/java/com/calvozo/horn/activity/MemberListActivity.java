/*
 * Lets the user pick meeting members from the users stored in DBManager and returns the choice to
 * the caller as the meetItem extra. initRv fills the list, seeds userList with the current user
 * found by the saved passport, and sets a click listener. That listener's three helpers keep each
 * row's checked flag, the ordered userList and the avatar strip in step. The self user cannot be
 * unchecked and is placed at the front of userList. On confirm, userList becomes the MeetItem's
 * members and the activity finishes with RESULT_OK.
 */
package com.calvozo.horn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;
import com.calvozo.horn.adapter.MemberListAdapter;
import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.User;
import com.calvozo.horn.utils.AsyncExecutor;
import com.calvozo.horn.utils.CollectionUtils;
import com.calvozo.horn.utils.DisplayUtils;
import com.calvozo.horn.utils.LogUtils;
import com.calvozo.horn.utils.SharePreferenceManager;
import com.calvozo.horn.widget.RecycleViewDivider;
import com.calvozo.horn.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

public class MemberListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv;
    private MemberListAdapter adapter;
    private List<User> userList = new ArrayList<>();//本地选中的成员

    private LinearLayout ll_choose_member;
    private TextView tv_close;
    private TextView tv_ensure;
    /**
     * Item received from the caller, or created by getMeetItem when none was passed; this is what
     * goes back as the result.
     */
    private MeetItem meetItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);

        Intent intent = getIntent();
        // Extras are checked first. When they are present but hold no meetItem, the field stays
        // null and getMeetItem creates one on confirm.
        if (intent.getExtras() != null) {
            this.meetItem = intent.getParcelableExtra("meetItem");
        }

        initView();
        initData();
    }

    private void initData() {
        showLoading();
        initRv();
        // Loading stays visible for a fixed 1000 ms after the list is built, then firstLoad is
        // cleared and the content is shown; the delay does not wait on any work.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                firstLoad = false;
                showComplete();

            }
        }, 1000);
    }

    private void initView() {
        rv = findViewById(R.id.member_rv);

        ll_choose_member = findViewById(R.id.ll_choose_member);
        tv_close = findViewById(R.id.tv_close);
        tv_ensure = findViewById(R.id.tv_ensure);

        tv_close.setOnClickListener(this);
        tv_ensure.setOnClickListener(this);
    }

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The click listener captures arrayList, so the positions the adapter reports index into
        // this same list.
        final List<User> arrayList = DBManager.getInstance().queryUserList();
        adapter = new MemberListAdapter(this, arrayList);
        adapter.setOnItemClickListener(new MemberListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                User user = arrayList.get(position);
                // The self row stays checked on every tap, while any other row toggles.
                if (user.isSelf()) {
                    user.checked = true;
                } else {
                    user.checked = !user.checked;
                }

                //设置自己一定是选中的状态
                addSelfUser(position, arrayList);

                // For another user, the first tap appends them to userList and the next tap
                // removes them again; for the self user, the isSelf flag keeps it in the list.
                addCurrentUser(position, user, arrayList, user.isSelf());

                // The avatar strip and the button count are rebuilt from the whole userList after
                // every tap.
                addChooseUser(userList);
            }
        });
        rv.addItemDecoration(new RecycleViewDivider(this).setLeftMargin(40));

        String uid = SharePreferenceManager.getInstance(this).getPassport();

        LogUtils.i("uid = " + uid);

        // Only the first match for the stored passport is used. If there is none, userList starts
        // empty and the button reads 确定 without a count.
        List<User> users = DBManager.getInstance().queryUserByUid(uid);

        if (!CollectionUtils.isEmpty(users)) {
            User me = users.get(0);

            //首次建议默认加入自己
            if (userList != null && !userList.contains(me)) {
                userList.add(me);
            }
        }

        // Draws the initial strip before the adapter is attached.
        addChooseUser(userList);
        rv.setAdapter(adapter);
    }

    /**
     * Scans for the first user flagged as self, marks it checked and passes it to addCurrentUser
     * with isSelf true, which inserts it at index 0 if userList lacks it; the position parameter
     * is not read.
     */
    private void addSelfUser(int position, List<User> users) {
        for (int i = 0, size = users.size(); i < size; i++) {
            User temp = users.get(i);
            if (temp.isSelf()) {
                temp.checked = true;
                addCurrentUser(i, temp, users, true);
                break;
            }
        }
    }

    private void addCurrentUser(int position, User user, List<User> users, boolean isSelf) {

        // Writing the same object back and notifying that row makes the adapter redraw its checked
        // state.
        users.set(position, user);
        adapter.notifyItemChanged(position);

        // Membership is toggled with contains, so it relies on User equality. Absent users are
        // added, with self at index 0 and others at the end; present users are removed unless
        // isSelf.
        if (!userList.contains(user)) {
            if (isSelf) {
                userList.add(0, user);
            } else {
                userList.add(user);
            }
        } else {
            if (!isSelf) {
                userList.remove(user);
            }
        }
    }

    /**
     * 添加选中的联系人
     *
     * @param list
     */
    private void addChooseUser(List<User> list) {

        // Views are cleared first, so repeated calls replace the strip instead of appending
        // duplicates.
        ll_choose_member.removeAllViews();

        for (int i = 0, size = list.size(); i < size; i++) {
            User user = list.get(i);
            ImageView iv = new ImageView(this);
            // Each avatar is a 48 by 48 dp image with 5 dp padding, converted to pixels for this
            // screen.
            int dp5 = DisplayUtils.dp2px(this, 5);
            iv.setPadding(dp5, dp5, dp5, dp5);
            iv.setImageResource(user.avatar_resId);
            iv.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(this, 48), DisplayUtils.dp2px(this, 48)));

            ll_choose_member.addView(iv);
        }

        // With three users selected the button reads 确定(3); an empty list shows just 确定.
        if (list.size() > 0) {
            tv_ensure.setText("确定(" + list.size() + ")");
        } else {
            tv_ensure.setText("确定");
        }
    }

    /**
     * Creates an empty MeetItem when the caller passed none, so confirming never writes members
     * into null.
     */
    private MeetItem getMeetItem() {
        if (meetItem == null)
            meetItem = new MeetItem();
        return meetItem;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_ensure:
                //确定选择用户列表
                if (CollectionUtils.isEmpty(userList)) {
                    Toast.makeText(MemberListActivity.this, "请添加会议成员", Toast.LENGTH_LONG).show();
                    return;
                }

                new AsyncExecutor().execute(new AsyncExecutor.Worker<Object>() {

                    @Override
                    protected Object doInBackground() {
                        // The userList reference itself is assigned as members, not a copy.
                        getMeetItem().members = userList;
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object data) {
                        super.onPostExecute(data);

                        Toast.makeText(MemberListActivity.this, "添加成员成功", Toast.LENGTH_LONG).show();

                        // The launching intent is reused as the result and carries the updated
                        // meetItem back under the key that ReserveMeetActivity reads in
                        // onActivityResult.
                        Intent intent = getIntent();
                        intent.putExtra("meetItem", meetItem);
                        MemberListActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void onCanceled() {
                        super.onCanceled();
                        Toast.makeText(MemberListActivity.this, "添加成员失败", Toast.LENGTH_LONG).show();
                        // This closes the screen without setResult, so the caller gets
                        // RESULT_CANCELED and keeps its previous members.
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public StatusLayout.OnRetryListener getOnRetryListener() {
        return new StatusLayout.OnRetryListener() {
            @Override
            public void onRetry(StatusLayout statusLayout) {
                // Retry reruns the whole load, re-querying the database and building a fresh
                // adapter.
                initData();
            }
        };
    }
}
