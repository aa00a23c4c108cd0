/*
 * Binds a list of payment methods into order_payitem_list rows through BasicAdapter's bindView and
 * loadHolder hooks. Each row shows the payment name in two text views and picks its icon by
 * channel. The ViewHolder caches those three views after AutoLayout sizing.
 */
package co.taldevex.pluginmodel.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.taldevex.pluginbase.adapter.BasicAdapter;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderPrePayEntity;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderPayAdapter extends BasicAdapter<OrderPrePayEntity, OrderPayAdapter.ViewHolder> {

    protected List<OrderPrePayEntity> datas;
    protected Context context;
    private LayoutInflater inflater;

    /**
     * A null list fails with a NullPointerException after it has already been passed to super.
     */
    public OrderPayAdapter(List<OrderPrePayEntity> objects, Context context) {
        super(objects, context);
        datas = objects;
        if (objects == null) {
            throw new NullPointerException(" datas can't be null");
        }
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected View getItemView(int layoutId, int position) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    protected int getItemViewLayoutId() {
        return R.layout.order_payitem_list;
    }

    @Override
    protected void bindView(int position, OrderPrePayEntity object, OrderPayAdapter.ViewHolder holder) {
        if (object != null) {
            // pay_way and pay_way_1 both receive the same name.
            holder.pay_way.setText(object.getPayName());
            holder.pay_way_1.setText(object.getPayName());

            // Only channel "1" sets pay_wechat. Other channels get the layout's image back, also
            // in a reused row. TextUtils.equals treats a null channel as no match.
            if (TextUtils.equals(object.getChannel(), "1")) {
                holder.pay_bg.setImageResource(R.drawable.pay_wechat);
            } else {
                // Any channel other than "1", such as "2", sets pay_alipay, so every bound row has
                // its icon set explicitly.
                holder.pay_bg.setImageResource(R.drawable.pay_alipay);
            }
        }
    }

    @Override
    protected OrderPayAdapter.ViewHolder loadHolder(View v) {
        return new ViewHolder(v);
    }

    class ViewHolder {

        TextView pay_way;
        ImageView pay_bg;
        TextView pay_way_1;

        public ViewHolder(View view) {
            // The row is sized before the three lookups.
            AutoUtils.autoSize(view);
            pay_way = (TextView) view.findViewById(R.id.pay_way);
            pay_bg = (ImageView) view.findViewById(R.id.pay_bg);
            pay_way_1 = (TextView) view.findViewById(R.id.pay_way_1);
        }
    }

}
