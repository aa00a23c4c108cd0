/*
 * A confirmation dialog with a banner image, up to two message lines and OK and Cancel buttons,
 * configured through the nested Builder. Builder setters are chained and create passes the builder
 * to the private constructor, which copies each setting and then calls init to inflate the layout,
 * apply the settings, wire the buttons and set the content view. Button clicks only forward to the
 * listeners; the shown code never dismisses the dialog on a click. The click handlers read the
 * listener fields when a click happens, so the setters can swap listeners after creation.
 */
package co.taldevex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.client.pluginbase.R;
import com.zhy.autolayout.utils.AutoUtils;

public class ConfirmDialog extends Dialog {

    /**
     * Sizes are in pixels, applied with COMPLEX_UNIT_PX before AutoUtils scales the text views.
     */
    private int messageOneTextSize = 30;
    private int messageTwoTextSize = 30;
    /**
     * ARGB colour ints; the default 0 is fully transparent, so text stays invisible unless a
     * colour setter is called.
     */
    private int messageOneTextColor = 0;
    private int messageTwoTextColor = 0;
    /**
     * Used only when bannerDraw is null.
     */
    private int bannerResourceId = 0;
    private String messageOneText = "";
    private String messageTwoText = "";
    private String btnOkText = "确定";
    private String btnCancelText = "取消";
    private int okVisible = View.VISIBLE;
    private int cancelVisible = View.VISIBLE;
    private boolean cancelOnTouchOutside = false;
    private Drawable bannerDraw;
    private int messageOneDrawable; // 消息一的Drawable资源id，用在messageOne的compoundDrawableLeft
    private DialogInterface.OnCancelListener onCancelListener;
    private OnOkClickListener onOkClickListener;
    private OnCancelClickListener onCancelClickListener;


    /**
     * Filled by init from the inflated layout; null before the constructor finishes.
     */
    ImageView banner;
    TextView messageOne, messageTwo, btnOk, btnCancel;

    /**
     * Fields must be copied before init runs, because init reads them to set up the views.
     */
    private ConfirmDialog(Builder builder) {
        super(builder.context, R.style.ConfirmDialogStyle);
        this.onOkClickListener = builder.onOkClickListener;
        this.onCancelClickListener = builder.onCancelClickListener;
        this.bannerResourceId = builder.bannerResourceId;
        this.bannerDraw = builder.bannerDraw;
        this.messageOneText = builder.messageOneText;
        this.messageOneTextSize = builder.messageOneTextSize;
        this.messageOneTextColor = builder.messageOneTextColor;
        this.messageOneDrawable = builder.messageOneDrawable;
        this.messageTwoText = builder.messageTwoText;
        this.messageTwoTextSize = builder.messageTwoTextSize;
        this.messageTwoTextColor = builder.messageTwoTextColor;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.onCancelListener = builder.onCancelListener;
        this.okVisible = builder.okVisible;
        this.cancelVisible = builder.cancelVisible;
        this.btnOkText = builder.btnOkText;
        this.btnCancelText = builder.btnCancelText;

        init(builder.context);
    }

    public static Builder newConfirmDialog(Context context) {
        return new Builder(context);
    }

    /**
     * Each call inflates a fresh view and replaces the content view, so calling it again resets
     * the views to the stored settings.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_confirm, null);
        banner = (ImageView) view.findViewById(R.id.banner);
        messageOne = (TextView) view.findViewById(R.id.message_one);
        messageTwo = (TextView) view.findViewById(R.id.message_two);
        btnOk = (TextView) view.findViewById(R.id.ok);
        btnCancel = (TextView) view.findViewById(R.id.cancel);

        this.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (onCancelListener != null) {
            this.setOnCancelListener(onCancelListener);
        }
        // A drawable takes priority over the resource id; with neither set, id 0 is passed, which
        // removes the background.
        if (bannerDraw == null) {
            banner.setBackgroundResource(bannerResourceId);
        } else {
            banner.setBackground(bannerDraw);
        }
        messageOne.setText(messageOneText);
        messageOne.setTextColor(messageOneTextColor);
        // The icon is added only for a non-zero resource id, with 15 width units of padding scaled
        // to the screen by AutoUtils.
        if (messageOneDrawable != 0) {
            messageOne.setCompoundDrawablePadding(AutoUtils.getPercentWidthSize(15));
            Drawable drawable = ContextCompat.getDrawable(getContext(), messageOneDrawable);
            messageOne.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        messageOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageOneTextSize);
        // Empty texts hide their line; texts must not be null, since isEmpty is called on them.
        if (messageTwoText.isEmpty()) messageTwo.setVisibility(View.GONE);
        if (messageOneText.isEmpty()) messageOne.setVisibility(View.GONE);
        messageTwo.setText(messageTwoText);
        messageTwo.setTextColor(messageTwoTextColor);
        messageTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTwoTextSize);
        // Expects View.VISIBLE, INVISIBLE or GONE as passed to the builder.
        btnOk.setVisibility(okVisible);
        btnCancel.setVisibility(cancelVisible);
        btnOk.setText(btnOkText);
        btnCancel.setText(btnCancelText);
        // The listener is looked up at click time, so a null listener makes the button do nothing.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClick();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                }
            }
        });

        // Scaling runs after the sizes and texts are set, so AutoLayout works from the final
        // values.
        AutoUtils.autoTextSize(messageOne);
        AutoUtils.autoTextSize(messageTwo);
        AutoUtils.autoTextSize(btnOk);
        AutoUtils.autoTextSize(btnCancel);
        AutoUtils.autoSize(banner);
        AutoUtils.autoSize(view);
        setContentView(view);
    }

    /**
     * Takes effect on later clicks because the click handler reads this field when a button is
     * pressed.
     */
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }


    /**
     * Collects the dialog settings; its defaults match the dialog's own field defaults, and each
     * setter returns the same builder for chaining.
     */
    public static final class Builder {

        private Context context;
        private int messageOneTextSize = 30;
        private int messageTwoTextSize = 30;
        private int messageOneTextColor = 0;
        private int messageTwoTextColor = 0;
        private int bannerResourceId = 0;
        private int messageOneDrawable;
        private String messageOneText = "";
        private String messageTwoText = "";
        private String btnOkText = "确定";
        private String btnCancelText = "取消";
        private int okVisible = View.VISIBLE;
        private int cancelVisible = View.VISIBLE;
        private boolean cancelOnTouchOutside = false;
        private Drawable bannerDraw;
        private DialogInterface.OnCancelListener onCancelListener;
        private OnOkClickListener onOkClickListener;
        private OnCancelClickListener onCancelClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBannerDrawable(Drawable bannerDraw) {
            this.bannerDraw = bannerDraw;
            return this;
        }

        public Builder setBannerResourceId(@DrawableRes int bannerResourceId) {
            this.bannerResourceId = bannerResourceId;
            return this;
        }

        public Builder setBtnCancelText(String btnCancelText) {
            this.btnCancelText = btnCancelText;
            return this;
        }

        public Builder setBtnCancelVisible(int cancelVisible) {
            this.cancelVisible = cancelVisible;
            return this;
        }

        public Builder setBtnOkText(String btnOkText) {
            this.btnOkText = btnOkText;
            return this;
        }

        public Builder setBtnOkVisible(int okVisible) {
            this.okVisible = okVisible;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setMessageOneDrawable(@DrawableRes int messageOneDrawable) {
            this.messageOneDrawable = messageOneDrawable;
            return this;
        }

        public Builder setMessageOneText(String messageOneText) {
            this.messageOneText = messageOneText;
            return this;
        }

        /**
         * The colour is resolved right away with the builder's context, so the stored value is a
         * final ARGB int rather than a resource id.
         */
        public Builder setMessageOneTextColor(@ColorRes int colorRes) {
            this.messageOneTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * Parses strings such as "#FF0000", giving 0xFFFF0000; an unrecognised string throws
         * IllegalArgumentException.
         */
        public Builder setMessageOneTextColor(String colorString) {
            this.messageOneTextColor = Color.parseColor(colorString);
            return this;
        }

        public Builder setMessageOneTextSize(int messageOneTextSize) {
            this.messageOneTextSize = messageOneTextSize;
            return this;
        }

        public Builder setMessageTwoText(String messageTwoText) {
            this.messageTwoText = messageTwoText;
            return this;
        }

        public Builder setMessageTwoTextColor(@ColorRes int colorRes) {
            this.messageTwoTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setMessageTwoTextColor(String colorString) {
            this.messageTwoTextColor = Color.parseColor(colorString);
            return this;
        }

        public Builder setMessageTwoTextSize(int messageTwoTextSize) {
            this.messageTwoTextSize = messageTwoTextSize;
            return this;
        }

        public Builder setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnOkClickListener(OnOkClickListener onOkClickListener) {
            this.onOkClickListener = onOkClickListener;
            return this;
        }


        /**
         * Each call builds a new dialog from the current builder state; the builder can be reused
         * afterwards.
         */
        public ConfirmDialog create() {

            return new ConfirmDialog(this);
        }
    }

    /**
     * Called when the OK button is clicked.
     */
    public interface OnOkClickListener {
        void onOkClick();
    }
    /**
     * Called when the Cancel button is clicked; separate from the OnCancelListener, which fires
     * when the dialog itself is cancelled.
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
