/*
 * Shows the form for adding an order exception, where the reason row opens a wheel picker of fixed
 * reasons. onViewCreated calls initTopBar, which sets up the top bar with a finish text button and
 * binds the reason row. Tapping the row calls showReasonPicker, whose selection is written back
 * into that row's right-hand text.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.bigkoo.pickerview.OptionsPickerView;
import co.taldevex.client.view.TopBarView;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.widgets.ItemRightChooseView;

import java.util.ArrayList;

public class OrderExcFrag extends OrderBaseFragment {
    private View baseView;
    /**
     * Reason row; its child view with id right_text shows the chosen reason.
     */
    private ItemRightChooseView exReason;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_exc, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar(R.string.order_excp_add);
    }

    public void initTopBar(int centerContent) {
        if (baseView != null) {
            TopBarView topBarView = (TopBarView) baseView.findViewById(R.id.topbar);
            topBarView.getImgMore().setVisibility(View.GONE);
            topBarView.getImgSearch().setVisibility(View.GONE);
            topBarView.getRightView().setVisibility(View.VISIBLE);
            topBarView.getRightView().setText(getResources().getString(R.string.order_excp_finish));
            if (topBarView != null) {
                topBarView.setClickListener(this);
                topBarView.toggleLeftViewDefaul();
                topBarView.toggleCenterView(centerContent);

            }
        }
        // The layout must contain ex_reason, since its click listener is set straight after the
        // lookup.
        exReason = (ItemRightChooseView) baseView.findViewById(R.id.ex_reason);
        exReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonPicker();
            }
        });
    }

    /**
     * Builds a new picker on each tap, so the list of reasons and the picker are recreated every
     * time.
     */
    private void showReasonPicker() {
        // The picker shows these three strings in insertion order, and the selected index maps
        // back into this same list.
        ArrayList<String> returnReasons = new ArrayList<>();
        returnReasons.add("我接错了");
        returnReasons.add("暂时联系不到客户");
        returnReasons.add("运费价格不合适");

        // Selection starts at index 0, and setCyclic with false stops the wheel from wrapping past
        // the first or last reason.
        OptionsPickerView cancelPicker = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            // Only options1 is used because the picker is given a single column; selecting index 2
            // puts the third reason into the row's right text.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                ((TextView) exReason.findViewById(R.id.right_text)).setText(returnReasons.get(options1));
            }
        }, mContext)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setTitleBgColor(Color.WHITE)
                .setContentTextSize(19)
                .setTypeface(Typeface.MONOSPACE)
                .setLineSpacingMultiplier(2.0f)
                .setCyclic(false, false, false)
                .setCancelColor(ContextCompat.getColor(mContext, R.color.gogo_textview_gray))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.colorPrimary)) //设置选中文本的颜色值
                .setSelectOptions(0, 0)
                .build();

        // setPicker receives the same list the callback indexes into, so the selected index and
        // the shown text agree.
        cancelPicker.setPicker(returnReasons);
        cancelPicker.show();
    }

}
