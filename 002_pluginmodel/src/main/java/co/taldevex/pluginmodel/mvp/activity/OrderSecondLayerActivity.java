/*
 * Shows the detail page for one order as the root fragment of a back stack in
 * R.id.order_fl_content. onCreate reads the order id from the launching intent. loadFragment then
 * builds an OrderRecordDetailFrag carrying that id and installs it through
 * changeToOrderListFragment. Later forward steps use changeFragment, which pushes the outgoing
 * page onto previousFragList and counts depth in pageNumb. The back key goes to the shown fragment
 * first, then to changeToPreviousFrag.
 */
package co.taldevex.pluginmodel.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import co.taldevex.client.utils.AndroidBug5497Workaround;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginbasesetting.Constants;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.fragment.OrderBaseFragment;
import co.taldevex.pluginmodel.mvp.fragment.OrderExcFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderRecordDetailFrag;

import java.util.ArrayList;
import java.util.List;

public class OrderSecondLayerActivity extends BaseActivity {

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
    /**
     * Filled by readIntent from the orderID long extra, or -1 when that extra is absent, and
     * handed to the detail fragment.
     */
    long orderID;
    OrderRecordDetailFrag taskGuideFrag;
    public OrderSecondLayerActivity() {
    }

    /**
     * 跳转fragment
     *
     * @param fragment 跳转到哪个Fragment
     * @param isFirst  是否为根fragment
     * @param isBack   是否为前一个fragment
     */
    public void changeFragment(OrderBaseFragment fragment, boolean isFirst, boolean isBack) {
        // Each step starts its own transaction here, so fragmentManager must already be set by
        // onCreate.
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
            // A root call stores the fragment as firstFragment and as the first stack entry
            // without changing pageNumb, so the detail page starts at depth 0.
            isNextFrag = true;
            previousFragList.add(fragment);
            firstFragment = fragment;
        }
        // Pushes and hides whatever is currently shown, even when it is the fragment being shown
        // again. It relies on the transaction begun at the top of changeFragment.
        hidepreviousFrag();
        if (!fragList.contains(fragment)) {
            fragList.add(fragment);
            transaction.add(viewId, fragment);
        }
        currentShowFrag = fragment;
        transaction.replace(R.id.order_fl_content, fragment);
        transaction.commit();

    }

    public boolean fragmentPressBack() {
        boolean shouldBack = false;
        if (currentShowFrag != null) {
            shouldBack = currentShowFrag.onKeyDown();
        }
        return shouldBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: the fragment gets the first chance, otherwise the
        // activity steps back a page or finishes.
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
        // Above depth 1 the last stack entry is shown and popped; at depth 1 firstFragment is
        // shown; at 0 the activity finishes. For example, root D, then forward A, then forward B
        // gives stack [D, D, A] at depth 2. Back then shows A and leaves [D, D].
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
                // With a pending removal request, a fragment tracked in fragList leaves both
                // fragList and the manager, and the flag resets. Any other outgoing fragment is
                // only hidden.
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

    public void changeToOrderListFragment(OrderBaseFragment fragment) {
        // A null argument falls back to a new OrderExcFrag. loadFragment here always passes its
        // own detail fragment.
        if (fragment == null) {
            fragment = new OrderExcFrag();
        }
        changeFragment(fragment, true, false);
    }

    private void loadFragment(String currentFlag) {
        // currentFlag is not read, so every launch shows the detail page for orderID.
        taskGuideFrag = new OrderRecordDetailFrag();
        taskGuideFrag.setOrderID(orderID);
        changeToOrderListFragment(taskGuideFrag);

    }

    private String readIntent(Intent intent) {
        // Defaults to -1 when the launching intent has no orderID extra.
        orderID = intent.getLongExtra("orderID", -1);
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
        // The argument readIntent(getIntent()) is evaluated before loadFragment runs, so orderID
        // is already set when setOrderID reads it.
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
