/*
 * Builds the entry list once when the views are found, then reads the login service again on every
 * resume to fill the header. Login is checked again on each tap, so a user who signs in after the
 * fragment was built reaches the gated screens without it being rebuilt. The header picture and
 * the name share one listener. The fragment keeps no user data of its own; it only writes into its
 * views and opens screens through ArouterTurn.
 */
package com.melrinia.kyucenter.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.image.ImageManager;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kyucenter.R;

/**
 * The user-centre tab (/usercenter/mainfragment): the signed-in user's head, name and school, or
 * a sign-in prompt, above the entries that lead to the user-centre screens. Entries about the
 * user's own data send a signed-out user to login first.
 */
public class HomeMineFragment extends KyBaseFragment {

    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvInfo;
    /**
     * Entries are appended here in the order addEntry is called, so that order is the on-screen
     * order.
     */
    private LinearLayout llEntries;

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ucenter_fragment_home_mine, container, false);
    }

    @Override
    protected void initView() {
        ivHeader = findView(R.id.ivMineHeader);
        tvName = findView(R.id.tvMineName);
        tvInfo = findView(R.id.tvMineInfo);
        llEntries = findView(R.id.llMineEntries);
        // The boolean says whether a signed-out tap is sent to login instead of opening the
        // screen.
        addEntry("我的资料", true, () -> ArouterTurn.gotoMyInfoActivity(false));
        addEntry("我的收藏", true, ArouterTurn::goToMyCollectionActivity);
        addEntry("我的关注", true, ArouterTurn::goToMyFollowActivity);
        addEntry("我的订单", true, ArouterTurn::gotoMyOrderActivity);
        addEntry("优惠券", true, ArouterTurn::gotoCouponActivity);
        addEntry("我的积分", true, ArouterTurn::goToUserIntegralActivity);
        addEntry("浏览与推送记录", false, ArouterTurn::goToPushAndBrowserHisActivity);
        addEntry("系统通知", false, ArouterTurn::goToSystemNoticeActivity);
        addEntry("常见问题", false, ArouterTurn::goToAskQuestionActivity);
        addEntry("意见反馈", false, ArouterTurn::goToSuggestionNewActivity);
        addEntry("扫一扫", false, ArouterTurn::goToCaptureActivity);
        addEntry("账号与安全", true, ArouterTurn::goToAccountSecurityActivity);
        addEntry("设置", false, ArouterTurn::goToSettingActivity);
    }

    @Override
    protected void initOthers() {
    }

    @Override
    protected void setListener() {
        // One listener for picture and name so both behave alike; the login state is read when
        // tapped, not when the listener is set.
        View.OnClickListener headerClick = v -> {
            if (ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.gotoMyInfoActivity(false);
            } else {
                ArouterTurn.goToLogin(false);
            }
        };
        ivHeader.setOnClickListener(headerClick);
        tvName.setOnClickListener(headerClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // tvName is only assigned in initView, so this skips showUser if a resume comes before the
        // views have been found.
        if (tvName != null) {
            showUser();
        }
    }

    /** Shows the signed-in user, or the sign-in prompt; read again on each resume. */
    private void showUser() {
        ILoginService login = ArouterTurn.getLoginService();
        if (login.isUserLogin()) {
            tvName.setText(login.getUName());
            String school = login.getSchName();
            String major = login.getSpecName();
            // With an empty major only the school shows; school "A" and major "B" give "A B".
            tvInfo.setText(TextUtils.isEmpty(major) ? school : school + " " + major);
            tvInfo.setVisibility(View.VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(this), ivHeader, login.getUIcon(),
                    R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true);
        } else {
            // The default picture is set again so that an icon loaded on an earlier signed-in
            // resume does not stay after sign-out.
            tvName.setText("登录/注册");
            tvInfo.setVisibility(View.GONE);
            ivHeader.setImageResource(R.drawable.kylearn_user_header_round);
        }
    }

    /**
     * Inflates one entry row from the entry layout, whose root must be a TextView for the cast to
     * hold. It is inflated without attaching and then added, so it gets llEntries' layout params.
     */
    private void addEntry(String title, boolean needLogin, Runnable open) {
        TextView entry = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.ucenter_item_home_mine_entry, llEntries, false);
        entry.setText(title);
        entry.setOnClickListener(v -> {
            // needLogin is fixed when the entry is made, but the login state is checked on every
            // tap.
            if (needLogin && !ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.goToLogin(false);
            } else {
                open.run();
            }
        });
        llEntries.addView(entry);
    }
}
