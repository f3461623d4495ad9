package com.bravozo.map.api;

import android.os.Handler;
import android.os.Looper;

import com.bravozo.map.event.BaseMessageEvent;
import com.bravozo.net.net.AppExecutors;
import com.bravozo.net.net.Backend;
import com.bravozo.net.net.PagedList;
import com.bravozo.net.net.common.dto.SearchScenicSpotDto;
import com.bravozo.net.net.common.vo.ScenicSpotVO;

import org.greenrobot.eventbus.EventBus;

/**
 * Scenic-spot search. Like the other api classes, it runs the request off the main thread and
 * posts the filled event from the main thread, so a screen that registers at the end of onCreate
 * still gets the answer.
 */
public class PanoramaSearchApi {

    /**
     * The caller's event object is filled in place, and that same instance is posted.
     */
    public static void searchScenicSpots(SearchScenicSpotDto dto, BaseMessageEvent<PagedList<ScenicSpotVO>> event) {
        AppExecutors.runNetworkIO(() -> {
            event.response = Backend.searchScenicSpots(dto);
            event.success = true;
            post(event);
        });
    }

    static void post(Object event) {
        // Going through the main looper delays delivery until the current main-thread work, such
        // as onCreate, has returned.
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
    }
}
