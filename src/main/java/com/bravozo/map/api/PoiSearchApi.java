/*
 * Runs a name search through the geocoder, turns the Address results into PoiBean and posts the
 * event from the main thread. search builds the query and asks for enough results to reach the end
 * of the requested page. answer skips the earlier pages, maps each address and fills the event. An
 * error also goes through answer, posting success false with an empty list.
 */
package com.bravozo.map.api;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import com.bravozo.map.MyApplication;
import com.bravozo.map.bean.PoiBean;
import com.bravozo.map.event.BaseMessageEvent;
import com.bravozo.net.net.AppExecutors;
import com.bravozo.net.net.DataResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Place search by name through the platform Geocoder. Pages are numbered from 0; page n is
 * results n*size to (n+1)*size of the geocoder's list.
 */
public class PoiSearchApi {

    /**
     * @param city put before the keyword for a domestic search, when known
     */
    public static void search(boolean international, String keyword, String city, int page, int size,
                              BaseMessageEvent<List<PoiBean>> event) {
        Geocoder geocoder = new Geocoder(MyApplication.getInstance());
        // A domestic search with a known city prefixes it, e.g. city Beijing and keyword park give
        // "Beijing park".
        String query = international || TextUtils.isEmpty(city) ? keyword : city + " " + keyword;
        // The geocoder has no offset, so it is asked for every result up to the page's end: page 2
        // with size 10 asks for 30, and answer keeps indexes 20 to 29.
        int max = (page + 1) * size;
        if (Build.VERSION.SDK_INT >= 33) {
            // The blocking form is deprecated from Android 13.
            geocoder.getFromLocationName(query, max, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    answer(event, true, found, page * size, international);
                }

                @Override
                public void onError(String message) {
                    answer(event, false, null, 0, international);
                }
            });
        } else {
            // The older blocking call runs on the network executor so the main thread never waits
            // on it.
            AppExecutors.runNetworkIO(() -> {
                try {
                    answer(event, true, geocoder.getFromLocationName(query, max), page * size, international);
                } catch (IOException e) {
                    answer(event, false, null, 0, international);
                }
            });
        }
    }

    private static void answer(BaseMessageEvent<List<PoiBean>> event, boolean success, List<Address> found,
                               int from, boolean international) {
        List<PoiBean> pois = new ArrayList<>();
        // A null list after an error, or fewer results than from, leaves the page empty.
        for (int i = from; found != null && i < found.size(); i++) {
            Address address = found.get(i);
            // An address with no lines gets an empty address text, and name falls back to the same
            // text when there is no feature name.
            String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
            String name = TextUtils.isEmpty(address.getFeatureName()) ? line : address.getFeatureName();
            pois.add(new PoiBean(name, line, address.getLatitude(), address.getLongitude(), international));
        }
        event.success = success;
        event.response = new DataResponse<>();
        event.response.setData(pois);
        // The main-thread post lets a callback or worker thread deliver safely to subscribers.
        PanoramaSearchApi.post(event);
    }
}
