/*
 * Tracks the supported city list and the current city, posting Event.OnCityChanged on the default
 * EventBus whenever the current city changes. A city can be chosen by position, by instance or by
 * a place name that contains a city's name; only the position path sets the event flag to true.
 */
package co.taldevex.mvp;

import co.taldevex.Event;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class SupportCityManager {
    private SupportCity current;
    private List<SupportCity> cities = new ArrayList<>();

    @Inject
    public SupportCityManager(List<SupportCity> cities) {
        this.cities = cities;
    }

    public List<SupportCity> getCities() {
        return cities;
    }

    public SupportCity getCurrentCity() {
        return current;
    }

    /**
     * Returns 0 when no city is current or when its name matches no entry, so 0 alone does not
     * prove the first city is selected.
     */
    public int getCurrentCityPosition() {
        if (getCurrentCity() == null) {
            return 0;
        } else {
            for (int i = 0; i < cities.size(); i++) {
                if (current.getActivitDistrict().equals(cities.get(i).getActivitDistrict())) {
                    return i;
                }
            }

            return 0;
        }
    }

    public void setCities(List<SupportCity> cities) {
        this.cities = cities;
    }

    public void setCurrentCity(int position) {
        if (cities.size() > 0) {
            current = cities.get(position);
            EventBus.getDefault().post(new Event.OnCityChanged(current.getActivitDistrict(), current.getActivitDistrictNo(), true));
        }
    }

    /**
     * Compares by reference; passing the current instance again, or null, posts nothing.
     */
    public void setCurrentCity(SupportCity city) {
        if (city != current) {
            if (city == null) {
                return;
            }
            current = city;
            EventBus.getDefault().post(new Event.OnCityChanged(current.getActivitDistrict(), current.getActivitDistrictNo(), false));
        }
    }

    /**
     * The first city in list order whose name occurs in cityName counts; for example, cityName
     * "North Bay" matches a city named "North". If the current city's name also occurs in
     * cityName, the current city stays and no event is posted, but true is still returned.
     */
    public boolean setCurrentCity(String cityName) {
        if (cityName == null) {
            return false;
        }
        for (SupportCity city : cities) {
            if (cityName.contains(city.getActivitDistrict())) {
                if (current == null) {
                    current = city;
                    EventBus.getDefault().post(new Event.OnCityChanged(current.getActivitDistrict(), current.getActivitDistrictNo(), false));
                } else {
                    if (!cityName.contains(current.getActivitDistrict())) {
                        current = city;
                        EventBus.getDefault().post(new Event.OnCityChanged(current.getActivitDistrict(), current.getActivitDistrictNo(), false));
                    }
                }
                return true;
            }
        }
        return false;
    }
}
