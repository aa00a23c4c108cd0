/*
 * Base ListView adapter that keeps a list of items and pairs each row view with a holder stored as
 * that view's tag. Subclasses supply the layout id, build the holder from a freshly inflated view,
 * and fill it in bindView. getView inflates and tags a view only when no recycled one is offered,
 * and otherwise reuses the recycled view's tag. update refills the list in place and notifies the
 * list view.
 */
package co.taldevex.pluginbase.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicAdapter<T, Holder> extends BaseAdapter {

    protected List<T> datas;

    private LayoutInflater inflater;
    protected Context context;

    public BasicAdapter(List<T> datas, Context context) {
        this.datas = datas;
        // A null list is only logged: getCount then reports 0, but getItem would throw
        // NullPointerException if it were called.
        if(datas == null){
            Log.d("BasicAdapter", "datas can't be null");
        }
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract void bindView(int position, T model, Holder holder);

    public Context getContext() {
        return context;
    }

    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    public List<T> getDatas() {
        return datas;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    protected View getItemView(int layoutId, int postion) {
        // Inflates with no parent, so the root element's layout_ attributes are not resolved
        // against the list; position is ignored here and available to overrides.
        return getInflater().inflate(layoutId, null);
    }

    protected abstract int getItemViewLayoutId();

    /**
     * Subclasses override this to pick a layout per position; by default every row uses the single
     * layout id.
     */
    protected int getItemViewLayoutId(int position) {
        return getItemViewLayoutId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder p = null;
        if (convertView != null) {
            try {
                p = (Holder) convertView.getTag();
            } catch (ClassCastException e) {
                p = null;
            }
        } else {
            try {
                convertView = getItemView(getItemViewLayoutId(position), position);
                p = loadHolder(convertView);

                convertView.setTag(p);
            } catch (Exception e) {
                Log.i("HRAndroid", "convertView:" + e.toString());
            }
        }
        T model = getItem(position);
        // A null item is not bound, so a recycled view keeps whatever it showed before.
        if (model != null) {
            bindView(position, model, p);
        }
        return convertView;
    }

    protected abstract Holder loadHolder(View view);

    /**
     * Empty by default; subclasses may override it.
     */
    public void setCountNum(int a) {
    }

    /**
     * A null argument is ignored. The items are copied into the existing list instead of replacing
     * it, so a list handed to the constructor is cleared and refilled as well.
     */
    public void update(List<T> models) {
        if (models != null) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.clear();
            datas.addAll(models);
            notifyDataSetChanged();
        }
    }

}
