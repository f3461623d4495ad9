/*
 * Fetches the country list from Backend on the network executor and posts the filled event from
 * the main thread, marked successful whenever Backend.countries returns.
 */
package com.bravozo.map.api;

import com.bravozo.map.event.BaseMessageEvent;
import com.bravozo.net.net.AppExecutors;
import com.bravozo.net.net.Backend;
import com.bravozo.net.net.common.vo.CountryVO;

import java.util.List;

/**
 * The country list for the street-view screens.
 */
public class StreetApi {

    public static void request(BaseMessageEvent<List<CountryVO>> event) {
        AppExecutors.runNetworkIO(() -> {
            event.response = Backend.countries();
            event.success = true;
            PanoramaSearchApi.post(event);
        });
    }
}
