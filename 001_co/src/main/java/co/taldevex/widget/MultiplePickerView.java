/*
 * Shows a bottom-anchored full-screen popup that lets the user check several options in a
 * two-column list and hands them back on confirm. A Builder supplies the context and listener, and
 * construction inflates and wires the view at once. The listener both labels each option and
 * receives the result. The picker keeps its own copy of the last confirmed or seeded selection:
 * confirm copies the adapter's live selection into it, cancel pushes it back into the adapter to
 * undo taps, and both slide the panel down before dismissing.
 */
package co.taldevex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.client.pluginbase.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class MultiplePickerView<T> extends PopupWindow{
    Button btnCancel, btnConfirm;
    LinearLayout containerPicker;
    RecyclerView recyclerView;
    private MultipleDataAdapter adapter;
    private Context context;
    private OnOptionsChangedListener<T> listener;
    /**
     * Last confirmed or seeded selection; this same list instance is passed to onOptionPicked each
     * time, so a later confirm changes a list the listener kept.
     */
    private ArrayList<T> options = new ArrayList<>();

    private MultiplePickerView(Builder<T> builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_multiple_picker, null);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        containerPicker = (LinearLayout) view.findViewById(R.id.container_picker);
        recyclerView = (RecyclerView) view.findViewById(R.id.multiple_list);
        AutoUtils.auto(view);
        setTouchable(true);
        setFocusable(true);
        // A non-null background lets the popup treat the back key and outside touches as a
        // dismiss; that dismiss runs neither the cancel restore nor the slide-out.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultipleDataAdapter<T>(context, new MultipleDataAdapter.OnDisplayOptions<T>() {
            @Override
            public String getOptionsName(T t) {
                // Called for every bound row without a null check, so a listener is required even
                // though confirm checks for one.
                return listener.onOptionDisplay(t);
            }
        });
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirm does nothing and the popup stays open. The slide-out
                // only starts here, so the listener runs before the popup is actually dismissed
                // 400 ms later.
                if (listener != null) {
                    dismissPopWin();
                    options.clear();
                    options.addAll(adapter.getOptions());
                    listener.onOptionPicked(options);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the adapter to the saved selection, dropping taps made since the last
                // confirm or setData.
                if (options != null) {
                    adapter.setOptions(options);
                }
                dismissPopWin();
            }
        });
        AutoUtils.autoSize(view);
    }

    /**
     * Replaces the option list but keeps the current selection.
     */
    public void setData(ArrayList<T> options){
        adapter.setData(options);
    }

    public void setData(ArrayList<T> options, ArrayList<T> selectedOptions){
        adapter.setData(options);
        // selectedOptions must not be null. The adapter copies this.options again, so the
        // adapter's live selection and the saved one stay separate lists, which cancel relies on.
        ArrayList<T> selected = new ArrayList<>(selectedOptions);
        this.options.clear();
        this.options.addAll(selected);
        adapter.setOptions(this.options);
    }

    private void dismissPopWin() {
        // Slides the panel down by its own height over 400 ms and dismisses only when the
        // animation ends.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MultiplePickerView.this.dismiss();
            }
        });
        containerPicker.startAnimation(trans);
    }

    public void show(Activity activity){
        // A null activity shows nothing. The popup is anchored to the bottom of the decor view,
        // then the panel slides up from one panel height below its place.
        if(activity != null){
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            MultiplePickerView.this.showAtLocation(
                    activity.getWindow().getDecorView(), Gravity.BOTTOM,
                    0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            containerPicker.startAnimation(trans);
        }
    }

    public static class Builder<T>{
        private Context context;
        private OnOptionsChangedListener<T> listener;

        public Builder(Context context, OnOptionsChangedListener<T> listener) {
            this.context = context;
            this.listener = listener;
        }

        public MultiplePickerView build(){
            return new MultiplePickerView(this);
        }
    }


    public interface OnOptionsChangedListener<T>{
        void onOptionPicked(ArrayList<T> options);

        String onOptionDisplay(T t);
    }

}
