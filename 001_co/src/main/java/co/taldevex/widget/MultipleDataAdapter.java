/*
 * Fills a grid of radio-button rows where each tap toggles an item in or out of a selection list,
 * so several items can be checked at once. Labels come from the OnDisplayOptions callback, and the
 * checked state comes from membership in that list.
 */
package co.taldevex.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.client.pluginbase.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

class MultipleDataAdapter<T> extends RecyclerView.Adapter<MultipleDataAdapter.MultipleHolder>{
    private ArrayList<T> items = new ArrayList<>();
    private Context context;
    /**
     * Checked with equals through contains and remove, so items that are equal to each other
     * toggle together.
     */
    private ArrayList<T> selections = new ArrayList<>();

    private OnDisplayOptions onDisplayOptions;

    MultipleDataAdapter(Context context,OnDisplayOptions<T> onDisplayOptions) {
        this.context = context;
        this.onDisplayOptions = onDisplayOptions;
    }

    interface OnDisplayOptions<T>{
        String getOptionsName(T t);
    }

    @Override
    public MultipleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_multiple_picker, parent, false);
        AutoUtils.auto(view);
        return new MultipleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MultipleHolder holder, int position) {
        holder.option.setChecked(selections.contains(items.get(position)));
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time because the position passed to
                // onBindViewHolder can be stale after the list changes.
                T t = items.get(holder.getAdapterPosition());
                if (!selections.contains(t)) {
                    selections.add(t);
                } else {
                    selections.remove(t);
                }
                // Every row is rebound, not just the tapped one, so all checked marks follow the
                // selection list.
                notifyItemRangeChanged(0, items.size());
            }
        });
        holder.option.setText(onDisplayOptions.getOptionsName(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given list, so later taps do not change the caller's list.
     */
    void setOptions(ArrayList<T> selections){
        this.selections.clear();
        this.selections.addAll(selections);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; callers that keep it should copy it, as MultiplePickerView does.
     */
    ArrayList<T> getOptions(){
        return selections;
    }

    /**
     * Keeps the caller's list by reference and leaves the selection untouched.
     */
    void setData(ArrayList<T> items){
        this.items = items;
        notifyDataSetChanged();
    }

    void cancelOptionsChange(){
    }

    void finishedSelectOptions(){
    }

    class MultipleHolder<T> extends RecyclerView.ViewHolder{
        RadioButton option;

        MultipleHolder(View itemView) {
            super(itemView);
            option = (RadioButton) itemView.findViewById(R.id.option);
        }
    }
}
