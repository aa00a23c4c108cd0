/*
 * Shows a bottom sheet with two share targets in a two-column grid, shares a fixed web page
 * through the WeChat API, then closes. The first item passes true as the share flag and the second
 * passes false, each with the same page, icon, title and text. A tap on an item, a tap on the
 * footer, dismissal and a footer visibility change all finish the activity, so the screen lasts
 * only as long as the dialog.
 */
package co.taldevex.client.function.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import co.taldevex.WXShare;
import co.taldevex.client.R;
import co.taldevex.client.bean.ShareBean;
import co.taldevex.client.view.ShareListAdapter;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginbase.DataHelpService;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity {
    /**
     * API handle built on the application context when the activity object is constructed.
     */
    final IWXAPI wx = WXAPIFactory.createWXAPI(DataHelpService.application, "YOUR_WECHAT_APP_ID", true);
    DialogPlus share;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_ac);
        ArrayList<ShareBean> shareBeen = new ArrayList<>();
        shareBeen.add(new ShareBean("朋友圈", R.mipmap.ic_share_friendship, 1));
        shareBeen.add(new ShareBean("微信", R.mipmap.ic_share_wechat, 2));
        final ShareListAdapter adapter = new ShareListAdapter(DataHelpService.application, shareBeen);
        // Positions follow the order of shareBeen: 0 is the first bean, 1 the second.
        share = DialogPlus.newDialog(this).setAdapter(adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                share.dismiss();
                switch (position) {
                    case 0:
                        WXShare.shareWebPage(wx, "http://www.share-site.example", true, R.mipmap.ic_header, "货车通", "你有货，我有车，最赚钱的货车司机接单平台。");
                        finish();
                        break;
                    case 1:
                        WXShare.shareWebPage(wx, "http://www.share-site.example", false, R.mipmap.ic_header, "货车通", "你有货，我有车，最赚钱的货车司机接单平台。");
                        finish();
                        break;
                }
            }
        }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                finish();
            }
        }).setFooter(R.layout.layout_dialog_footer_cancel).setCancelable(true).setGravity(Gravity.BOTTOM).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHolder(new GridHolder(2)).create();
        // The footer uses the cancel layout; tapping it closes the dialog and the activity.
        share.getFooterView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.dismiss();
                finish();
            }
        });
        share.show();
        // Any system UI visibility value other than View.VISIBLE finishes the activity.
        share.getFooterView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility != View.VISIBLE) {
                    finish();
                }
            }
        });
    }
}
