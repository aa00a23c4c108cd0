/*
 * Compound list row view that inflates a fixed layout into itself and exposes its parts: a left
 * label, a left image, a second image, a version text and two divider lines. The XML constructors
 * read three string attributes after inflation to set the label text and the divider visibility,
 * while the isCustom constructor only inflates. The getters hand out the inflated child views so
 * callers can style them directly. The view setters only swap the stored reference, and later
 * calls such as setLeftText or showUnderLineVisible act on whatever reference is stored at that
 * moment.
 */
package co.taldevex.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.taldevex.pluginbase.DataHelpService;

import com.client.pluginbase.R;

public class MeDetailListItem extends RelativeLayout {

    private Context mContext;
    private TextView leftTextView;
    private View underLineView;
    private View under_line_up;
    ImageView left_bg;
    ImageView img_bg;
    private TextView version;

    /**
     * Delegates with a null attribute set, so no attribute is found and the layout's own defaults
     * are kept.
     */
    public MeDetailListItem(Context context) {
        this(context, null);
    }

    public MeDetailListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeDetailListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Must run before the attributes are applied, because the divider and label fields are
        // only assigned inside initView.
        initView();


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeDetailListItem);
        String leftTextShow = typedArray.getString(R.styleable.MeDetailListItem_leftTextShow);
        String underLineVisible = typedArray.getString(R.styleable.MeDetailListItem_underLineVisible);
        String underLineUpVisible = typedArray.getString(R.styleable.MeDetailListItem_underLineUpVisible);
        typedArray.recycle();
        // Only the exact strings "gone" and "visiable" change the lower divider; any other value,
        // including an unset attribute, keeps the visibility from the layout file.
        if (!"gone".equals(underLineVisible)) {
            if ("visiable".equals(underLineVisible)) {
                underLineView.setVisibility(VISIBLE);
            }
        } else {
            underLineView.setVisibility(GONE);
        }

        // The upper divider follows the same three-way rule.
        if (!"gone".equals(underLineUpVisible)) {
            if ("visiable".equals(underLineUpVisible)) {
                under_line_up.setVisibility(VISIBLE);
            }
        } else {
            under_line_up.setVisibility(GONE);
        }


        // When the attribute is absent, the label keeps the text from the layout.
        if (leftTextShow != null) {
            leftTextView.setText(leftTextShow);
        }


    }

    /**
     * Skips attribute parsing, so both dividers and the label keep their layout defaults; the flag
     * is not read.
     */
    public MeDetailListItem(Context context, boolean isCustom) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates with the context in DataHelpService.application rather than the constructor's
        // context and attaches the result to this view, so the returned view is this layout and
        // the lookups search its new children.
        View view = View.inflate(DataHelpService.application, R.layout.me_details_infor_item_base, this);
        leftTextView = (TextView) view.findViewById(R.id.left_text);
        version = (TextView) view.findViewById(R.id.version);
        underLineView = view.findViewById(R.id.under_line);
        under_line_up = view.findViewById(R.id.under_line_up);
        left_bg = (ImageView) view.findViewById(R.id.left_bg);
        img_bg = (ImageView) view.findViewById(R.id.img_bg);

    }

    public ImageView getImg_bg() {
        return img_bg;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public ImageView getLeft_bg() {
        return left_bg;
    }

    public View getUnderLineView() {
        return underLineView;
    }

    public View getUnder_line_up() {
        return under_line_up;
    }

    public TextView getVersion() {
        return version;
    }

    public void setImageRes(int res) {
        left_bg.setImageResource(res);
    }

    /**
     * Replaces only the stored reference; the inflated image stays in the hierarchy, and getImg_bg
     * returns the new object.
     */
    public void setImg_bg(ImageView img_bg) {
        this.img_bg = img_bg;
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setLeftTextView(TextView leftTextView) {
        this.leftTextView = leftTextView;
    }

    public void setLeft_bg(ImageView left_bg) {
        this.left_bg = left_bg;
    }

    public void setUnderLineView(View underLineView) {
        this.underLineView = underLineView;
    }

    public void setUnder_line_up(View under_line_up) {
        this.under_line_up = under_line_up;
    }

    public void setVersion(TextView version) {
        this.version = version;
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden divider frees its space instead of leaving a
     * blank strip.
     */
    public void showUnderLineVisible(boolean isVisiable) {
        if(!isVisiable){
            underLineView.setVisibility(View.GONE);
        }else{
            underLineView.setVisibility(View.VISIBLE);
        }

    }
}
