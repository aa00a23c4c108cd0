/*
 * Binds a list of order records into order_recorderitem_list rows through BasicAdapter's bindView
 * and loadHolder hooks. For each order, bindView shows top spacing on the first row and bottom
 * spacing on the last, and formats the order id. It maps the status code to an icon, label and
 * color, then fills the total price and creation time. Finally it rebuilds the row's address list,
 * inflating one order_recorder_address_item per delivery address into the holder's
 * main_address_layout. Any exception ends the bind silently.
 */
package co.taldevex.pluginmodel.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.taldevex.pluginbase.adapter.BasicAdapter;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderListItemAdressListEntity;
import co.taldevex.pluginmodel.mvp.entity.OrderListItemEntity;
import co.taldevex.pluginmodel.util.Common;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderRecorderAdapter extends BasicAdapter<OrderListItemEntity, OrderRecorderAdapter.ViewHolder> {

    protected List<OrderListItemEntity> datas;
    protected Context context;
    private LayoutInflater inflater;

    /**
     * A null list fails with a NullPointerException after super already received it. datas is
     * later read by bindView for the last-position check.
     */
    public OrderRecorderAdapter(List<OrderListItemEntity> objects, Context context) {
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
        return R.layout.order_recorderitem_list;
    }

    @Override
    protected void bindView(int position, OrderListItemEntity object, OrderRecorderAdapter.ViewHolder holder) {
        if (object != null) {
            try {
                // Both paddings are set on every bind, so a holder bound again at another position
                // drops spacing it showed before. With 3 orders, position 0 shows the top padding,
                // 2 the bottom, and 1 neither; a single order shows both.
                if (position == 0) {
                    holder.top_padding.setVisibility(View.VISIBLE);
                } else {
                    holder.top_padding.setVisibility(View.GONE);
                }

                if (position == datas.size() - 1) {
                    holder.bottom_padding.setVisibility(View.VISIBLE);
                } else {
                    holder.bottom_padding.setVisibility(View.GONE);
                }

                // The id goes through the order_ID format string, turned into text with
                // String.valueOf.
                holder.order_id.setText(context.getResources().getString(R.string.order_ID, String.valueOf(object.getOrderId())));

                // If the address list is null, addresses.size() throws below. The catch then ends
                // the bind with id, status, amount and time filled and the address area empty.
                List<OrderListItemAdressListEntity> addresses = object.getReceiveAddresses();

                // This clears the address views added by earlier binds of this holder; without it
                // they would stack up ahead of the new ones.
                holder.main_address_layout.removeAllViews();

                // 1 匹配中 2 待接单 3 行驶中 9 已完成 6 取消
                if (1 == object.getOrderStatus()) {
                    // Each known status sets an icon, the order_status format filled with its
                    // label, and a text color. Statuses 2 and 3 share the blue icon and the same
                    // color.
                    holder.order_status.setImageResource(R.drawable.record_list_orange);
                    holder.order_status_text.setText(context.getResources().getString(R.string.order_status, context.getResources().getString(R.string.order_status_pipei)));
                    holder.order_status_text.setTextColor(context.getResources().getColor(R.color.colorfdc24f));
                } else if (2 == object.getOrderStatus()) {
                    holder.order_status.setImageResource(R.drawable.record_list_blue);
                    holder.order_status_text.setText(context.getResources().getString(R.string.order_status, context.getResources().getString(R.string.order_status_wait_get)));
                    holder.order_status_text.setTextColor(context.getResources().getColor(R.color.color3eacff));
                } else if (3 == object.getOrderStatus()) {
                    holder.order_status.setImageResource(R.drawable.record_list_blue);
                    holder.order_status_text.setText(context.getResources().getString(R.string.order_status, context.getResources().getString(R.string.order_status_ing)));
                    holder.order_status_text.setTextColor(context.getResources().getColor(R.color.color3eacff));
                } else if (9 == object.getOrderStatus()) {
                    holder.order_status.setImageResource(R.drawable.record_list_green);
                    holder.order_status_text.setText(context.getResources().getString(R.string.order_status, context.getResources().getString(R.string.order_status_done)));
                    holder.order_status_text.setTextColor(context.getResources().getColor(R.color.color48e298));
                } else if (6 == object.getOrderStatus()) {
                    holder.order_status.setImageResource(R.drawable.record_list_pink);
                    holder.order_status_text.setText(context.getResources().getString(R.string.order_status, context.getResources().getString(R.string.order_status_cancle)));
                    holder.order_status_text.setTextColor(context.getResources().getColor(R.color.colorff618e));
                } else {
                    holder.order_status.setImageDrawable(null);
                    holder.order_status_text.setText("");
                }

                // A status other than 1, 2, 3, 6 or 9 clears the icon and text, so a reused row
                // shows no status of the order it last showed.
                holder.send_goods_money.setText(context.getResources().getString(R.string.order_amount, Common.formatDoule2(object.getTotalPrice())));
                holder.send_goods_time.setText(Common.formatDate2YMDHHMM(object.getCreateTime()));

                // Each address gets a freshly inflated item view, which is sized and then appended
                // in list order.
                for (int i = 0; i < addresses.size(); i++) {
                    View view = inflater.inflate(R.layout.order_recorder_address_item, null);
                    AutoUtils.autoSize(view);
                    TextView adress_detail = (TextView) view.findViewById(R.id.address_detail);

                    // Divider rules: the first item hides top_div and the last hides bottom_div.
                    // Because of the else-if, a lone item would lose only top_div, so the size-1
                    // check below hides both. With 3 addresses, item 0 keeps only bottom_div, item
                    // 1 keeps both and item 2 keeps only top_div.
                    if (i == 0) {
                        view.findViewById(R.id.top_div).setVisibility(View.GONE);
                    } else if (i == addresses.size() - 1) {
                        view.findViewById(R.id.bottom_div).setVisibility(View.GONE);
                    }
                    if (addresses.size() == 1) {
                        view.findViewById(R.id.bottom_div).setVisibility(View.GONE);
                        view.findViewById(R.id.top_div).setVisibility(View.GONE);
                    }

                    adress_detail.setText(addresses.get(i).getTakeAddress());

                    holder.main_address_layout.addView(view);
                }

            } catch (Exception e) {

            }
        }
    }

    @Override
    protected OrderRecorderAdapter.ViewHolder loadHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * Caches the record row's views, including the container for address items. autoSize runs
     * after all the lookups.
     */
    class ViewHolder {

        private LinearLayout main_address_layout;
        TextView order_id;
        ImageView order_status;
        TextView order_status_text;
        TextView send_goods_time;
        TextView send_goods_money;
        View bottom_padding;
        View top_padding;

        public ViewHolder(View view) {
            main_address_layout = (LinearLayout) view.findViewById(R.id.main_address_layout);
            order_id = (TextView) view.findViewById(R.id.order_id);
            order_status = (ImageView) view.findViewById(R.id.order_status);
            order_status_text = (TextView) view.findViewById(R.id.order_status_text);
            send_goods_time = (TextView) view.findViewById(R.id.send_goods_time);
            send_goods_money = (TextView) view.findViewById(R.id.send_goods_money);

            bottom_padding = view.findViewById(R.id.bottom_padding);
            top_padding = view.findViewById(R.id.top_padding);

            AutoUtils.autoSize(view);
        }
    }

}
