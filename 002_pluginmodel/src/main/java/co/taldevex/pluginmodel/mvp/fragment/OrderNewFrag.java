/*
 * Shows a top bar whose right-hand text button opens OrderApplyAndExceptionActivity; the rest of
 * the screen comes from the inflated layout.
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


public class OrderNewFrag extends OrderBaseFragment implements TopBarView.OnClickListener {
    private View baseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_new, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the app name as the top bar title.
        initTopBar(R.string.app_name);
    }

    public void initTopBar(int centerContent) {
        if (baseView != null) {
            TopBarView topBarView = (TopBarView) baseView.findViewById(R.id.topbar);
            // Hides the more and search icons and turns the right-hand view into a text button
            // whose label comes from order_order_exception.
            topBarView.getImgMore().setVisibility(View.GONE);
            topBarView.getImgSearch().setVisibility(View.GONE);
            topBarView.getRightView().setVisibility(View.VISIBLE);
            topBarView.getRightView().setText(getResources().getString(R.string.order_order_exception));
            if (topBarView != null) {
                // Registers this fragment for the bar's clicks, so a tap on the right text reaches
                // onRightBtnClick.
                topBarView.setClickListener(this);
                topBarView.toggleLeftViewDefaul();

                topBarView.toggleCenterView(centerContent);
            }
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // Starts the activity through mContext, the host activity, not through the fragment
        // itself.
        Intent it = new Intent();
        it.setClass(mContext, OrderApplyAndExceptionActivity.class);
        mContext.startActivity(it);
    }
}
