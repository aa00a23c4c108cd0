/*
 * Compound selection row with a left label, a right text and an underline, each configured from
 * the itemDetailListItem XML attributes. On its first pre-draw pass it may add a right margin to
 * the right text, depending on the itemRightArray value stored in rightArrowVisibility.
 */
package co.taldevex.pluginmodel.mvp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.taldevex.client.utils.DimenUtils;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.view.BaseLayout;

public class ItemRightChooseView extends BaseLayout {

	View mainLayout;
	TextView right_text;
	String rightArrowVisibility;
	boolean hasMeasured = false;

	/**
	 * This constructor does not inflate the layout, so right_text and mainLayout stay null.
	 */
	public ItemRightChooseView(Context context) {
		super(context);
	}

	public ItemRightChooseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemRightChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context,attrs);
	}

	private void initView(final Context context, AttributeSet attrs){
		View view = LayoutInflater.from(context).inflate(R.layout.order_item_right_choose, this);
		View underLineView = view.findViewById(R.id.under_line);
		mainLayout = view.findViewById(R.id.main_layout);
		// The order_sel_bg background is set in code, replacing any background the layout gives
		// main_layout.
		mainLayout.setBackgroundResource(R.drawable.order_sel_bg);
		TextView left_text=(TextView)view.findViewById(R.id.left_text);
		right_text=(TextView)view.findViewById(R.id.right_text);
		final ViewTreeObserver vto = mainLayout.getViewTreeObserver();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.itemDetailListItem);
		String leftText = typedArray.getString(R.styleable.itemDetailListItem_itemLeftText);
		String underLineVisibility=typedArray.getString(R.styleable.itemDetailListItem_itemUnderLine);
		String rightText=typedArray.getString(R.styleable.itemDetailListItem_itemRightText);
		 // itemRightArray: the value "gone" skips the right margin added on first draw. Any other
		 // value, or none, adds it.
		 rightArrowVisibility=typedArray.getString(R.styleable.itemDetailListItem_itemRightArray);
		typedArray.recycle();

		left_text.setText(leftText);
		right_text.setText(rightText);
		// Same underline rule as ItemRighEditText: "gone" hides, "visiable" shows, anything else
		// keeps the layout default.
		if("gone".equals(underLineVisibility)){
			underLineView.setVisibility(View.GONE);
		}else if("visiable".equals(underLineVisibility)){
			underLineView.setVisibility(View.VISIBLE);
		}

		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasMeasured) {
					// 右侧箭头未隐藏时给文字留出右边距
					if(!TextUtils.equals(rightArrowVisibility,"gone")){
						// The cast needs right_text's parent in the layout to be a RelativeLayout;
						// the margin is the result of DimenUtils.dip2px for 20 with this context.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_text.getLayoutParams();
						layoutParams.rightMargin= DimenUtils.dip2px(context,20);
						right_text.setLayoutParams(layoutParams);
					}
					// The flag keeps the margin change to the first pass; setLayoutParams requests
					// a new layout, so repeating it on every pass would keep requesting layouts.
					hasMeasured = true;
				}
				// Returning true lets the current frame draw.
				return true;
			}
		});
	}

}
