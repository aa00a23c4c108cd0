/*
 * Shows the user's coupons in two paged lists fetched from the server, available coupons and
 * invalid ones, and lets the user redeem a code for a new coupon. The view opens by loading page
 * one of the available list. Further pages load from each list's "more" button, and the invalid
 * list loads when its header is first expanded. Each load appends the page's items to a local
 * list, advances that list's page counter and stores the server's total row count. Before sending,
 * each load compares the stored total with the loaded count and stops once everything is shown. A
 * successful redemption clears the available list and reloads it from page one.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.taldevex.client.utils.LogUtils;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.client.view.TopBarView;
import co.taldevex.mvp.BaseService;
import co.taldevex.mvp.CommonService;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginbase.DataHelpService;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.adapter.OrderCouponNoUseAdapter;
import co.taldevex.pluginmodel.mvp.entity.OrderMyCouponEntity;
import co.taldevex.pluginmodel.mvp.entity.OrderMyCouponItemEntity;
import co.taldevex.pluginmodel.mvp.view.OrderMyCoupouView;
import co.taldevex.pluginmodel.util.Common;
import co.taldevex.widget.LoadingPager;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderMyCouponFrag extends OrderBaseFragment implements TopBarView.OnClickListener, View.OnClickListener {
    private View baseView;
    /**
     * Next page number to request for each list. Both start at 1 and advance only after a response
     * with a non-empty coupon list, so an empty or failed page is asked for again. Both lists
     * share one page size.
     */
    int currentPage = 1, currentInvaliadPage = 1,
            pageSize = 10;
    /**
     * Read only by setInvalidBtn; while it is false, every expansion of the invalid list asks for
     * another page.
     */
    boolean addNoUseLast = false;
    /**
     * Server totals used to stop paging. 0 means no total is known yet, so the end-of-list check
     * is skipped and a request is sent.
     */
    int totalRow = 0, totalInvaliadRow = 0;
    RelativeLayout notice_web;
    TextView couple_tag;
    TextView convertcou;
    LoadingPager loading_pager;
    RelativeLayout no_use_layout;
    ImageView no_use_layout_bg;
    View more_data;
    View invaliad_more_data;
    View nodata_main;
    private OrderMyCoupouView order_list;
    private OrderMyCoupouView order_nouse_list;
    private EditText batchId;
    /**
     * All items loaded so far for each list; their sizes are compared with totalRow and
     * totalInvaliadRow.
     */
    private List<OrderMyCouponItemEntity> orderList;
    private List<OrderMyCouponItemEntity> nouseorderList;
    TextView valiad_content, invaliad_content;
    private OrderCouponNoUseAdapter nouseorderListAdapter;
    /**
     * In-flight flags. Each blocks its own list's load-more; the available-list flag also blocks
     * redemption and the invalid-list flag expanding or collapsing.
     */
    private boolean doGetMyConponRequesting = false, doGetMyInvaliadConponRequesting = false;
    /**
     * Whether the invalid list is expanded; only setInvalidBtn flips it.
     */
    boolean openedInspectInvalidTag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_my_coupon, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar(R.string.order_detail_coupou);
        // Must run after initTopBar, which finds the views and creates orderList that
        // doGetMyConpon reads.
        doGetMyConpon();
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
        // These lookups run even when the top bar is absent; every later method relies on these
        // fields being set here.
        nodata_main = baseView.findViewById(R.id.nodata_main);
        couple_tag = (TextView) baseView.findViewById(R.id.couple_tag);
        loading_pager = (LoadingPager) baseView.findViewById(R.id.loading_pager);
        loading_pager.setTextColorForFrame("#FFFFFF");
        loading_pager.setUseNightModel(true);
        no_use_layout = (RelativeLayout) baseView.findViewById(R.id.no_use_layout);
        no_use_layout_bg = (ImageView) baseView.findViewById(R.id.no_use_layout_bg);
        more_data = baseView.findViewById(R.id.more_data);
        more_data.setOnClickListener(this);
        invaliad_more_data = baseView.findViewById(R.id.invaliad_more_data);
        valiad_content = (TextView) baseView.findViewById(R.id.valiad_content);
        invaliad_content = (TextView) baseView.findViewById(R.id.invaliad_content);
        invaliad_more_data.setOnClickListener(this);
        notice_web = (RelativeLayout) baseView.findViewById(R.id.notice_web);
        notice_web.setOnClickListener(this);
        no_use_layout.setOnClickListener(this);
        convertcou = (TextView) baseView.findViewById(R.id.convertcou);
        convertcou.setOnClickListener(this);
        batchId = (EditText) baseView.findViewById(R.id.batchId);
        order_list = (OrderMyCoupouView) baseView.findViewById(R.id.order_list);
        order_nouse_list = (OrderMyCoupouView) baseView.findViewById(R.id.order_nouse_list);
        orderList = new ArrayList<OrderMyCouponItemEntity>();
        nouseorderList = new ArrayList<OrderMyCouponItemEntity>();
        nouseorderListAdapter = new OrderCouponNoUseAdapter(nouseorderList, mContext);
        // Both views start bound to the empty lists; each page response later passes its own items
        // to bindDataWithView.
        order_nouse_list.bindDataWithView(nouseorderList);
        order_list.bindDataWithView(orderList);
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        // The back button closes the whole host activity, not just this fragment.
        mContext.finish();
    }

    public void doConvertMyConpon() {

        // A blank code only shows a toast and sends nothing.
        if (TextUtils.isEmpty(batchId.getText().toString())) {
            Toast.makeText(DataHelpService.application, "请输入兑换码", Toast.LENGTH_LONG)
                    .show();
        } else {
            loading_pager.beginRequest();
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("earnCode", batchId.getText().toString());
            BaseService.excuteHttpRequest(
                    "/app/coupon/exchangeCoupon", params,
                    CommonService.ServiceEnum.getDataWithParm)
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(@NonNull String data) {
                            try {
                                loading_pager.showContext();
                                // Only a body exactly equal to "true" counts as success. Any other
                                // body is just logged, with no toast. On success the reload
                                // restarts at page 1 with an empty list, so the old rows are
                                // replaced, not duplicated. totalRow keeps its old value, so the
                                // end-of-list check in doGetMyConpon still lets the request
                                // through.
                                if (TextUtils.equals("true", data)) {
                                    currentPage = 1;
                                    orderList.clear();
                                    // Undoes the disabled state left by an earlier end-of-list
                                    // check.
                                    more_data.setClickable(true);
                                    valiad_content.setText("查看更多");
                                    doGetMyConpon();
                                    Toast.makeText(DataHelpService.application, "兑换成功", Toast.LENGTH_LONG).show();
                                }
                                LogUtils.d("doConvertMyConpon", data);
                            } catch (Exception e) {
                                loading_pager.showContext();
                                Toast.makeText(DataHelpService.application, "兑换失败", Toast.LENGTH_LONG)
                                        .show();
                                LogUtils.d("convert ", e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loading_pager.showContext();
                            // Only an APIException shows its message; other errors just restore
                            // the content view.
                            if (e instanceof APIException) {
                                Toast.makeText(DataHelpService.application, ((APIException) e).getDisplayMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    public void doGetMyConpon() {
        // Stops once the loaded count reaches the known total. For example, with 23 coupons and
        // page size 10, pages 1 to 3 load 10, 20 and 23 items; the next click finds 23 <= 23 and
        // shows the end text instead of asking for page 4.
        if (totalRow <= orderList.size() && totalRow != 0) {
            valiad_content.setText("没有更多数据了");
            more_data.setClickable(false);
            return;
        }
        // Set before the request and cleared in both onNext and onError, so onClick ignores repeat
        // taps on the more button and the redeem button until this call finishes.
        doGetMyConponRequesting = true;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("currentPage",
                String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        BaseService.excuteHttpRequest(
                "/app/coupons/available", params,
                CommonService.ServiceEnum.getDataWithParm).subscribe(
                new BaseObserver() {
                    @Override
                    public void onNext(@NonNull String data) {
                        super.onNext(data);
                        doGetMyConponRequesting = false;
                        try {
                            OrderMyCouponEntity page = jsonToBean(data,
                                    OrderMyCouponEntity.class);
                            if (PublicUtil.isNotEmpty(page.getCouponList())) {
                                // An empty local list means this is the first page after start or
                                // after a redemption, so the old rows are removed from the view
                                // first.
                                if (!PublicUtil.isNotEmpty(orderList)) {
                                    order_list.removeAllViews();
                                }
                                orderList.addAll(page.getCouponList());
                                order_list.bindDataWithView(page
                                        .getCouponList());
                                currentPage++;
                            }
                            // setDataView stores the total only when it is above 0, so a zero
                            // total shows the empty state but leaves totalRow unchanged.
                            setDataView(PublicUtil.parseInt(page.getTotalRow(), 0));
                            LogUtils.d("getMyConpon",
                                    page.getTotalRow());
                        } catch (Exception e) {
                            // A body that fails to parse is only logged; the flag is already
                            // cleared, so the user can tap again.
                            LogUtils.d("getMyConpon", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure switches to the empty state only while no coupon is shown,
                        // and totalRow keeps its value.
                        if (!PublicUtil.isNotEmpty(orderList)) {
                            setDataView(PublicUtil.parseInt(0, 0));
                        }
                        doGetMyConponRequesting = false;
                    }
                });

    }

    public void doGetMyInvaliadConpon() {
        // Same end-of-list check as doGetMyConpon, applied to the invalid list.
        if (totalInvaliadRow <= nouseorderList.size() && totalInvaliadRow != 0) {
            invaliad_content.setText("没有更多数据了");
            invaliad_more_data.setClickable(false);
            return;
        }
        doGetMyInvaliadConponRequesting = true;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("currentPage",
                String.valueOf(currentInvaliadPage));
        params.put("pageSize", String.valueOf(pageSize));
        BaseService.excuteHttpRequest(
                "/app/coupons/queryInvalid", params,
                CommonService.ServiceEnum.getDataWithParm).subscribe(
                new BaseObserver() {
                    @Override
                    public void onNext(@NonNull String data) {
                        super.onNext(data);
                        doGetMyInvaliadConponRequesting = false;
                        try {
                            OrderMyCouponEntity page = jsonToBean(data,
                                    OrderMyCouponEntity.class);
                            if (PublicUtil.isNotEmpty(page.getCouponList())) {
                                if (!PublicUtil.isNotEmpty(nouseorderList)) {
                                    order_nouse_list.removeAllViews();
                                }
                                nouseorderList.addAll(page.getCouponList());
                                order_nouse_list.bindDataWithView(page
                                        .getCouponList());
                                currentInvaliadPage++;
                            }
                            // Unlike totalRow, this is stored on every parsed response, even when
                            // it is 0.
                            totalInvaliadRow = PublicUtil.parseInt(page.getTotalRow(), 0);
                            setInvaliadView(PublicUtil.parseInt(page.getTotalRow(), 0));
                            LogUtils.d("getMyConpon",
                                    page.getTotalRow());
                        } catch (Exception e) {
                            LogUtils.d("getMyConpon", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        doGetMyInvaliadConponRequesting = false;
                    }
                });

    }

    /**
     * The argument is the total row count of invalid coupons, not a page size.
     */
    private void setInvaliadView(int invalidCount) {
        // The invalid list's more button is shown only when the server reports at least one
        // invalid coupon.
        if (invalidCount > 0) {
            invaliad_more_data.setVisibility(View.VISIBLE);
        } else {
            invaliad_more_data.setVisibility(View.GONE);
        }
    }

    private void setInvalidBtn() {
        // Taps are ignored while an invalid-list page is loading, so the arrow and visibility
        // cannot get out of step with a pending response.
        if (!doGetMyInvaliadConponRequesting) {
            if (openedInspectInvalidTag) {
                // INVISIBLE hides the list but keeps the space it takes in the layout.
                order_nouse_list.setVisibility(View.INVISIBLE);
                no_use_layout_bg
                        .setImageResource(R.drawable.array_down);
                openedInspectInvalidTag = false;
            } else {
                no_use_layout_bg
                        .setImageResource(R.drawable.array_up);
                if (!addNoUseLast) {
                    // Each expansion asks for the next page. The first one loads page 1 because
                    // totalInvaliadRow is still 0. Once all rows are loaded, the call only shows
                    // the end text and returns.
                    doGetMyInvaliadConpon();
                }
                order_nouse_list.setVisibility(View.VISIBLE);
                openedInspectInvalidTag = true;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == convertcou) {
            // Redemption is blocked while an available-list page is loading, because a successful
            // redemption clears orderList and restarts paging.
            if (!doGetMyConponRequesting) {
                doConvertMyConpon();
            }
        } else if (v == no_use_layout) {
            setInvalidBtn();
        } else if (v == more_data) {
            if (!doGetMyConponRequesting) {
                doGetMyConpon();
            }
        } else if (v == notice_web) {
            // Opens the coupon help page in a web activity.
            Common.startWebAct("http://staging.example/index.php/Wap/Help/couponDescriptionWechat.html");
        } else if (v == invaliad_more_data) {
            if (!doGetMyInvaliadConponRequesting) {
                doGetMyInvaliadConpon();
            }
        }
    }

    private void setDataView(int coupouCount) {
        // A positive count becomes the new totalRow and shows the list with its count label. Zero
        // or less shows the empty state and hides the more button with INVISIBLE, keeping its
        // space.
        if (coupouCount > 0) {
            totalRow = coupouCount;
            order_list.setVisibility(View.VISIBLE);
            more_data.setVisibility(View.VISIBLE);
            couple_tag.setText(context.getString(R.string.order_coupon_avaliable_count, String.valueOf(coupouCount)));
            nodata_main.setVisibility(View.GONE);
        } else {
            nodata_main.setVisibility(View.VISIBLE);
            more_data.setVisibility(View.INVISIBLE);
            order_list.setVisibility(View.GONE);
            couple_tag.setText(context.getString(R.string.order_coupon_no_avaliable));
        }
    }

}
