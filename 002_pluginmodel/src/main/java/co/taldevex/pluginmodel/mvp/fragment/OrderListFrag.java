/*
 * Shows an order list built in memory and, when a row is tapped, asks OrderMainActivity to swap in
 * OrderDetailFrag. onViewCreated calls initTopBar, which configures the top bar and fills the list
 * with eight rows before attaching the adapter. existFragment lets a caller apply this screen's
 * slide animations to a fragment transaction.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import co.handmark.pulltorefresh.library.PullToRefreshBase;
import co.handmark.pulltorefresh.library.PullToRefreshListView;
import co.taldevex.client.view.TopBarView;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.activity.OrderMainActivity;
import co.taldevex.pluginmodel.mvp.adapter.OrderListAdapter;
import co.taldevex.pluginmodel.mvp.entity.OrderInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderListFrag extends OrderBaseFragment implements TopBarView.OnClickListener {
    private View baseView;
    private PullToRefreshListView order_list;
    private List<OrderInfoEntity> orderList;
    private OrderListAdapter orderListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_deal, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar(R.string.app_name);

    }

    public void initTopBar(int centerContent) {
        if (baseView != null) {
            TopBarView topBarView = (TopBarView) baseView.findViewById(R.id.topbar);
            if (topBarView != null) {
                topBarView.setClickListener(this);
                topBarView.toggleLeftViewDefaul();
                topBarView.toggleCenterView(centerContent);

            }
        }
        order_list = (PullToRefreshListView) baseView.findViewById(R.id.order_list);

        orderList = new ArrayList<OrderInfoEntity>();
        // One entity object is built and added eight times, so every row shows identical values
        // and a change to it appears in all eight rows.
        OrderInfoEntity entity = new OrderInfoEntity();
        entity.setCarTime("2017");
        entity.setOrderID("20170001");
        entity.setOrderStatus("已完成");
        entity.setCarType("Bread Car");
        entity.setIsBack("是");
        orderList.add(entity);
        orderList.add(entity);
        orderList.add(entity);
        orderList.add(entity);
        orderList.add(entity);
        orderList.add(entity);
        orderList.add(entity);
        orderList.add(entity);
        orderListAdapter = new OrderListAdapter(orderList, mContext);
        order_list.setAdapter(orderListAdapter);
        // BOTH mode enables pulling from either end, but no refresh listener is set here, so a
        // pull starts no loading.
        order_list.setMode(PullToRefreshBase.Mode.BOTH);
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Any row opens a new OrderDetailFrag without passing the tapped position, and
            // mContext must be an OrderMainActivity for the cast to hold.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((OrderMainActivity) mContext).changeFragment(new OrderDetailFrag(), false, false);
            }
        });

    }

    @Override
    public void onRightBtnClick(View v) {

    }

    /**
     * The back button does nothing on this screen, unlike the help and coupon screens, which
     * finish their activity.
     */
    @Override
    public void onLeftBtnClick(View v) {

    }

    /**
     * Sets slide-in-from-left entry and slide-out-to-right exit on the caller's transaction; it
     * has to be called before the caller adds the operations it wants animated.
     */
    public void existFragment(FragmentTransaction trans) {
        trans.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
    }

}
