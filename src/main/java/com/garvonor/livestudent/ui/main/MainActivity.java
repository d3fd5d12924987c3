/*
 * Hosts the five bottom tabs, keeps one fragment per tab in one container, and keeps the chat
 * connection in step with login. onCreate builds only the home fragment, wires the bottom bar so
 * that each selection calls showTargetFragment, and connects to chat at once if already logged in,
 * or later when a LoginEvent arrives over EventBus. currentFragment and the fragments array are
 * shared state: showTargetFragment hides the current entry, adds the target if needed, shows it,
 * and records it as current. Three tabs need a login. Choosing one while logged out opens the
 * login screen and puts the bar back on the previous tab.
 */
package com.garvonor.livestudent.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.LoginEvent;
import com.garvonor.livestudent.model.Student;
import com.garvonor.livestudent.service.AccountService;
import com.garvonor.livestudent.ui.account.LoginActivity;
import com.garvonor.livestudent.ui.base.BaseActivity;
import com.garvonor.livestudent.ui.base.BaseFragment;
import com.garvonor.livestudent.ui.home.HomeFragment;
import com.garvonor.livestudent.ui.me.MineFragment;
import com.garvonor.livestudent.ui.payed.PayedFragment;
import com.garvonor.livestudent.ui.reserve.ClassRoomFragment;
import com.garvonor.livestudent.ui.teacher.TeacherFragment;
import com.garvonor.livestudent.utils.ToastHelper;
import com.garvonor.livestudent.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import me.majiajie.pagerbottomtabstrip.Controller;
import me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity{

    /**
     * Shown both as the bar labels and in the title view; the index of each entry is its TAB_
     * constant.
     */
    private static final String[] TITLES = new String[]{
            "首页", "预约上课", "已购视频", "陪伴学习", "我的"
    };

    /**
     * Tags under which the fragment manager holds each tab's fragment, so initFragment can find
     * them again after a recreation. They must stay the same length and order as TITLES, because
     * the array is sized from TITLES but filled by looping over TAGS.
     */
    private static final String[] TAGS = new String[]{
            "首页", "预约上课", "已购视频", "陪伴学习", "我的"
    };

    /**
     * Indexes into TITLES, TAGS and fragments. initBottomBar adds its items in this same order, so
     * a bar index equals a tab constant.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_RESERVE = 1;
    private static final int TAB_PAYED = 2;
    private static final int TAB_TEACHER = 3;
    private static final int TAB_ME = 4;

    private TextView tvTitle;
    private TextView tvExit;

    /**
     * Index of the fragment now visible. showTargetFragment hides fragments[currentFragment], so
     * this must always point at a non-null entry.
     */
    private int currentFragment = 0;
    /**
     * Each entry stays null until its tab is first shown, or holds an instance restored by tag.
     */
    private Fragment[] fragments;

    private Controller bottomController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Passes the launch intent through onNewIntent, so the handling used for later intents
        // also runs for the first one.
        onNewIntent(getIntent());

        // Registered before any LoginEvent can be posted, and unregistered in onDestroy so the bus
        // does not keep this activity.
        EventBus.getDefault().register(this);

        tvTitle = (TextView) findViewById(android.R.id.title);
        tvExit = (TextView) findViewById(R.id.tv_exit);

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogout();
            }
        });

        // Fragments must exist before the bar is built, because the bar's listener and doLogout
        // call showTargetFragment, which reads the fragments array.
        initFragment();
        initBottomBar();

        // With a stored login the connection starts now, using the saved Student. Otherwise it
        // waits for onLoginEvent.
        if(isLogin())
            loginRongIMClient(Student.read(context));
    }

    private void doLogout() {

        new MaterialDialog.Builder(context)
                .title("提示")
                .content("确定要退出登录吗？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // After confirmation, starts AccountService, then moves both the content
                        // and the bar highlight to home, so the two stay in agreement.
                        startService(new Intent(context, AccountService.class));
                        showTargetFragment(currentFragment, TAB_HOME);
                        bottomController.setSelect(TAB_HOME);
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivers the event on the UI thread, which the toasts in the connect callbacks need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        loginRongIMClient(event.student);
    }

    private void loginRongIMClient(final Student student) {
        // Connects only from the app's main process, whose name equals the package name. A call
        // from any other process of the app is skipped.
        if (getApplicationInfo().packageName.equals(Utils.getCurProcessName(getApplicationContext()))) {

            /**
             * IMKit SDK调用第一步 建立与服务器的连接
             */
            RongIM.connect(student.rcToken, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误，在线上环境下主要是因为 Token 已经过期，您需要向 App Server 重新请求一个新的 Token
                 */
                @Override
                public void onTokenIncorrect() {
                    ToastHelper.makeText(context, "Token 已经过期，您需要向 App Server 重新请求一个新的 Token!");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    ToastHelper.makeText(context, "登录聊天服务器成功!");
                    // Reads the Student from storage again instead of using the parameter. The
                    // user id sent is the username, and the display name is name.
                    Student student = Student.read(context);
                    RongIM.getInstance()
                            .setCurrentUserInfo(new UserInfo(student.username, student.name, Uri.parse("")));
                    RongIM.getInstance().setMessageAttachedUserInfo(true);

                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    ToastHelper.makeText(context, "登录聊天服务器失败!");
                }
            });
        }
    }

    /**
     * Only the home fragment is created up front. The other tabs are built in showTargetFragment.
     * Fragments that the manager restored after a recreation are taken back by tag and hidden,
     * and home is shown, as the bar is.
     */
    private void initFragment() {

        fragments = new Fragment[TITLES.length];
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            if (fragments[i] != null) fragmentTransaction.hide(fragments[i]);
        }
        // A home fragment restored by tag is reused. Otherwise a new one is added under its tag so
        // that a later recreation can find it.
        if (fragments[TAB_HOME] == null) {
            fragments[TAB_HOME] = newFragmentInstance(TAB_HOME);
            fragmentTransaction.add(R.id.content_main, fragments[TAB_HOME], TAGS[TAB_HOME]);
        }

        fragmentTransaction
                .show(fragments[TAB_HOME])
                .commit();

        // Matches the bar, which starts on its first item, TAB_HOME.
        currentFragment = TAB_HOME;
    }

    private void initBottomBar() {
        PagerBottomTabLayout bottomTabLayout = (PagerBottomTabLayout) findViewById(R.id.tab_layout);
        bottomController = bottomTabLayout.builder()
                .addTabItem(R.drawable.ic_bottom_home, TITLES[TAB_HOME])
                .addTabItem(R.drawable.ic_bottom_reserve, TITLES[TAB_RESERVE])
                .addTabItem(R.drawable.ic_bottom_payed, TITLES[TAB_PAYED])
                .addTabItem(R.drawable.ic_bottom_teacher, TITLES[TAB_TEACHER])
                .addTabItem(R.drawable.ic_bottom_me, TITLES[TAB_ME])
                .setDefaultColor(0xFF666666)
                .build();

        // onSelected receives the bar index, which is also the tab constant. A repeat click on the
        // selected tab does nothing.
        bottomController.addTabItemClickListener(new OnTabItemSelectListener() {
            @Override
            public void onSelected(int index, Object tag) {
                MainActivity.this.showTargetFragment(currentFragment, index);
            }

            @Override
            public void onRepeatClick(int index, Object tag) {

            }
        });
    }

    /**
     * Example: logged out, on home (0), tapping the last tab (4) launches LoginActivity and calls
     * setSelect(0). The fragments, title and currentFragment are left unchanged. When current
     * equals target, the same fragment is hidden and shown again within one transaction.
     */
    private void showTargetFragment(int current, int target) {

        if (!isLogin()
                && (target == TAB_PAYED || target == TAB_TEACHER || target == TAB_ME)){

            //未登录时进入登录界面
            LoginActivity.launch(context);
            bottomController.setSelect(current);
        }else {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Creates a tab's fragment lazily and adds it under its tag, matching the lookup in
            // initFragment.
            if (fragments[target] == null) {
                fragments[target] = newFragmentInstance(target);
                fragmentTransaction.add(R.id.content_main, fragments[target], TAGS[target]);
            }

            fragmentTransaction
                    .hide(fragments[current])
                    .show(fragments[target])
                    .commit();

            currentFragment = target;
            tvTitle.setText(TITLES[target]);
            // The exit button is visible only on the last tab. INVISIBLE keeps its space in the
            // layout.
            tvExit.setVisibility(currentFragment == TAB_ME ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * TAB_HOME and any index outside 0..4 both produce a HomeFragment.
     */
    private Fragment newFragmentInstance(int index) {

        BaseFragment fragment = null;

        switch (index) {

            case TAB_RESERVE:
                fragment = ClassRoomFragment.newInstance();
                break;
            case TAB_PAYED:
                fragment = PayedFragment.newInstance();
                break;
            case TAB_TEACHER:
                fragment = TeacherFragment.newInstance();
                break;
            case TAB_ME:
                fragment = MineFragment.newInstance();
                break;
            case TAB_HOME:
            default:
                fragment = HomeFragment.newInstance();
                break;
        }

        return fragment;
    }
}
