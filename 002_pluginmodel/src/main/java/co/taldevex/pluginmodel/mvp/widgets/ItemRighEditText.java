/*
 * Compound form row with a left label and an edit field whose label text, hint and underline
 * visibility come from the itemDetailListItem XML attributes.
 */
package co.taldevex.pluginmodel.mvp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.view.BaseLayout;

public class ItemRighEditText extends BaseLayout {
	View mainLayout;
	boolean hasMeasured = false;

	/**
	 * Only the constructors that take attributes inflate the layout; this one leaves the view
	 * without children.
	 */
	public ItemRighEditText(Context context) {
		super(context);
	}

	public ItemRighEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemRighEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context,attrs);
	}

	private void initView(Context context,AttributeSet attrs){
		View view = LayoutInflater.from(context).inflate(R.layout.order_ex_reason_edittext, this);
		View underLineView = view.findViewById(R.id.under_line);
		mainLayout = view.findViewById(R.id.main_layout);
		TextView left_text=(TextView)view.findViewById(R.id.left_text);
		EditText editText=(EditText)view.findViewById(R.id.edit_content);
		final ViewTreeObserver vto = mainLayout.getViewTreeObserver();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.itemDetailListItem);
		// itemRightText is the edit field's hint.
		String leftText = typedArray.getString(R.styleable.itemDetailListItem_itemLeftText);
		String rightText = typedArray.getString(R.styleable.itemDetailListItem_itemRightText);
		editText.setHint(rightText);
		String underLineVisibility=typedArray.getString(R.styleable.itemDetailListItem_itemUnderLine);
		// Recycled once all three attributes have been read; the TypedArray must not be read after
		// this.
		typedArray.recycle();

		left_text.setText(leftText);
		// "gone" hides the underline and "visiable", spelled as here, shows it; any other value,
		// or none, keeps the layout's own visibility.
		if("gone".equals(underLineVisibility)){
			underLineView.setVisibility(View.GONE);
		}else if("visiable".equals(underLineVisibility)){
			underLineView.setVisibility(View.VISIBLE);
		}

		// Only sets hasMeasured on the first pre-draw pass and returns true so drawing goes on.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;
				}
				return true;
			}
		});
	}

}
