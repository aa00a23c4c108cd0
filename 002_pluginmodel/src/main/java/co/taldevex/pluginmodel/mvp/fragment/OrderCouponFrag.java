/*
 * Lets the user pick a coupon for an order from a paged, pull-to-refresh list fetched from the
 * server. The choice is reported through EventBus before the host activity is finished.
 * onViewCreated reads the use time and price from the activity's intent, wires up the views in
 * initTopBar, then calls doGetAvailableConpon, whose response callback fills orderList, updates
 * the count text and sets the refresh mode. currentPage and isHasMoreData are shared between the
 * pull listeners and that callback: a pull down resets to page 1 and a pull up advances one page.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.handmark.pulltorefresh.library.PullToRefreshBase;
import co.handmark.pulltorefresh.library.PullToRefreshListView;
import co.taldevex.Event;
import co.taldevex.client.utils.LogUtils;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.client.view.TopBarView;
import co.taldevex.mvp.BaseService;
import co.taldevex.mvp.CommonService;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.adapter.OrderCouponAdapter;
import co.taldevex.pluginmodel.mvp.entity.OrderMyCouponEntity;
import co.taldevex.pluginmodel.mvp.entity.OrderMyCouponItemEntity;
import co.taldevex.pluginmodel.util.Common;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderCouponFrag extends OrderBaseFragment implements TopBarView.OnClickListener, View.OnClickListener {
    private View baseView;
    private PullToRefreshListView order_list;
    /**
     * Car use time from the intent's "usetime" extra, sent to the server as lastTime; stays 0 when
     * the extra is absent.
     */
    private long carUseTime = 0;
    /**
     * Order amount from the "price" extra, sent as the amount parameter; stays 0 when the extra is
     * absent.
     */
    private double price = 0;
    /**
     * Rows per page, sent as a string; with 10 per page a totalRow of 25 takes three requests to
     * load fully.
     */
    final String pageSize = "10";
    /**
     * One-based page number read by doGetAvailableConpon; a response for page 1 replaces the list
     * instead of appending to it.
     */
    private int currentPage = 1;
    private List<OrderMyCouponItemEntity> orderList;
    private TextView couponCountText;
    private OrderCouponAdapter orderListAdapter;
    RelativeLayout notice_web;
    RelativeLayout no_use_main;
    boolean isRefreshing = false;
    /**
     * Recomputed from each response by comparing loaded rows with totalRow; a pull-up only asks
     * for another page while it is true.
     */
    boolean isHasMoreData = false;
    ImageView noCouponTick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_coupon, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readIntent must run before the request, because doGetAvailableConpon puts carUseTime and
        // price into its parameters.
        readIntent();
        // initTopBar must also run before the request, since it creates order_list, orderList and
        // the adapter that the response callback writes to.
        initTopBar(R.string.order_detail_coupou);
        doGetAvailableConpon();
    }

    private void readIntent() {
        if (mContext.getIntent().hasExtra("usetime")) {
            carUseTime = mContext.getIntent().getLongExtra("usetime", 0);
        }
        if (mContext.getIntent().hasExtra("price")) {
            price = mContext.getIntent().getDoubleExtra("price", 0);
        }
    }

    /**
     * A positive count shows the list and a formatted count; otherwise the list is hidden with
     * INVISIBLE, which keeps its layout space, and the no-coupon text is shown.
     */
    private void setDataView(int coupouCount) {
        if (coupouCount > 0) {
            order_list.setVisibility(View.VISIBLE);
            couponCountText.setText(context.getString(R.string.order_coupon_avaliable_count, String.valueOf(coupouCount)));
        } else {
            order_list.setVisibility(View.INVISIBLE);
            couponCountText.setText(context.getString(R.string.order_coupon_no_avaliable));
        }
    }

    /**
     * Besides the top bar, binds every view this fragment uses and installs the list adapter and
     * listeners, so it has to run once before any data arrives.
     */
    public void initTopBar(int centerContent) {
        if (baseView != null) {
            TopBarView topBarView = (TopBarView) baseView.findViewById(R.id.topbar);
            if (topBarView != null) {
                topBarView.setClickListener(this);
                topBarView.toggleLeftViewDefaul();
                topBarView.toggleCenterView(centerContent);
                topBarView.dismissRightView();
                topBarView.dismissSettingOnly();
                topBarView.dismissSeacher();
            }
        }
        notice_web = (RelativeLayout) baseView.findViewById(R.id.notice_web);
        notice_web.setOnClickListener(this);
        noCouponTick = (ImageView) baseView.findViewById(R.id.coupon_mmsel);
        // The no-coupon row starts unticked and only gets the ticked image when it is tapped.
        noCouponTick.setBackgroundResource(R.drawable.pay_tick_n);

        no_use_main = (RelativeLayout) baseView.findViewById(R.id.no_use_main);
        no_use_main.setOnClickListener(this);
        order_list = (PullToRefreshListView) baseView.findViewById(R.id.order_list);
        couponCountText = (TextView) baseView.findViewById(R.id.coupou_num);
        // Response callbacks clear and append to this list and then call notifyDataSetChanged on
        // the adapter built from it.
        orderList = new ArrayList<OrderMyCouponItemEntity>();
        orderListAdapter = new OrderCouponAdapter(orderList, mContext);
        order_list.setAdapter(orderListAdapter);
        // BOTH allows pull down to reload and pull up to load the next page; the response callback
        // narrows it to PULL_FROM_START once every row is loaded.
        order_list.setMode(PullToRefreshBase.Mode.BOTH);
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Untick the previously chosen row so that only one tick shows at a time.
                    if (lastClickView != null) {
                        lastClickView.findViewById(R.id.coupon_sel).setBackgroundResource(R.drawable.pay_tick_n);
                    }
                    // Asks mHandler to run orderListAdapter.update with the message's obj on the
                    // handler's thread.
                    mHandler.sendEmptyMessage(MSG_DOGETMYCONPON);
                    noCouponTick.setBackgroundResource(R.drawable.pay_tick_n);
                    view.findViewById(R.id.coupon_sel).setBackgroundResource(R.drawable.pay_tick_h);
                    lastClickView = view;
                    Integer coupouID = null;
                    // Rows are offset by one from orderList, so position 1 reads orderList.get(0);
                    // an out-of-range position throws and is logged by the catch below. The number
                    // is parsed with default 0 and only a positive value is sent: "12" gives 12,
                    // while "abc" or "0" leaves null, the same as choosing no coupon.
                    if (PublicUtil.parseInt(orderList.get(position - 1).getCouponsNo(), 0) > 0)
                        coupouID = PublicUtil.parseInt(orderList.get(position - 1).getCouponsNo(), 0);
                    EventBus.getDefault().post(new Event.OnCouponGet(coupouID));
                    // The choice is posted before finish, so subscribers receive it even though
                    // this screen then closes.
                    mContext.finish();
                } catch (Exception e) {
                    LogUtils.d("coupou", e.getMessage());
                }
            }
        });
        order_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull down restarts from page 1, so the response clears orderList and recounts
                // instead of appending.
                isHasMoreData = true;
                currentPage = 1;
                isRefreshing = true;
                doGetAvailableConpon();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no more rows, a pull-up sends no request.
                if (!isHasMoreData) {
                    isRefreshing = false;
                } else {
                    order_list.setMode(PullToRefreshBase.Mode.BOTH);
                    isRefreshing = false;
                    // The page number is incremented before the request because the request reads
                    // currentPage. A failed request takes it back.
                    ++currentPage;

                    doGetAvailableConpon();
                }
            }
        });
        // When the end of the list shows and more rows remain, pull-up is enabled again so the
        // next page can be asked for.
        order_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!isHasMoreData) {
                    isRefreshing = false;
                } else {
                    order_list.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });


    }

    /**
     * Row whose tick is currently shown; null when no row has been chosen, or after the no-coupon
     * row is tapped.
     */
    private View lastClickView;

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        // The back button closes the host activity without posting any coupon choice.
        mContext.finish();
    }

    /**
     * Asks the server for the coupons of currentPage and merges the answer into orderList, so
     * callers set currentPage first. The LinkedHashMap keeps the parameters in the order they are
     * put.
     */
    public void doGetAvailableConpon() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        // mContext is cast to BaseActivity to read the current city's district number, so the host
        // must be a BaseActivity.
        params.put("cityCode", ((BaseActivity) mContext).getSupportCityManager().getCurrentCity().getActivitDistrictNo());
        params.put("lastTime", carUseTime);
        params.put("amount", price);
        BaseService.excuteHttpRequest("/app/coupons/queryAvailable", params, CommonService.ServiceEnum.getDataWithParm)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(@NonNull String data) {
                        super.onNext(data);
                        try {
                            // The refresh indicator is stopped first, so it stops even when
                            // parsing below throws.
                            order_list.onRefreshComplete();
                            OrderMyCouponEntity entity = jsonToBean(data, OrderMyCouponEntity.class);
                            // Only page 1 empties the list and updates the count text; later pages
                            // append.
                            if (currentPage == 1) {
                                orderList.clear();
                                // An unparsable totalRow gives -1, which setDataStatus shows as
                                // zero coupons.
                                setDataStatus(PublicUtil.parseInt(entity.getTotalRow(), -1));
                            }
                            orderList.addAll(entity.getCouponList());
                            orderListAdapter.notifyDataSetChanged();
                            // With totalRow 25 and page size 10: after page 1 there are 10 rows,
                            // 10 < 25, so more data and mode BOTH; after page 3 there are 25 rows,
                            // so no more data and only pull down remains. An unparsable totalRow
                            // is -1, so any list size ends paging.
                            if (orderList.size() >= PublicUtil.parseInt(entity.getTotalRow(), -1)) {
                                isHasMoreData = false;
                                order_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                isHasMoreData = true;
                                order_list.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            LogUtils.d("getMyConpon", entity.getTotalRow());
                        } catch (Exception e) {
                            // A parse failure is logged and the indicator stopped; isHasMoreData
                            // keeps its earlier value.
                            LogUtils.d("getMyConpon", e.getMessage());
                            order_list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a pull-up asks past page 1; the next pull-up asks for that page again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        order_list.onRefreshComplete();
                    }
                });

    }

    /**
     * Any size of 0 or below, including the -1 parse default, shows the no-coupon state.
     */
    private void setDataStatus(int size) {
        if (size > 0) {
            setDataView(size);
        } else {
            setDataView(0);
        }
    }

    private final int MSG_DOGETMYCONPON = 1;
    /**
     * Bound to the looper of the thread that creates the fragment, so adapter updates posted from
     * the row click run on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_DOGETMYCONPON:
                    orderListAdapter.update((List<OrderMyCouponItemEntity>) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The no-coupon row posts a null coupon, ticks itself, unticks the last chosen row and
        // closes the activity.
        if (v == no_use_main) {
            EventBus.getDefault().post(new Event.OnCouponGet(null));
            noCouponTick.setBackgroundResource(R.drawable.pay_tick_h);
            if (lastClickView != null) {
                lastClickView.findViewById(R.id.coupon_sel).setBackgroundResource(R.drawable.pay_tick_n);
                lastClickView = null;
            }
            mContext.finish();
        } else if (v == notice_web) {
            // Opens the coupon description page in a web activity.
            Common.startWebAct("http://staging.wechat.shop.example/index.php/Wap/Help/couponDescriptionWechat.html");
        }
    }
}
