/*
 * Hosts four tab fragments in a NoScrollViewPager switched from a RecyclerView bottom navigation,
 * and seeds the database with default users at start. onCreate runs initView, then initData, which
 * builds the pager adapter and routes the launch intent through onNewIntent to pick a tab from its
 * fragmentClass extra. initUser then inserts the default users on an AsyncExecutor worker and
 * selects the current tab again when the worker finishes or is cancelled. switchFragment keeps the
 * pager and the navigation selection in step, and the current index is saved and restored with the
 * instance state. The back key uses the same double-press exit as the login screen.
 */
package com.calvozo.horn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;
import com.calvozo.horn.action.BundleAction;
import com.calvozo.horn.adapter.FragmentPagerAdapter;
import com.calvozo.horn.adapter.NavigationAdapter;
import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.fragment.BaseFragment;
import com.calvozo.horn.fragment.DeliveryFragment;
import com.calvozo.horn.fragment.MeetFragment;
import com.calvozo.horn.fragment.OrderFoodFragment;
import com.calvozo.horn.fragment.UserFragment;
import com.calvozo.horn.utils.AsyncExecutor;
import com.calvozo.horn.utils.Constants;
import com.calvozo.horn.utils.LogUtils;
import com.calvozo.horn.widget.NoScrollViewPager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives tab taps as the NavigationAdapter listener and reads intent extras through
 * BundleAction's getBundle.
 */
public class MainActivity extends BaseActivity
        implements NavigationAdapter.OnNavigationListener, BundleAction {

    /**
     * ViewPager 选项卡控件
     */
    private NoScrollViewPager mViewPager;

    /**
     * 底部导航控件
     */
    private RecyclerView mNavigationView;

    /**
     * 底部导航适配器
     */
    private NavigationAdapter mNavigationAdapter;

    /**
     * Fragment 管理适配器
     */
    private FragmentPagerAdapter<BaseFragment> mPagerAdapter;

    /**
     * 设置意图中存放的Fragment的key:Fragment.class
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";     //传递参数时放在intent中携带的fragment的类
    /**
     * 保存状态中存放的Fragment的key:Index
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // initData must follow initView, because it uses mViewPager and reaches mNavigationAdapter
        // through switchFragment, both set up in initView.
        initData();
        initUser();
    }

    private void initUser() {
        new AsyncExecutor().execute(new AsyncExecutor.Worker<Boolean>() {

            @Override
            protected Boolean doInBackground() {
                // The current tab (the first at a plain start, else the one the intent or the saved
                // state picked) is selected only after the default users are inserted, whether
                // that succeeds, fails or is cancelled.
                return DBManager.getInstance().insertUserList(Constants.getDefaultUserList());
            }

            @Override
            protected void onPostExecute(Boolean data) {
                super.onPostExecute(data);
                // data is unboxed here, so insertUserList must return a non-null Boolean.
                if (data) {
                    LogUtils.i("保存用户成功");
                } else {
                    LogUtils.i("保存用户失败");
                }
                LogUtils.i("users = " + DBManager.getInstance().queryUserList());
                switchFragment(mViewPager.getCurrentItem());
            }

            @Override
            protected void onCanceled() {
                super.onCanceled();
                LogUtils.i("保存用户失败");
                switchFragment(mViewPager.getCurrentItem());
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        mNavigationAdapter = new NavigationAdapter(this);
        // The item order matches the fragment order in initData, because switchFragment and
        // onNavigationItemSelected apply the same index 0 to 3 to both.
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("首页", ContextCompat.getDrawable(this, R.drawable.meet_on), 0));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("订餐", ContextCompat.getDrawable(this, R.drawable.order_off), 0));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("快递", ContextCompat.getDrawable(this, R.drawable.delivery_off), 0));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("我的", ContextCompat.getDrawable(this, R.drawable.me_off), 0));
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // getFragmentIndex and the navigation positions depend on this insertion order.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(MeetFragment.newInstance());
        mPagerAdapter.addFragment(OrderFoodFragment.newInstance());
        mPagerAdapter.addFragment(DeliveryFragment.newInstance());
        mPagerAdapter.addFragment(UserFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);
        // The launch intent goes through the same path as later intents; if getFragmentIndex
        // returns -1, switchFragment leaves the pager where it is.
        onNewIntent(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A separate static double-press flag using the same scheme as LoginActivity's.
     */
    private static Boolean isQuit = false;
    private Timer timer = new Timer();

    /**
     * The first back press arms isQuit and schedules its reset after 2000 ms; a second press
     * inside that window finishes and ends the process with System.exit(0). Returns false whether
     * or not the key was back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {   //判断标志位
            if (isQuit == false) {
                isQuit = true;
                Toast.makeText(getBaseContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000);
            } else {
                finish();
                System.exit(0);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != timer) {
            // Also drops any pending reset of isQuit.
            timer.cancel();
        }
        // 解除 ViewPager 的适配器
        mViewPager.setAdapter(null);
        // 解除 RecyclerView 的适配器
        mNavigationView.setAdapter(null);
        // 解除监听器
        mNavigationAdapter.setOnNavigationListener(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("onNewIntent:" + intent.toString());
        // getBundle reads the extras of getIntent(), so the new intent is set as the activity's
        // intent first.
        setIntent(intent);
        // The extra names a fragment class, and its position in mPagerAdapter becomes the tab
        // index.
        Class<? extends BaseFragment> clazz = (Class<? extends BaseFragment>)getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS);
        switchFragment(mPagerAdapter.getFragmentIndex(clazz));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 当前 Fragment 索引下标
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the saved index replaces the tab chosen from the intent;
        // initUser's later callback re-selects whatever is current.
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复 Fragment 当前索引下标
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * 切换 Fragment
     */
    private void switchFragment(int index) {
        if (index == -1) {
            // 证明没有找到，不作处理（保持不动）
            return;
        }
        // Only the four tab indexes are applied, and any other value, such as an out-of-range
        // saved index, is ignored.
        if (index == 0 || index == 1
                || index == 2 || index == 3) {
            mViewPager.setCurrentItem(index);
            // 更新底部导航条
            mNavigationAdapter.setSelectedPosition(index);
        }
    }

    /**
     * Moves the pager for a tapped tab and returns true only for the four tab positions.
     */
    @Override
    public boolean onNavigationItemSelected(int position) {
        // 只处理有效的条目位置
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                mViewPager.setCurrentItem(position);
                return true;
            default:
                return false;
        }
    }

    @Override
    public Bundle getBundle() {
        // Intent.getExtras returns null when the intent carries no extras.
        return getIntent().getExtras();
    }
}
