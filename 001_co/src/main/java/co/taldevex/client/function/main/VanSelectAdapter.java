/*
 * Lists vehicles in a picker grid where one row is highlighted by index and shows the vehicle's
 * selected icon while the others show the unselected one. Each new data set moves the highlight to
 * the first row and reports that vehicle to the listener. Tapping a row or calling setVanByCode
 * moves the highlight and redraws the whole list, but only a tap notifies the listener.
 */
package co.taldevex.client.function.main;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import co.taldevex.client.R;
import co.taldevex.client.bean.Vehicle;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class VanSelectAdapter extends BaseQuickAdapter<Vehicle, BaseViewHolder> {
    private OnVanListener listener;
    /**
     * Highlighted row index, which stays -1 (no row) until setNewData or a tap sets it.
     */
    private int selected = -1;
    
    public VanSelectAdapter(@LayoutRes int layoutResId, @Nullable List<Vehicle> data) {
        super(layoutResId, data);
    }
    
    @Override
    public void setNewData(@Nullable List<Vehicle> data) {
        // Always resets the highlight to the first row, even for an empty list. The listener is
        // told whenever there is a vehicle.
        selected = 0;
        super.setNewData(data);
        if (listener != null && data != null && data.size() > 0) {
            listener.onVanSelected(data.get(0));
        }
    }
    
    @Override
    protected void convert(BaseViewHolder helper, Vehicle item) {
        AutoUtils.autoSize(helper.getConvertView());
        
        helper.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position is read at click time, not bind time, so a click on a
                // recycled view still picks the right row.
                selected = helper.getLayoutPosition();
                // The whole list is redrawn so that the previously highlighted row switches back
                // to its unselected icon.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onVanSelected(item);
                }
            }
        });
        
        helper.setText(R.id.name, item.getName());
        // Only one row matches at a time, so exactly one icon is loaded from getUrl and the rest
        // from getUnUrl.
        if (helper.getLayoutPosition() == selected) {
            Glide.with(helper.getConvertView().getContext())
                    .load(item.getUrl())
                    .into((ImageView) helper.getView(R.id.van_icon));
        } else {
            Glide.with(helper.getConvertView().getContext())
                    .load(item.getUnUrl())
                    .into((ImageView) helper.getView(R.id.van_icon));
        }
    }
    
    public VanSelectAdapter.OnVanListener getListener() {
        return listener;
    }
    
    public void setListener(VanSelectAdapter.OnVanListener listener) {
        this.listener = listener;
    }
    
    /**
     * The loop does not stop at a match, so the last row with that code wins; with no match the
     * highlight stays put, and the listener is never called here.
     */
    public void setVanByCode(String code) {
        if (getData().size() > 0) {
            for (int i = 0; i < getData().size(); i++) {
                if (code.equals(getData().get(i).getCode())) {
                    selected = i;
                    notifyDataSetChanged();
                }
            }
        }
    }
    
    /**
     * Returns null when the index is out of range, for example -1 before any data arrives or 0
     * after an empty list.
     */
    public Vehicle getSelectedVehicle() {
        try {
            return getData().get(selected);
        } catch (Exception e) {
            return null;
        }
    }
    
    public interface OnVanListener {
        void onVanSelected(Vehicle vehicle);
    }
}
