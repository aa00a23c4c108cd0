/*
 * Screen fragment that inflates order_f_count_mgr, looks up the header image view, and sets up the
 * top bar once the view exists. The left top bar button finishes the host through mContext.
 * existFragment adds slide animations to a transaction that the caller supplies.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.taldevex.client.view.CircleImageView;
import co.taldevex.client.view.TopBarView;
import co.taldevex.pluginmodel.R;

public class OrderCountMgrFrag extends OrderBaseFragment implements TopBarView.OnClickListener {
    private View baseView;
    private CircleImageView header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // baseView is stored here so that initTopBar can find the top bar later.
        baseView = inflater.inflate(R.layout.order_f_count_mgr, container, false);
        header = (CircleImageView) baseView.findViewById(R.id.iv_header);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so baseView is already set when initTopBar looks up the
        // top bar.
        initTopBar(R.string.order_count);
    }

    /**
     * Leaves the top bar untouched if the view or the topbar id is missing. Otherwise it shows the
     * default left button and the given title, and hides the right, setting and search parts.
     */
    public void initTopBar(int textId) {
        if (baseView != null) {
            TopBarView topBarView = (TopBarView) baseView.findViewById(R.id.topbar);
            if (topBarView != null) {
                topBarView.setClickListener(this);
                topBarView.toggleLeftViewDefaul();
                topBarView.toggleCenterView(textId);
                topBarView.dismissRightView();
                topBarView.dismissSettingOnly();
                topBarView.dismissSeacher();
            }
        }
    }

    @Override
    public void onRightBtnClick(View v) {
    }

    @Override
    public void onLeftBtnClick(View v) {
        // mContext is inherited from BaseFragment, so the left button closes whatever it refers
        // to.
        mContext.finish();
    }

    /**
     * Only sets the enter and exit animations on trans. Adding, removing and committing are left
     * to the caller.
     */
    public void existFragment(FragmentTransaction trans) {
        trans.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
