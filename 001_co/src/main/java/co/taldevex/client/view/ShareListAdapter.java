/*
 * getItemViewLayoutId names the row layout, loadHolder wraps a row view in a ViewHolder, and
 * bindView fills that holder from the ShareBean at its position; when each is called is up to
 * BasicAdapter.
 */
package co.taldevex.client.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.taldevex.client.bean.ShareBean;
import co.taldevex.pluginbase.adapter.BasicAdapter;

import com.client.pluginbase.R;

import java.util.List;

/**
 * Items of the share sheet: each target's icon above its name.
 */
public class ShareListAdapter extends BasicAdapter<ShareBean, ShareListAdapter.ViewHolder> {

    public ShareListAdapter(Context context, List<ShareBean> items) {
        // The base constructor takes the list first and the context second.
        super(items, context);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.item_share;
    }

    @Override
    protected void bindView(int position, ShareBean bean, ViewHolder holder) {
        // getIcon is used as a drawable resource id.
        holder.icon.setImageResource(bean.getIcon());
        holder.name.setText(bean.getName());
    }

    @Override
    protected ViewHolder loadHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View view) {
            // Both ids must exist in item_share, or the fields stay null and bindView fails on
            // them.
            icon = (ImageView) view.findViewById(R.id.iv_share_icon);
            name = (TextView) view.findViewById(R.id.tv_share_name);
        }
    }
}
