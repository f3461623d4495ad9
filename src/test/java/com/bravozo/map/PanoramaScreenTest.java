/*
 * Checks that, with the paid flag stored, a point's page shows the panorama button, and that
 * tapping it opens BaiduPanoramaActivity showing that point's coordinates, which the back button
 * then finishes.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravozo.map.act.BaiduPanoramaActivity;
import com.bravozo.map.act.PoiViewActivity;
import com.bravozo.map.bean.PoiBean;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.xiweijiaoyu.worldpano.R;

import org.junit.Test;

/** Job 12: a paid account opens the street panorama of a point from its page. */
public class PanoramaScreenTest extends AppTest {

    @Test
    public void panoramaOfPoint() throws Exception {
        // The flag is stored before the page starts, so the page sees a paid account from the
        // start; unpaid, the same tap raises the purchase dialog (see SearchAddressTest).
        SharePreferenceUtils.put("paid_MAP_VR", true);
        Intent intent = new Intent(app(), PoiViewActivity.class)
                .putExtra("mPoi", new PoiBean("天安门", "北京市东城区", 39.9087, 116.3975, false));
        PoiViewActivity poi = start(PoiViewActivity.class, intent);
        View button = poi.findViewById(R.id.ivCurrentPanorama);
        // The button is clicked only once the page has made it visible.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        click(button);
        Activity pano = next(poi);
        assertTrue(pano instanceof BaiduPanoramaActivity);
        View view = pano.findViewById(R.id.panoramaView);
        // The panorama view's first child holds "Panorama lon,lat", longitude first, six decimals:
        // 116.3975 gives "116.397500" and 39.9087 gives "39.908700", so this proves both values
        // reached the view in that order.
        assertEquals("Panorama 116.397500,39.908700", ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
        click(pano.findViewById(R.id.tvBack));
        assertTrue(pano.isFinishing());
    }
}
