package co.taldevex.client.function.main;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import co.taldevex.client.R;
import co.taldevex.pluginbase.adapter.BasicAdapter;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Dropdown of the POI suggestions under an address row. It shows the caller's list itself, which
 * the row's POI search refills before calling notifyDataSetChanged. The search already matched the
 * typed text, so filtering keeps the list as it is; a picked row writes its name into the field.
 */
public class DisplayPoiAdapter extends BasicAdapter<PoiInfo, DisplayPoiAdapter.ViewHolder> implements Filterable {
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.values = datas;
            results.count = datas.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((PoiInfo) resultValue).name;
        }
    };

    public DisplayPoiAdapter(Context context, List<PoiInfo> data) {
        super(data, context);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.main_item_poi;
    }

    @Override
    protected void bindView(int position, PoiInfo info, ViewHolder holder) {
        holder.name.setText(info.name);
        holder.address.setText(info.address);
    }

    @Override
    protected ViewHolder loadHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    class ViewHolder {
        TextView name;
        TextView address;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.poi_name);
            address = (TextView) view.findViewById(R.id.poi_address);
        }
    }
}
