/*
 * Binds a list of orders into order_item_list rows through BasicAdapter's bindView and loadHolder
 * hooks, with a ViewHolder caching the row's status image, text fields and main layout. For each
 * non-null order, bindView makes the status image and main layout visible and sets the same
 * finished-status background. It then fills car time, car type, return flag and order id from the
 * entity.
 */
package co.taldevex.pluginmodel.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.taldevex.pluginbase.adapter.BasicAdapter;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderInfoEntity;

import java.util.List;

public class OrderListAdapter extends BasicAdapter<OrderInfoEntity, OrderListAdapter.ViewHolder> {

    protected List<OrderInfoEntity> datas;
    protected Context context;
    private LayoutInflater inflater;

    /**
     * The list is accepted without a null check, and the same reference is stored in datas.
     */
    public OrderListAdapter(List<OrderInfoEntity> objects, Context context) {
        super(objects, context);
        datas = objects;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected View getItemView(int layoutId, int position) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    protected int getItemViewLayoutId() {
        return R.layout.order_item_list;
    }

    @Override
    protected void bindView(int position, OrderInfoEntity object, OrderListAdapter.ViewHolder holder) {

        // A null entry leaves the row's views untouched, including their visibility.
        if (object != null) {
            holder.order_status.setVisibility(View.VISIBLE);
            holder.main_layout.setVisibility(View.VISIBLE);

            // Every order gets order_status_finish, whatever status the entity carries.
            holder.order_status.setBackgroundResource(R.drawable.order_status_finish);

            holder.order_cartime_desp.setText(object.getCarTime());
            holder.order_cartype_desp.setText(object.getCarType());
            holder.order_isback_order.setText(object.getIsBack());
            holder.order_id.setText(object.getOrderID());
        }
    }

    @Override
    protected OrderListAdapter.ViewHolder loadHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * The fields are private, but bindView can still read them because the holder is an inner
     * class of the adapter.
     */
    class ViewHolder {

        private ImageView order_status;
        private TextView order_id;
        private TextView order_isback_order;
        private TextView order_cartype_desp;
        private TextView order_cartime_desp;

        private RelativeLayout main_layout;

        public ViewHolder(View view) {
            order_status = (ImageView) view.findViewById(R.id.order_status);
            order_id = (TextView) view.findViewById(R.id.order_id);
            order_isback_order = (TextView) view.findViewById(R.id.order_isback_order);
            order_cartype_desp = (TextView) view.findViewById(R.id.order_cartype_desp);
            order_cartime_desp = (TextView) view.findViewById(R.id.order_cartime_desp);

            main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
        }
    }


}
