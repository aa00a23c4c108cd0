/*
 * Lists the user's orders ten to a page and opens an order's detail screen on tap.
 * doGetMyOrderList fetches the page named by currentPage; a page 1 response replaces the list,
 * later pages are appended, and comparing the list size with totalRow sets isHasMoreData and
 * whether pulling up loads more. Pull-down resets to page 1, pull-up advances the page. From
 * onViewCreated until onDestroy the fragment listens on EventBus for OnOrderChanger, which the
 * detail screen posts after a cancel, and reloads from page 1.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import co.handmark.pulltorefresh.library.PullToRefreshBase;
import co.handmark.pulltorefresh.library.PullToRefreshListView;
import co.taldevex.client.utils.LogUtils;
import co.taldevex.client.view.TopBarView;
import co.taldevex.mvp.BaseService;
import co.taldevex.mvp.CommonService;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.activity.OrderSecondLayerActivity;
import co.taldevex.pluginmodel.mvp.adapter.OrderRecorderAdapter;
import co.taldevex.pluginmodel.mvp.entity.OrderEvent;
import co.taldevex.pluginmodel.mvp.entity.OrderListEntity;
import co.taldevex.pluginmodel.mvp.entity.OrderListItemAdressListEntity;
import co.taldevex.pluginmodel.mvp.entity.OrderListItemEntity;
import co.taldevex.widget.LoadingPager;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderRecordFrag extends OrderBaseFragment implements TopBarView.OnClickListener, LoadingPager.RetryListener {
    private View baseView;
    private PullToRefreshListView order_list;
    private OrderRecorderAdapter orderListAdapter;
    /**
     * Backing list shared with the adapter; each change to it is followed by notifyDataSetChanged.
     */
    private List<OrderListItemEntity> orderList;
    LoadingPager loading_pager;
    private boolean hasMeasured = false;
    /**
     * One-based page sent as currentPage; a page 1 response clears the list before adding.
     */
    private int currentPage = 1;
    boolean isRefreshing = false;
    /**
     * True while the server reports more rows than orderList holds; gates pull-up loading.
     */
    boolean isHasMoreData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_record, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar(R.string.order_detail_record);
        // Shows the pager's loading view for the first page; pull refreshes skip it and rely on
        // the list's own indicator.
        loading_pager.beginRequest();
        doGetMyOrderList();
        // Paired with the unregister in onDestroy. A view made again on the return from the back
        // stack finds this still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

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
        loading_pager = (LoadingPager) baseView.findViewById(R.id.loading_pager);
        loading_pager.setTextColorForFrame("#CFCFCF");
        loading_pager.setRetryListener(this);
        order_list = (PullToRefreshListView) baseView.findViewById(R.id.order_list);
        // Pulling stays off until the first non-empty response sets the mode from the row count.
        order_list.setMode(PullToRefreshBase.Mode.DISABLED);
        order_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the response clear the list before adding.
                isHasMoreData=true;
                currentPage = 1;
                isRefreshing = true;
                doGetMyOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no more data the pull-up does nothing further; otherwise it requests the
                // next page, e.g. page 2 becomes 3.
                if (!isHasMoreData) {
                    isRefreshing = false;
                } else {
                    order_list.setMode(PullToRefreshBase.Mode.BOTH);
                    isRefreshing = false;
                    currentPage++;
                    doGetMyOrderList();
                }


            }
        });
        // Reaching the last row only re-enables both pull directions while more data remains;
        // loading itself waits for the pull-up.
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
        orderList = new ArrayList<>();
        orderListAdapter = new OrderRecorderAdapter(orderList, mContext);
        order_list.setAdapter(orderListAdapter);
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                  try {
                                                      Intent it = new Intent();
                                                      // The position counts one leading row ahead of the
                                                      // data, so position 1 opens orderList index 0. The
                                                      // extra key matches what
                                                      // OrderRecordDetailFrag.readIntent reads.
                                                      it.putExtra("orderID", orderList.get(position - 1).getOrderId());
                                                      it.setClass(mContext, OrderSecondLayerActivity.class);
                                                      mContext.startActivity(it);
                                                  } catch (Exception e) {

                                                  }

                                              }
                                          }

        );
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        this.mContext.finish();
    }

    /**
     * Sends currentPage and a fixed pageSize of 10; callers set currentPage before calling.
     */
    public void doGetMyOrderList() {

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", "10");

        BaseService.excuteHttpRequest("/app/order/list", params, CommonService.ServiceEnum.getDataWithParm)
                .subscribe(new BaseObserver<String>() {

                    @Override
                    public void onNext(@NonNull String data) {
                        super.onNext(data);
                        try {
                            // Ends any pull indicator before the result is applied.
                            order_list.onRefreshComplete();
                            loading_pager.showContext();
                            OrderListEntity entity = jsonToBean(data, OrderListEntity.class);

                            // Zero rows shows the empty message and leaves the list and the pull
                            // mode unchanged.
                            if ( entity.getTotalRow()<=0){
                                loading_pager.showEnptyInfo("暂无发货记录");
                            }else{
                                if (currentPage == 1) {
                                    orderList.clear();
                                }
                                List<OrderListItemEntity> allitem=entity.getData();
                                // Prepends a new address entry holding the send address to each
                                // item's receive addresses, so each row's address list starts with
                                // the send address.
                                for (OrderListItemEntity item:allitem){
                                    OrderListItemAdressListEntity start=new OrderListItemAdressListEntity();
                                    start.setTakeAddress(item.getSendAddress());
                                    item.getReceiveAddresses().add(0,start);
                                }
                                orderList.addAll(allitem);
                                orderListAdapter.notifyDataSetChanged();
                                // Example: with totalRow 23, pages bring the list to 10, 20 and 23
                                // rows; the first two keep BOTH, the third switches to pull-down
                                // only.
                                if (orderList.size()>=entity.getTotalRow()){
                                    isHasMoreData=false;
                                    order_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }else {
                                    isHasMoreData=true;
                                    order_list.setMode(PullToRefreshBase.Mode.BOTH);
                                }

                            }

                        } catch (Exception e) {
                            loading_pager.showExceptionInfo(null);
                            order_list.onRefreshComplete();
                            LogUtils.d("getMyConpon", e.getMessage());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Server errors show their own message and others a generic one; either
                        // way the pull indicator is stopped.
                        if (e instanceof APIException) {
                            loading_pager.showExceptionInfo(((APIException) e).getDisplayMessage());
                        } else {
                            loading_pager.showExceptionInfo("服务异常");
                        }
                        order_list.onRefreshComplete();
                    }
                });


    }



    @Override
    public void retry() {
        loading_pager.beginRequest();
        doGetMyOrderList();
    }
    /*
    event通知
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOrderStatusChange(OrderEvent.OnOrderChanger event) {
        // Runs on the main thread because it clears the adapter's list, and tells the adapter,
        // before reloading from page 1.
        currentPage=1;
        orderList.clear();
        orderListAdapter.notifyDataSetChanged();
        doGetMyOrderList();
    }

}
