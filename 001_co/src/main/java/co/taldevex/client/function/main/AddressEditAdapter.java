/*
 * Keeps an editable RecyclerView list of addresses. Row 0 is a single pickup field. After it come
 * one to five delivery fields and, while there are fewer than five, a trailing add row. Each field
 * is an autocomplete box: typing runs a Baidu POI search in the shared city, and picking a
 * suggestion writes its name, city and coordinates into that row's AddressBean and posts an
 * EventBus event. The pickup field can also be filled by the LocationClient, whose callback writes
 * the bean at index 0 and posts a success or failure event that this adapter subscribes to in
 * order to rebind.
 */
package co.taldevex.client.function.main;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.taldevex.AddressBean;
import co.taldevex.Event;
import co.taldevex.client.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BDLocationListener {
    /**
     * View types, also stored in each AddressBean as its item type, so getItemViewType returns the
     * bean's value unchanged.
     */
    public static final int SEND_ADDRESS = 1;
    public static final int RECEIVE_ADDRESS = 2;
    public static final int ADD_ADDRESS = 3;
    /**
     * Backing list; several methods read index 0 as the pickup bean, so that row must stay first.
     */
    private List<AddressBean> data = new ArrayList<>();
    /**
     * Cap on delivery rows; reaching it removes the add row in addAddressEdit.
     */
    private final int MAX_RECEIVE_ADDRESS = 5;
    /**
     * Page size for every POI search.
     */
    private final int MAX_POI_RESULT = 10;
    private final LocationClient client;
    /**
     * One search object shared by every field; each keystroke installs a new result listener, so
     * results are delivered to whichever field searched last.
     */
    private PoiSearch poiSearch;
    /**
     * City that scopes every POI search; empty until changeCity or changeCityAndClear sets it.
     */
    private String city = "";
    private Context context;

    /**
     * Registers with EventBus and as a location listener so both the subscriber methods and
     * onReceiveLocation reach this adapter; resetData then builds the first three rows.
     */
    AddressEditAdapter(Context context, LocationClient client) {
        EventBus.getDefault().register(this);
        this.context = context;
        this.client = client;
        client.registerLocationListener(this);
        poiSearch = PoiSearch.newInstance();
        resetData();
    }

    /**
     * Restores the starting layout of pickup, one delivery and the add row; the old beans are
     * dropped, so any entered addresses are lost.
     */
    public void resetData() {
        data.clear();
        data.add(new AddressBean(SEND_ADDRESS));
        data.add(new AddressBean(RECEIVE_ADDRESS));
        data.add(new AddressBean(ADD_ADDRESS));
        notifyDataSetChanged();
    }

    /**
     * Swaps in a fresh pickup bean at index 0, notifying the removal and insertion separately so
     * the row is rebound empty.
     */
    private void clearSendAddress() {
        data.remove(0);
        notifyItemRemoved(0);
        data.add(0, new AddressBean(SEND_ADDRESS));
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SEND_ADDRESS: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_send_address, parent, false);
                AutoUtils.autoSize(view);
                return new SendAddressHolder(view);
            }
            case RECEIVE_ADDRESS: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_receive_address, parent, false);
                AutoUtils.autoSize(view);
                return new ReceiveAddressHolder(view);
            }
            case ADD_ADDRESS: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_add_address, parent, false);
                AutoUtils.autoSize(view);
                return new AddAddressHolder(view);
            }
            // Any unknown type falls back to a delivery row.
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_receive_address, parent, false);
                AutoUtils.autoSize(view);
                return new ReceiveAddressHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bean for this row; the listeners created below capture it and write into it directly.
        AddressBean item = data.get(position);
        if (holder instanceof SendAddressHolder) {
            final AppCompatAutoCompleteTextView sendAddress = ((SendAddressHolder) holder).sendAddress;
            // Suggestions appear after one typed character.
            sendAddress.setThreshold(1);
            final RelativeLayout function = ((SendAddressHolder) holder).function;
            final ImageView image = ((SendAddressHolder) holder).image;
            // The previous watcher must come off before setText, or filling the field for this
            // bean would fire the old row's watcher and start a search and icon swap for stale
            // data.
            sendAddress.removeTextChangedListener(((SendAddressHolder) holder).watcher);
            sendAddress.setText(item.getAddress());
            // Black when the field matches the selected address, pink when it holds text that is
            // not a selected place.
            if (sendAddress.getText().toString().equals(item.getAddress())) {
                sendAddress.setTextColor(Color.parseColor("#333333"));
            } else {
                sendAddress.setTextColor(Color.parseColor("#ff618e"));
            }
            // A failed location turns the hint pink, showing the failure text that
            // onReceiveLocation stores as the hint.
            if (item.isLocationFailed()) {
                sendAddress.setHintTextColor(Color.parseColor("#ff618e"));
            } else {
                sendAddress.setHintTextColor(Color.parseColor("#ced1d3"));
            }
            // Suggestion list owned by this binding; the search callback fills it and the click
            // handler reads it at the same index the dropdown reports.
            final List<PoiInfo> send = new ArrayList<>();
            final DisplayPoiAdapter sendAdapter = new DisplayPoiAdapter(context, send);
            sendAddress.setAdapter(sendAdapter);
            sendAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PoiInfo poiInfo = send.get(position);
                    item.setLongitude(poiInfo.location.longitude);
                    item.setLatitude(poiInfo.location.latitude);
                    item.setAddress(poiInfo.name);
                    item.setCity(poiInfo.city);
                    // Clearing the hint drops any failure message so the default prompt returns on
                    // the next bind.
                    item.setHint(null);
                    sendAddress.setTextColor(Color.parseColor("#333333"));
                    EventBus.getDefault().post(new Event.OnSendLocationSelected(item));
                }
            });

            // The bean's hint, such as the location failure text, takes priority over the default
            // prompt.
            if (item.getHint() != null) {
                sendAddress.setHint(item.getHint());
            } else {
                sendAddress.setHint("请输入取货地");
            }
            // With text, the side button clears the bean and rebinds the row; when empty, it
            // starts a location request whose answer arrives in onReceiveLocation.
            if (sendAddress.getText().length() > 0) {
                image.setImageResource(R.mipmap.main_item_delete);
                function.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.clear();
                        notifyItemChanged(position);
                    }
                });
            } else {
                image.setImageResource(R.mipmap.main_item_location);
                function.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The in-progress hint stays until onReceiveLocation posts an event and
                        // the list rebinds.
                        client.start();
                        sendAddress.setHintTextColor(Color.parseColor("#ced1d3"));
                        sendAddress.setHint("定位中...");
                    }
                });
            }
            // The watcher is kept in the holder so the next bind can remove it.
            sendAddress.addTextChangedListener(((SendAddressHolder) holder).watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the delivery rows, typed text is not stored in the bean, so a rebind
                    // shows the bean's address again.
                    if (s.toString().equals(item.getAddress())) {
                        sendAddress.setTextColor(Color.parseColor("#333333"));
                    } else {
                        sendAddress.setTextColor(Color.parseColor("#ff618e"));
                    }
                    // Built on each keystroke so the callback closes over this row's suggestion
                    // list and adapter.
                    final OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
                        @Override
                        public void onGetPoiResult(PoiResult poiResult) {
                            send.clear();
                            if (poiResult.getAllPoi() != null) {
                                for (PoiInfo info : poiResult.getAllPoi()) {
                                    // Only results with coordinates, a city and an address are
                                    // kept, since the click handler reads the location fields.
                                    if (info.location != null && info.city != null && !info.city.isEmpty() && info.address != null && !info.address.isEmpty()) {
                                        send.add(info);
                                    }
                                }
                            }
                            sendAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                        }

                        @Override
                        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                        }
                    };
                    poiSearch.setOnGetPoiSearchResultListener(poiListener);
                    // Searches the current city for the whole text, first page, up to ten results;
                    // this also runs when the text is empty.
                    poiSearch.searchInCity(new PoiCitySearchOption().city(city).isReturnAddr(true)
                            .keyword(s.toString())
                            .pageNum(0).pageCapacity(MAX_POI_RESULT));
                    // Swaps the side button again, because typing can move the field between empty
                    // and non-empty.
                    if (s.length() > 0) {
                        image.setImageResource(R.mipmap.main_item_delete);
                        function.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                item.clear();
                                notifyItemChanged(position);
                            }
                        });
                    } else {
                        image.setImageResource(R.mipmap.main_item_location);
                        function.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                client.start();
                            }
                        });
                    }
                }
            });
        } else if (holder instanceof ReceiveAddressHolder) {
            final AppCompatAutoCompleteTextView receiveAddress = ((ReceiveAddressHolder) holder).receiveAddress;
            final RelativeLayout delete = ((ReceiveAddressHolder) holder).delete;
            final View line = ((ReceiveAddressHolder) holder).line;
            receiveAddress.setThreshold(1);
            receiveAddress.removeTextChangedListener(((ReceiveAddressHolder) holder).watcher);
            // Delivery rows show the bean's edit text, which the watcher keeps up to date, so
            // typing survives a rebind; the colour still compares it to the selected address.
            receiveAddress.setText(item.getEdit());
            if (receiveAddress.getText().toString().equals(item.getAddress())) {
                receiveAddress.setTextColor(Color.parseColor("#333333"));
            } else {
                receiveAddress.setTextColor(Color.parseColor("#ff618e"));
            }
            final List<PoiInfo> receive = new ArrayList<>();
            final DisplayPoiAdapter receiveAdapter = new DisplayPoiAdapter(context, receive);
            receiveAddress.setAdapter(receiveAdapter);
            receiveAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dropdown position indexes receive, the same list the suggestion adapter
                    // displays.
                    PoiInfo poiInfo = receive.get(position);
                    item.setAddress(poiInfo.name);
                    item.setCity(poiInfo.city);
                    item.setLongitude(poiInfo.location.longitude);
                    item.setLatitude(poiInfo.location.latitude);
                    item.setHint(null);
                    receiveAddress.setTextColor(Color.parseColor("#333333"));
                    EventBus.getDefault().post(new Event.OnReceiveLocationSelected(item));
                }
            });

            // 设置删除可见性
            if (getItemCount() == 3) {
                // Three items means only one delivery row, so its delete button shows only when
                // there is text to clear; with more rows every delivery row can be removed.
                if (receiveAddress.getText().length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            } else {
                delete.setVisibility(View.VISIBLE);
            }
            // 设置分割线可见性
            if (getItemViewType(getItemCount() - 1) == ADD_ADDRESS) {
                // The separator is hidden on the last delivery row, which is index count-2 when
                // the add row ends the list and count-1 otherwise. For example, five delivery rows
                // and no add row give six items, so only position 5 hides its line.
                if (position >= getItemCount() - 2) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            } else {
                if (position >= getItemCount() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }

            receiveAddress.addTextChangedListener(((ReceiveAddressHolder) holder).watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Saves the typed text so later rebinds restore it.
                    item.setEdit(s.toString());
                    // Recomputed here because typing can move the only delivery field between
                    // empty and non-empty.
                    if (getItemCount() == 3) {
                        if (receiveAddress.getText().length() > 0) {
                            delete.setVisibility(View.VISIBLE);
                        } else {
                            delete.setVisibility(View.GONE);
                        }
                    } else {
                        delete.setVisibility(View.VISIBLE);
                    }
                    if (s.toString().equals(item.getAddress())) {
                        receiveAddress.setTextColor(Color.parseColor("#333333"));
                    } else {
                        receiveAddress.setTextColor(Color.parseColor("#ff618e"));
                    }
                    final OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
                        @Override
                        public void onGetPoiResult(PoiResult poiResult) {
                            receive.clear();
                            if (poiResult.getAllPoi() != null) {
                                for (PoiInfo info : poiResult.getAllPoi()) {
                                    if (info.location != null && info.city != null && !info.city.isEmpty() && info.address != null && !info.address.isEmpty()) {
                                        receive.add(info);
                                    }
                                }
                            }
                            receiveAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                        }

                        @Override
                        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                        }
                    };
                    poiSearch.setOnGetPoiSearchResultListener(poiListener);
                    poiSearch.searchInCity(new PoiCitySearchOption().city(city).isReturnAddr(true)
                            .keyword(s.toString())
                            .pageNum(0).pageCapacity(MAX_POI_RESULT));
                }
            });

            // Deleting works in two stages: a field with text is cleared in place, and an empty
            // field is removed as a row. OnAddressRemoved is posted only when the cleared bean
            // held valid data.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (receiveAddress.getText().length() > 0) {
                        boolean isSubmit = item.isValidData();
                        item.clear();
                        // Looks up the current index rather than the bound position, because rows
                        // may have shifted since this binding.
                        notifyItemChanged(getData().indexOf(item));
                        if (isSubmit) {
                            EventBus.getDefault().post(new Event.OnAddressRemoved());
                        }
                    } else {
                        deleteAddressEdit(item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    public List<AddressBean> getData() {
        return data;
    }

    /**
     * Replaces the list without notifying the view, so the caller must refresh it; the new list
     * needs the pickup bean at index 0.
     */
    public void setData(List<AddressBean> data) {
        this.data = data;
    }

    /**
     * The add row; a tap appends a delivery row.
     */
    private class AddAddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AddAddressHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            addAddressEdit();
        }
    }

    private class ReceiveAddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatAutoCompleteTextView receiveAddress;
        RelativeLayout delete;
        View line;
        // The field's watcher, bound to the row it shows now.
        TextWatcher watcher;

        ReceiveAddressHolder(View itemView) {
            super(itemView);
            receiveAddress = (AppCompatAutoCompleteTextView) itemView.findViewById(R.id.et_receive_address);
            delete = (RelativeLayout) itemView.findViewById(R.id.delete);
            line = itemView.findViewById(R.id.line);
        }

        @Override
        public void onClick(View v) {
        }
    }

    private class SendAddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatAutoCompleteTextView sendAddress;
        RelativeLayout function;
        ImageView image;
        // The field's watcher, bound to the row it shows now.
        TextWatcher watcher;

        SendAddressHolder(View itemView) {
            super(itemView);
            sendAddress = (AppCompatAutoCompleteTextView) itemView.findViewById(R.id.et_send_address);
            function = (RelativeLayout) itemView.findViewById(R.id.function);
            image = (ImageView) itemView.findViewById(R.id.function_image);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Counts delivery rows and finds the add row, then inserts a new delivery row before the last
     * item. Example: from pickup, delivery, add (3 items), insertion at index 2 gives 4 items, and
     * row 1 is refreshed so its separator shows. When the count reaches five, the add row is
     * removed. The count is posted even when nothing was added.
     */
    private void addAddressEdit() {
        int count = 0;
        AddressBean addItem = null;
        for (AddressBean addressBean : getData()) {
            if (addressBean.getItemType() == RECEIVE_ADDRESS) {
                count++;
            }
            if (addressBean.getItemType() == ADD_ADDRESS) {
                addItem = addressBean;
            }
        }
        if (count < MAX_RECEIVE_ADDRESS) {
            // The last item is the add row here, since that row exists whenever the count is under
            // the cap.
            data.add(getItemCount() - 1, new AddressBean(RECEIVE_ADDRESS));
            notifyItemInserted(getItemCount() - 2);
            // Refreshes the previous delivery row, whose separator must now show.
            notifyItemChanged(getItemCount() - 3);
            count++;
            if (count == MAX_RECEIVE_ADDRESS && addItem != null) {
                getData().remove(addItem);
                // After removal the size equals the old last index, which is where the add row
                // was.
                notifyItemRemoved(getItemCount());
            }
        }
        EventBus.getDefault().post(new Event.OnReceiveAddressCountChanged(count));
    }

    /**
     * Removes a delivery row only if at least one would remain. Example: with two delivery rows
     * the count drops to 1 and the row goes; with one, the count drops to 0, nothing is removed,
     * and 0 is still posted. An add row dropped at the cap is appended again.
     */
    private void deleteAddressEdit(AddressBean bean) {
        int count = 0;
        AddressBean addItem = null;
        for (AddressBean addressBean : getData()) {
            if (addressBean.getItemType() == RECEIVE_ADDRESS) {
                count++;
            }
            if (addressBean.getItemType() == ADD_ADDRESS) {
                addItem = addressBean;
            }
        }
        count--;
        if (count >= 1) {
            int position = getData().indexOf(bean);
            getData().remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows now at and before the gap so their separators and delete buttons
            // match the new count.
            notifyItemChanged(position);
            notifyItemChanged(position - 1);
            if (addItem == null) {
                data.add(new AddressBean(ADD_ADDRESS));
                notifyItemInserted(getItemCount() - 1);
            }
        }
        EventBus.getDefault().post(new Event.OnReceiveAddressCountChanged(count));
    }

    /**
     * Relies on the pickup bean being at index 0.
     */
    public AddressBean getSendAddress() {
        return getData().get(0);
    }

    /**
     * Collects only delivery beans that report valid data, in list order; the local list shadows
     * the field.
     */
    public List<AddressBean> getReceiveAddress() {
        List<AddressBean> data = new ArrayList<>();
        for (AddressBean addressBean : getData()) {
            if (addressBean.getItemType() == RECEIVE_ADDRESS && addressBean.isValidData()) {
                data.add(addressBean);
            }
        }
        return data;
    }

    /**
     * Runs on the main thread and rebinds every row so the pickup field shows what
     * onReceiveLocation wrote.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetSendLocationSuccess(Event.GetSendLocationSuccess event) {
        Log.d("定位成功", "获取发货地址定位成功:" + event.getCity());
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetSendLocationFailed(Event.GetSendLocationFailed event) {
        notifyDataSetChanged();
    }

    /**
     * Stops the client after one result, so each tap on the location button gives one fix.
     * Criteria, network and none location types, or a latitude or longitude equal to
     * Double.MIN_VALUE, count as failure and set the failure hint and flag. Otherwise the address
     * is the first nearby POI name, or district plus street plus number, and the coordinates are
     * stored and the city is posted.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        client.stop();
        AddressBean bean = getData().get(0);
        if (location.getLocType() == BDLocation.TypeCriteriaException ||
                location.getLocType() == BDLocation.TypeNetWorkException ||
                location.getLocType() == BDLocation.TypeNone) {
            bean.setHint("定位失败，请检查权限或重新尝试..");
            bean.setLocationFailed(true);
            EventBus.getDefault().post(new Event.GetSendLocationFailed());
        } else {
            if (location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
                if (location.getPoiList().size() > 0) {
                    Log.d("定位成功", "POI NAME：" + location.getPoiList().get(0).getName() + ",City:" + location.getCity() + ",lat:" + location.getLatitude() + ",lon:" + location.getLongitude());
                    bean.setAddress(location.getPoiList().get(0).getName());
                } else {
                    Log.d("定位成功", "lat:" + location.getLatitude() + ",lon:" + location.getLongitude());
                    bean.setAddress(location.getDistrict() + location.getStreet() + location.getStreetNumber());
                }
                bean.setLatitude(location.getLatitude());
                bean.setLongitude(location.getLongitude());
                bean.setLocationFailed(false);
                EventBus.getDefault().post(new Event.GetSendLocationSuccess(location.getCity()));
            } else {
                bean.setHint("定位失败，请检查权限或重新尝试..");
                bean.setLocationFailed(true);
                EventBus.getDefault().post(new Event.GetSendLocationFailed());
            }
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }

    /**
     * Sets the search city and resets the rows to the starting three, discarding entered
     * addresses.
     */
    public void changeCityAndClear(String city) {
        this.city = city;
        resetData();
    }

    /**
     * Only changes the scope of later searches; existing rows are kept.
     */
    public void changeCity(String city) {
        this.city = city;
    }
}
