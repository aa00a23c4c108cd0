package co.taldevex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.client.pluginbase.R;

/**
 * Title bar shared by the host and the plugin: a back view on the left, a title in the centre and,
 * on the right, a text button, a "more" image, a search image and a settings image. The back view,
 * the right text and the settings image start hidden; search and more start shown. The back view
 * reports onLeftBtnClick, the right text and the more image report onRightBtnClick.
 */
public class TopBarView extends RelativeLayout implements View.OnClickListener {

    public interface OnClickListener {
        void onRightBtnClick(View v);

        void onLeftBtnClick(View v);
    }

    private OnClickListener clickListener;
    private ImageView leftView;
    private TextView centerView;
    private TextView rightView;
    private ImageView imgMore;
    private ImageView imgSearch;
    private ImageView imgSetting;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        leftView = (ImageView) findViewById(R.id.top_bar_left);
        centerView = (TextView) findViewById(R.id.top_bar_center);
        rightView = (TextView) findViewById(R.id.top_bar_right);
        imgMore = (ImageView) findViewById(R.id.top_bar_more);
        imgSearch = (ImageView) findViewById(R.id.top_bar_search);
        imgSetting = (ImageView) findViewById(R.id.top_bar_setting);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        imgMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        if (v == leftView) {
            clickListener.onLeftBtnClick(v);
        } else {
            clickListener.onRightBtnClick(v);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows the back view with its default icon.
     */
    public void toggleLeftViewDefaul() {
        leftView.setImageResource(R.drawable.top_bar_back);
        leftView.setVisibility(VISIBLE);
    }

    public void toggleCenterView(String text) {
        centerView.setText(text);
        centerView.setVisibility(VISIBLE);
    }

    public void toggleCenterView(int textId) {
        centerView.setText(textId);
        centerView.setVisibility(VISIBLE);
    }

    /**
     * Hides the right slot: the text button and the more image.
     */
    public void dismissRightView() {
        rightView.setVisibility(GONE);
        imgMore.setVisibility(GONE);
    }

    public void dismissSettingOnly() {
        imgSetting.setVisibility(GONE);
    }

    public void dismissSeacher() {
        imgSearch.setVisibility(GONE);
    }

    public TextView getRightView() {
        return rightView;
    }

    public ImageView getImgMore() {
        return imgMore;
    }

    public ImageView getImgSearch() {
        return imgSearch;
    }
}
