package co.taldevex.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.taldevex.client.bean.ShareBean;

import com.client.pluginbase.R;

import java.util.List;

/**
 * Items of the share sheet: each target's icon above its name.
 */
public class ShareListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShareBean> items;

    public ShareListAdapter(Context context, List<ShareBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShareBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        }
        ShareBean bean = items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(bean.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_share_name)).setText(bean.getName());
        return convertView;
    }
}
