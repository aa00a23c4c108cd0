// Stand-in for the plugin's renamed copy of Android-PickerView's OptionsPickerView (co.bigkoo.pickerview): the same
// picker as com.bigkoo.pickerview.OptionsPickerView, built with a third builder argument, the context the
// picker's resources come from (here the same context).
package co.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Typeface;

public class OptionsPickerView extends com.bigkoo.pickerview.OptionsPickerView {

    private OptionsPickerView(Builder builder) {
        super(builder.base);
    }

    public static class Builder {
        private final com.bigkoo.pickerview.OptionsPickerView.Builder base;

        /**
         * resourceContext is never used here, so the picker's resources always come from context,
         * whereas the plugin's picker takes its resources from this third context.
         */
        public Builder(Context context, OnOptionsSelectListener listener, Context resourceContext) {
            base = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, listener);
        }

        public Builder setDividerColor(int color) { base.setDividerColor(color); return this; }

        public Builder setTitleBgColor(int color) { base.setTitleBgColor(color); return this; }

        public Builder setContentTextSize(int sizeSp) { base.setContentTextSize(sizeSp); return this; }

        public Builder setTypeface(Typeface font) { base.setTypeface(font); return this; }

        public Builder setLineSpacingMultiplier(float multiplier) { base.setLineSpacingMultiplier(multiplier); return this; }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) { base.setCyclic(cyclic1, cyclic2, cyclic3); return this; }

        public Builder setCancelColor(int color) { base.setCancelColor(color); return this; }

        public Builder setSubmitColor(int color) { base.setSubmitColor(color); return this; }

        public Builder setTextColorCenter(int color) { base.setTextColorCenter(color); return this; }

        public Builder setSelectOptions(int option1, int option2) { base.setSelectOptions(option1, option2); return this; }

        public OptionsPickerView build() { return new OptionsPickerView(this); }
    }
}
