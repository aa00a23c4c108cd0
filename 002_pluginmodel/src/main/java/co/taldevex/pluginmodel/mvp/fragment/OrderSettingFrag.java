/*
 * Settings fragment that shows a list of fixed rows under a top bar and reacts to taps on them.
 * onCreateView inflates the layout into baseView, then onViewCreated calls initTopBar, which needs
 * baseView set to find the rows, fill their icons and labels through setListContent, and wire the
 * click listeners. Taps land in onClick, which picks an action by comparing the clicked view with
 * the stored row fields. Two rows start client activities by explicit class name, and the back
 * button finishes the host through mContext.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import co.taldevex.client.utils.PublicUtil;
import co.taldevex.client.view.MeDetailListItem;
import co.taldevex.client.view.TopBarView;
import co.taldevex.pluginbase.DataHelpService;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.util.Common;

import com.orhanobut.dialogplus.DialogPlus;

public class OrderSettingFrag extends OrderBaseFragment implements TopBarView.OnClickListener, View.OnClickListener {
    private MeDetailListItem me_score;
    private MeDetailListItem order_setting_recommend_to_friends;
    private MeDetailListItem order_setting_service;
    private MeDetailListItem order_setting_about_us;
    private MeDetailListItem order_setting_version;
    DialogPlus share;
    ImageView left_bg;

    private View baseView;

    /**
     * Keeps the inflated root in baseView because initTopBar later finds every row from it;
     * attachToRoot is false so the fragment manager adds the view to the container.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_setting, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar(R.string.order_setting);
    }

    /**
     * Shorthand with hideBottom false, so the row keeps whatever underline the layout gives it.
     */
    private void setListContent(MeDetailListItem item, int labelId, int iconId) {
        setListContent(item, labelId, iconId, false);
    }

    /**
     * Fills one row: the iconId bitmap becomes the left background and labelId is a string id for
     * the label. hideBottom true hides the underline; false leaves it untouched.
     */
    private void setListContent(MeDetailListItem item, int labelId, int iconId, boolean hideBottom) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);

        item.getLeft_bg().setBackground(new BitmapDrawable(bitmap));
        item.getLeftTextView().setText(getResources().getString(labelId));
        if (hideBottom) {
            item.getUnderLineView().setVisibility(View.GONE);
        }
    }

    /**
     * Despite the name, this also binds and fills all five rows and reads baseView, so it must run
     * after onCreateView. centerContent is a string resource id for the top bar's center view.
     */
    public void initTopBar(int centerContent) {

        me_score = (MeDetailListItem) baseView.findViewById(R.id.me_score);
        order_setting_recommend_to_friends = (MeDetailListItem) baseView.findViewById(R.id.order_setting_recommend_to_friends);
        order_setting_service = (MeDetailListItem) baseView.findViewById(R.id.order_setting_service);
        order_setting_about_us = (MeDetailListItem) baseView.findViewById(R.id.order_setting_about_us);
        order_setting_version = (MeDetailListItem) baseView.findViewById(R.id.order_setting_version);

        // The version row gets no listener, so taps on it do nothing; the other four all route to
        // onClick.
        order_setting_recommend_to_friends.setOnClickListener(this);
        order_setting_service.setOnClickListener(this);
        order_setting_about_us.setOnClickListener(this);
        me_score.setOnClickListener(this);

        setListContent(me_score, R.string.order_setting_score, R.drawable.set_score);
        setListContent(order_setting_recommend_to_friends, R.string.order_setting_recommend_to_friends, R.drawable.set_recommend, true);
        setListContent(order_setting_service, R.string.order_setting_service, R.drawable.set_service);
        setListContent(order_setting_about_us, R.string.order_setting_about_us, R.drawable.set_us);
        setListContent(order_setting_version, R.string.order_setting_version, R.drawable.set_version, true);

        // The version row swaps its trailing image for a text view showing the version name
        // queried from the application object.
        order_setting_version.getImg_bg().setVisibility(View.GONE);
        order_setting_version.getVersion().setVisibility(View.VISIBLE);
        order_setting_version.getVersion().setText(PublicUtil.queryVersionName(DataHelpService.application));
        if (baseView != null) {
            // If the layout has no topbar view, the rows are still set up but the back button is
            // never wired.
            TopBarView topBarView = (TopBarView) baseView.findViewById(R.id.topbar);
            if (topBarView != null) {
                topBarView.setClickListener(this);  //注册点击事件
                topBarView.toggleLeftViewDefaul();//设置左侧控件可见
                topBarView.toggleCenterView(centerContent);//设置中间控件可见
                topBarView.dismissRightView();//设置右侧控件不可见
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
        // The back button closes the whole host activity, not only this fragment.
        mContext.finish();
    }

    @Override
    public void onClick(View v) {
        // Any exception escaping a branch is caught and dropped, so a failed launch shows no
        // message.
        try {
            // Rows are matched by reference against the fields bound in initTopBar, so a click
            // from any other view falls through every branch.
            if (v == order_setting_recommend_to_friends) {
                if (!Common.isWeixinAvilible()) {
                    Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    Intent it = new Intent();
                    // The target is named by package and class rather than resolved from an
                    // action, and NEW_TASK is set as in the about-us branch.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setClassName("co.taldevex.client", "co.taldevex.client.function.main.ShareActivity");
                    mContext.startActivity(it);
                }

            } else if (v == order_setting_service) {
                Common.startWebAct("http://staging.wechat.example//index.php/Wap/Help/termsServiceWechat.html");
            } else if (v == order_setting_about_us) {
                Intent it = new Intent();
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setClassName("co.taldevex.client", "co.taldevex.client.function.AboutActivity");
                mContext.startActivity(it);
            } else if (v == me_score) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=co.taldevex.client"));
                    // This uses the fragment's own startActivity; when no app handles the market
                    // URI, the thrown exception is caught just below and a toast is shown.
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "未安装应用市场", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {

        }


    }
}
