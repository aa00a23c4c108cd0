// Stand-in for the Baidu search SDK's PoiSearch: searches the places file (see PlaceData) for
// places of one city whose name or address contains the keyword, and hands the page asked for to
// the listener set when the answer arrives, later, on the main thread, as the SDK does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** False (and no result) when the city or keyword is missing, as the SDK refuses such a search. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.city.trim().isEmpty()
                || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        String keyword = option.keyword.trim().toLowerCase();
        List<PlaceData.Place> matches = new ArrayList<>();
        for (PlaceData.Place place : PlaceData.all()) {
            if (PlaceData.sameCity(place.city, option.city)
                    && (place.name.toLowerCase().contains(keyword) || place.address().toLowerCase().contains(keyword))) {
                matches.add(place);
            }
        }
        int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
        int from = Math.max(option.pageNum, 0) * capacity;
        List<PoiInfo> page = null;
        if (from < matches.size()) {
            page = new ArrayList<>();
            for (PlaceData.Place place : matches.subList(from, Math.min(from + capacity, matches.size()))) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.city = place.city;
                info.location = place.location;
                info.address = option.returnAddr ? place.address() : null;
                page.add(info);
            }
        }
        final PoiResult result = new PoiResult(page);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
