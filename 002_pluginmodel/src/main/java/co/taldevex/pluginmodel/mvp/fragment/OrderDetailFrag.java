/*
 * Shows the order detail layout under a top bar whose right text button opens the apply and
 * exception screen. onViewCreated sets up the top bar once the layout exists, and onRightBtnClick
 * reacts to that button.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.taldevex.client.view.TopBarView;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.activity.OrderApplyAndExceptionActivity;

public class OrderDetailFrag extends OrderBaseFragment implements TopBarView.OnClickListener {
    private View baseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_detail, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar(R.string.app_name);
    }

    /**
     * Hides the more and search icons and shows the right view as text labelled with the order
     * exception string, so the right button works as a text button here.
     */
    public void initTopBar(int centerContent) {
        if (baseView != null) {
            TopBarView topBarView = (TopBarView) baseView.findViewById(R.id.topbar);
            topBarView.getImgMore().setVisibility(View.GONE);
            topBarView.getImgSearch().setVisibility(View.GONE);
            topBarView.getRightView().setVisibility(View.VISIBLE);
            topBarView.getRightView().setText(getResources().getString(R.string.order_order_exception));
            if (topBarView != null) {
                topBarView.setClickListener(this);
                topBarView.toggleLeftViewDefaul();
                topBarView.toggleCenterView(centerContent);
            }
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // Starts OrderApplyAndExceptionActivity from the host activity with an explicit-class
        // intent and no extras; this fragment stays in place.
        Intent it = new Intent();
        it.setClass(mContext, OrderApplyAndExceptionActivity.class);
        mContext.startActivity(it);
    }
}
