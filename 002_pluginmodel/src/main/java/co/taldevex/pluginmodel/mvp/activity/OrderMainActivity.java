/*
 * Reads a page flag from the launching intent's Constants.BUNDLE_ID extra and shows the matching
 * order fragment as the root of a back stack in R.id.order_fl_content. Forward steps through
 * changeFragment push the outgoing page onto previousFragList and count depth in pageNumb. The
 * back key goes first to the shown fragment, then to changeToPreviousFrag. When the flag matches
 * nothing, no fragment is shown, so the first back press finishes the activity at depth 0.
 */
package co.taldevex.pluginmodel.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import co.taldevex.client.utils.AndroidBug5497Workaround;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginbasesetting.Constants;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.fragment.OrderBaseFragment;
import co.taldevex.pluginmodel.mvp.fragment.OrderCouponFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderExcFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderHelpFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderMyCouponFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderPayFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderRecordFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderSettingFrag;
import co.taldevex.pluginmodel.util.OrderConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP的容器Activity，提供Fragment切换的Activity Demo
 */

public class OrderMainActivity extends BaseActivity {

    private boolean isRemove = false;
    private List<OrderBaseFragment> fragList;
    private List<OrderBaseFragment> previousFragList = new ArrayList<>();
    private OrderBaseFragment firstFragment;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    private int pageNumb = 0;
    private boolean isNextFrag = false;
    public int clickViewId = -1;

    private OrderBaseFragment currentShowFrag;
    private int viewId;


    public OrderMainActivity() {
    }

    /**
     * 跳转fragment
     *
     * @param fragment 跳转到哪个Fragment
     * @param isFirst  是否为根fragment
     * @param isBack   是否为前一个fragment
     */
    public void changeFragment(OrderBaseFragment fragment, boolean isFirst, boolean isBack) {
        // Every forward or root step opens its transaction from fragmentManager, so onCreate must
        // have assigned it first.
        transaction = fragmentManager.beginTransaction();
        if (fragList == null) {
            fragList = new ArrayList<OrderBaseFragment>();
        }
        if (previousFragList == null) {
            previousFragList = new ArrayList<OrderBaseFragment>();
        }
        if (!isFirst) {
            if (isBack) {
                transaction.setCustomAnimations(R.anim.slide_left_in,
                        R.anim.slide_right_out);
                isNextFrag = false;
                pageNumb--;
            } else {
                transaction.setCustomAnimations(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                isNextFrag = true;
                pageNumb++;
            }
        } else {
            isNextFrag = true;
            // Root calls keep pageNumb as it is. The root installed by loadFragment therefore sits
            // at depth 0, where one unhandled back press finishes.
            previousFragList.add(fragment);
            firstFragment = fragment;
        }
        // Runs whenever a fragment is already shown, even if it is the one being shown again. In
        // that case the same fragment is pushed onto previousFragList and hidden in this
        // transaction before replace puts it back. This call also relies on the transaction begun
        // above.
        hidepreviousFrag();
        if (!fragList.contains(fragment)) {
            fragList.add(fragment);
            transaction.add(viewId, fragment);
        }
        currentShowFrag = fragment;
        transaction.replace(R.id.order_fl_content, fragment);
        transaction.commit();

    }

    /**
     * True only when a fragment is shown and its onKeyDown consumed the press.
     */
    public boolean fragmentPressBack() {
        boolean shouldBack = false;
        if (currentShowFrag != null) {
            shouldBack = currentShowFrag.onKeyDown();
        }
        return shouldBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; other keys fall through to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!fragmentPressBack()) {
                changeToPreviousFrag(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏之前显示的fragment
     */
    private void hidepreviousFrag() {
        if (currentShowFrag != null) {
            previousFragList.add(currentShowFrag);
            transaction.hide(currentShowFrag);
        }
    }

    /**
     * 跳转到上一个fragment
     *
     * @param isRemove 是否移除fragment
     */
    public void changeToPreviousFrag(boolean isRemove) {
        this.isRemove = isRemove;
        changeToPreviousFrag();
    }

    /**
     * 跳转到上一个fragment
     */
    public void changeToPreviousFrag() {
        // Picks the target by depth. Above 1 it returns to the last previousFragList entry and
        // pops it. At exactly 1 it returns to firstFragment without popping. At 0 or below it
        // finishes. For example, root R then forward A gives stack [R, R] at depth 1, so back
        // shows R and the stack stays [R, R].
        int length = previousFragList.size();
        isNextFrag = false;
        if (pageNumb > 1) {
            backToPreviousFrag(previousFragList.get(length - 1));
            previousFragList.remove(length - 1);
        } else if (pageNumb == 1) {
            backToPreviousFrag(firstFragment);
            clickViewId = -1;
        } else {
            finish();
        }
    }

    private void backToPreviousFrag(OrderBaseFragment fragment) {
        if (fragment != null) {
            pageNumb--;
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in,
                    R.anim.slide_right_out);
            if (currentShowFrag != null) {
                // A removal request is honoured only for a fragment tracked in fragList. Such a
                // fragment leaves both fragList and the manager, and the flag is reset. An
                // untracked fragment is hidden instead, and the flag remains set for the next back
                // step.
                if (isRemove && (fragList != null && fragList.contains(currentShowFrag))) {
                    isRemove = false;
                    fragList.remove(currentShowFrag);
                    transaction.remove(currentShowFrag);
                } else {
                    transaction.hide(currentShowFrag);
                }

            }
            transaction.replace(R.id.order_fl_content, fragment);
            currentShowFrag = fragment;
            transaction.commit();

        }
    }

    /**
     * A null argument falls back to a new OrderExcFrag. Whatever fragment results becomes the root
     * through changeFragment(fragment, true, false).
     */
    public void changeToOrderListFragment(OrderBaseFragment fragment) {
        if (fragment == null) {
            fragment = new OrderExcFrag();
        }
        changeFragment(fragment, true, false);
    }

    /**
     * Each recognised flag builds a new fragment. In the btn_msg branch fragment stays null, so
     * changeToOrderListFragment substitutes an OrderExcFrag.
     */
    private void loadFragment(String currentFlag) {
        OrderBaseFragment fragment = null;
        if (TextUtils.equals(OrderConstants.SEND_RECORD_FRAG, currentFlag)) {
            fragment = new OrderRecordFrag();
        } else if (TextUtils.equals("btn_coupon", currentFlag)) {
            fragment = new OrderMyCouponFrag();
        } else if (TextUtils.equals("btn_msg", currentFlag)) {
            // 没有单独的Fragment，使用默认Fragment
        } else if (TextUtils.equals("btn_help", currentFlag)) {
            fragment = new OrderHelpFrag();
        } else if (TextUtils.equals("btn_setting", currentFlag)) {
            fragment = new OrderSettingFrag();
        } else if (TextUtils.equals("selectCoupon", currentFlag)) {
            fragment = new OrderCouponFrag();
        } else if (TextUtils.equals("btn_submit", currentFlag)) {
            fragment = new OrderPayFrag();
        } else {
            // An unmatched flag returns before any navigation, leaving the container empty and
            // pageNumb at 0.
            return;
        }
        changeToOrderListFragment(fragment);
    }

    private String readIntent(Intent intent) {

        // Yields the string stored under Constants.BUNDLE_ID, or the empty string when the intent
        // is null or lacks that extra.
        if (intent != null) {
            if (intent.hasExtra(Constants.BUNDLE_ID)) {
                return intent.getStringExtra(Constants.BUNDLE_ID);
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_main_ac);
        fragmentManager = getSupportFragmentManager();
        AndroidBug5497Workaround.assistActivity(this);
        // loadFragment navigates immediately, so it must come after the fragmentManager assignment
        // above.
        loadFragment(readIntent(getIntent()));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
