package co.taldevex.client.function.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import co.taldevex.client.R;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Dropdown of the POI suggestions under an address row. It shows the caller's list itself, which
 * the row's POI search refills before calling notifyDataSetChanged. The search already matched the
 * typed text, so filtering keeps the list as it is; a picked row writes its name into the field.
 */
public class DisplayPoiAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final List<PoiInfo> data;
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.values = data;
            results.count = data.size();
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
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_item_poi, parent, false);
        }
        PoiInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.poi_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.poi_address)).setText(info.address);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
