/*
 * Shows a help menu of three rows, fees, rules and flow, each with an icon and label, under a top
 * bar whose back button closes the host activity. onViewCreated calls initTopBar, which fills the
 * rows through setListContent and registers this fragment as the click listener for them and for
 * the top bar. Tapping the fees row opens a web page.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.taldevex.client.view.MeDetailListItem;
import co.taldevex.client.view.TopBarView;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.util.Common;

public class OrderHelpFrag extends OrderBaseFragment implements TopBarView.OnClickListener, View.OnClickListener {
    private View baseView;
    private MeDetailListItem help_fee;
    private MeDetailListItem help_rule;
    private MeDetailListItem help_flow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_help, container, false);
        return baseView;
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar(R.string.order_help);

    }

    /**
     * Same as the four-argument form with the row's underline kept visible.
     */
    private void setListContent(MeDetailListItem item, int labelId, int iconId) {
        setListContent(item, labelId, iconId, false);
    }

    private void setListContent(MeDetailListItem item, int labelId, int iconId, boolean hideBottom) {
        // Decodes the icon resource into a bitmap and sets it as the left background; the label
        // text is read from the string resource labelId.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);
        item.getLeft_bg().setBackground(new BitmapDrawable(bitmap));//左边图标
        item.getLeftTextView().setText(getResources().getString(labelId));//左边文字
        // Only the last row, help_flow, passes true, so no divider is drawn below the final entry.
        if (hideBottom) {
            item.getUnderLineView().setVisibility(View.GONE);
        }
    }

    public void initTopBar(int centerContent) {
        // The rows are looked up from baseView, so this runs only after onCreateView has inflated
        // the layout.
        help_fee = (MeDetailListItem) baseView.findViewById(R.id.help_fee);
        help_rule = (MeDetailListItem) baseView.findViewById(R.id.help_rule);
        help_flow = (MeDetailListItem) baseView.findViewById(R.id.help_flow);
        setListContent(help_fee, R.string.order_help_fees, R.drawable.help_charge);
        setListContent(help_rule, R.string.order_help_rule, R.drawable.help_rules);
        setListContent(help_flow, R.string.order_help_flow, R.drawable.help_state, true);
        help_fee.setOnClickListener(this);
        help_rule.setOnClickListener(this);
        help_flow.setOnClickListener(this);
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
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        // The back button closes the whole host activity, not just this fragment.
        mContext.finish();
    }


    @Override
    public void onClick(View v) {
        // Only the fees row leads anywhere; its page opens in a web activity.
        if (v == help_fee) {
            Common.startWebAct("http://staging.wechat.shop.example//index.php/Wap/Help/chargesA.html");
        } else if (v == help_rule) {
        } else if (v == help_flow) {
        }
    }
}
