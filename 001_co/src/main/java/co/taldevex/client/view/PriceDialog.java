/*
 * Dialog that shows a delivery fee breakdown: the total, the sending and receiving addresses, the
 * distance, a starting price with its included distance, an extra-distance price, an optional
 * discount and an optional extra-fee section. Values are collected on the nested Builder and
 * copied into fields by the constructor. They are written into the inflated layout once, in init,
 * so the texts do not change after create. Only the extra-fee section can still be toggled later,
 * through setOtherVisibility.
 */
package co.taldevex.client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.taldevex.client.R;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.Locale;

/**
 * 运费
 */

public class PriceDialog extends Dialog {

    /**
     * Copies of the Builder's values; any value left unset stays 0, false or null.
     */
    private boolean isNeedTransport = false;
    private int distance;
    private RelativeLayout layoutOther;
    private RelativeLayout layoutFavorable;
    private TextView tvDistance;
    private TextView tvPrice;
    private TextView tvSendAddress;
    private TextView tvReceiveAddress;
    private TextView tvStartDistance;
    private TextView tvStartPrice;
    private TextView tvMoreDistance;
    private TextView tvMorePrice;
    private TextView tvFavorablePrice;

    private double price;
    private double startPrice;
    private double morePrice;
    private int startDistance;
    private int moreDistance;
    private String sendAddress;
    private String receiveAddress;
    private double favorablePrice;

    /**
     * Takes everything from the builder and builds the view at once, so the dialog is complete
     * when create returns.
     */
    public PriceDialog(Builder builder) {
        super(builder.context, R.style.DialogStyle);
        isNeedTransport = builder.isNeedTransport;
        distance = builder.distance;
        price = builder.price;
        startPrice = builder.startPrice;
        morePrice = builder.morePrice;
        startDistance = builder.startDistance;
        moreDistance = builder.moreDistance;
        favorablePrice = builder.favorablePrice;
        sendAddress = builder.sendAddress;
        receiveAddress = builder.receiveAddress;
        init(builder.context);
    }


    /**
     * Inflates the layout without a parent, wires the close icon to dismiss, fills each text view
     * from the fields and then sets the tree as the content view.
     */
    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.dialog_price, null);
        ImageView btnClose = (ImageView) root.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layoutOther = (RelativeLayout) root.findViewById(R.id.layout_other);
        layoutFavorable = (RelativeLayout) root.findViewById(R.id.layout_favorable);
        tvMorePrice = (TextView) root.findViewById(R.id.tv_more_price);
        tvMoreDistance = (TextView) root.findViewById(R.id.tv_more_distance);
        tvStartPrice = (TextView) root.findViewById(R.id.tv_start_price);
        tvStartDistance = (TextView) root.findViewById(R.id.tv_start_distance);
        tvDistance = (TextView) root.findViewById(R.id.tv_distance);
        tvReceiveAddress = (TextView) root.findViewById(R.id.tv_receive_address);
        tvSendAddress = (TextView) root.findViewById(R.id.tv_send_address);
        tvFavorablePrice = (TextView) root.findViewById(R.id.tv_favorable_price);
        tvPrice = (TextView) root.findViewById(R.id.tv_price);

        // Amounts use two decimals with Locale.CHINA, so the decimal point does not follow the
        // device locale; for example, 12.5 shows as ￥12.50.
        tvPrice.setText("￥" + String.format(Locale.CHINA, "%.2f", price));
        tvSendAddress.setText(sendAddress);
        tvReceiveAddress.setText(receiveAddress);
        // The distance is a whole number of kilometres followed by the unit; for example, 8 shows
        // as 8公里.
        tvDistance.setText(distance + "公里");
        // The start and extra-distance labels embed their kilometre counts; for example, a
        // startDistance of 3 puts 3 inside the starting-price label.
        tvStartDistance.setText("起步价（含" + startDistance + "公里）：");
        tvStartPrice.setText("￥" + String.format(Locale.CHINA, "%.2f", startPrice));
        tvMoreDistance.setText("超里程价（超出" + moreDistance + "公里）：");
        tvMorePrice.setText("￥" + String.format(Locale.CHINA, "%.2f", morePrice));

        // A discount of exactly 0 hides the row; any other value is shown with a minus sign after
        // the currency mark, so 5 becomes ￥-5.00.
        if (favorablePrice == 0) {
            layoutFavorable.setVisibility(View.GONE);
        } else {
            layoutFavorable.setVisibility(View.VISIBLE);
            tvFavorablePrice.setText("￥-" + String.format(Locale.CHINA, "%.2f", favorablePrice));
        }
        // The extra-fee section starts out following the builder's flag; setOtherVisibility can
        // change it later.
        if (isNeedTransport) {
            layoutOther.setVisibility(View.VISIBLE);
        } else {
            layoutOther.setVisibility(View.GONE);
        }
        // AutoUtils adjusts sizes on the whole tree before it becomes the content view, so the
        // adjusted sizes are in place for the first layout.
        AutoUtils.autoSize(root);
        setContentView(root);
    }

    /**
     * 设置其他费用信息是否显示
     */
    public void setOtherVisibility(boolean visibility) {
        // Works any time after create, because the constructor has already run init and assigned
        // layoutOther; GONE frees the section's space.
        if (visibility) {
            layoutOther.setVisibility(View.VISIBLE);
        } else {
            layoutOther.setVisibility(View.GONE);
        }
    }


    /**
     * Starting point for the builder chain, equivalent to new Builder(context).
     */
    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    /**
     * Collects values through chained setters that return this; create can be called more than
     * once, and each call builds a new dialog from the current values.
     */
    public static final class Builder {
        private boolean isNeedTransport = false;
        private Context context;
        private int distance;

        private double price;
        private double startPrice;
        private double morePrice;
        private double favorablePrice;
        private int startDistance;
        private int moreDistance;
        private String sendAddress;
        private String receiveAddress;

        public Builder(Context context) {
            this.context = context;
        }

        public PriceDialog create() {
            return new PriceDialog(this);
        }

        /**
         * Decides whether the extra-fee section is shown when the dialog is built.
         */
        public Builder setNeedTransport(boolean needTransport) {
            isNeedTransport = needTransport;
            return this;
        }

        public Builder setDistance(int distance) {
            this.distance = distance;
            return this;
        }

        public Builder setPrice(double price) {
            this.price = price;
            return this;
        }

        public Builder setStartPrice(double startPrice) {
            this.startPrice = startPrice;
            return this;
        }

        public Builder setMorePrice(double morePrice) {
            this.morePrice = morePrice;
            return this;
        }

        public Builder setFavorablePrice(double favorablePrice) {
            this.favorablePrice = favorablePrice;
            return this;
        }

        public Builder setSendAddress(String sendAddress) {
            this.sendAddress = sendAddress;
            return this;
        }

        public Builder setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
            return this;
        }

        public Builder setStartDistance(int startDistance) {
            this.startDistance = startDistance;
            return this;
        }

        public Builder setMoreDistance(int moreDistance) {
            this.moreDistance = moreDistance;
            return this;
        }
    }

}
