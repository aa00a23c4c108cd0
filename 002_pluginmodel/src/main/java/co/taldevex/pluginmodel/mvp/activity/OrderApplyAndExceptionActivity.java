/*
 * Hosts a back stack of OrderBaseFragment pages in R.id.order_fl_content, with an OrderNewFrag as
 * the root page. changeFragment either marks a root or moves forward, pushing the outgoing page
 * onto previousFragList and counting depth in pageNumb. The back key goes first to the shown
 * fragment through fragmentPressBack, then to changeToPreviousFrag, which returns to an earlier
 * page or finishes the activity. Each navigation step begins a fresh transaction in the shared
 * field and commits it. fragmentManager must be set in onCreate before any of these steps runs.
 */
package co.taldevex.pluginmodel.mvp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import co.taldevex.client.utils.AndroidBug5497Workaround;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.fragment.OrderBaseFragment;
import co.taldevex.pluginmodel.mvp.fragment.OrderExcFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderNewFrag;

import java.util.ArrayList;
import java.util.List;

public class OrderApplyAndExceptionActivity extends BaseActivity {
    private OrderExcFrag taskGuideFrag = null;
    private OrderNewFrag taskNewFrag=null;

    private boolean isRemove = false;
    private List<OrderBaseFragment> fragList;
    /**
     * Pages to return to. The last entry is the target while pageNumb is above 1. Root calls
     * append here, and so does each outgoing page that gets hidden.
     */
    private List<OrderBaseFragment> previousFragList = new ArrayList<>();
    private OrderBaseFragment firstFragment;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    /**
     * Forward steps past the root. Forward changeFragment calls add one, while back calls and
     * backToPreviousFrag subtract one. Root calls leave it unchanged.
     */
    private int pageNumb = 0;
    private boolean isNextFrag = false;
    public int clickViewId = -1;

    private OrderBaseFragment currentShowFrag;
    private int viewId;

    public OrderApplyAndExceptionActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_main_ac);
        fragmentManager = getSupportFragmentManager();
        AndroidBug5497Workaround.assistActivity(this);
        changeToOrderListFragment();
    }

    public void changeToOrderListFragment() {
        // Created once and then reused, so a later call finds it in fragList and does not add it
        // to the transaction again.
        if (taskNewFrag == null) {
            taskNewFrag = new OrderNewFrag();
        }
        changeFragment(taskNewFrag, true, false);

    }

    /**
     * 跳转fragment
     *
     * @param fragment 跳转到哪个Fragment
     * @param isFirst  是否为根fragment
     * @param isBack   是否为前一个fragment
     */
    public void changeFragment(OrderBaseFragment fragment, boolean isFirst, boolean isBack) {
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
            // A root call records the fragment as firstFragment and as the first stack entry but
            // leaves pageNumb alone. After onCreate the stack is therefore [root] and the depth is
            // 0.
            isNextFrag = true;
            previousFragList.add(fragment);
            firstFragment = fragment;
        }
        // Runs before currentShowFrag is reassigned, so the outgoing fragment is the one hidden
        // and pushed. A fragment asked for while it is shown stays shown.
        if (currentShowFrag != fragment) {
            hidepreviousFrag();
        }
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
        // Back is always consumed here. The fragment gets the first chance; otherwise the activity
        // steps back a page or finishes.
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
        // Worked trace with fragments that never consume back: root R, then forward A, then
        // forward B gives pageNumb 2 and stack [R, R, A]. Back shows A and pops to [R, R]. Back
        // again, at depth 1, shows firstFragment R without popping. A third back, at depth 0,
        // finishes.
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
                // The flag set by changeToPreviousFrag(true) is cleared only when the outgoing
                // fragment is tracked in fragList. That fragment is then dropped from fragList and
                // the manager, so a later changeFragment to it adds it afresh. Otherwise it is
                // only hidden and the flag stays set.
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

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
