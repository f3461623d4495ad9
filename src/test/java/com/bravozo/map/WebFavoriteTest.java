/*
 * Opens WebActivity for spots parsed from backend-style JSON, checks the address loaded for a
 * GOOGLE spot and for a URL spot, and toggles the favourite. Favourites are stored as a string
 * under the "FavoriteActivity" preference key, which FavoriteActivity lists. The second test
 * starts from an empty list and marks Tokyo Tower, then finds it as the first row and opens it
 * again. It then unmarks it until the stored value is "[]", and the empty view returns.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.map.act.FavoriteActivity;
import com.bravozo.map.act.WebActivity;
import com.bravozo.net.net.common.vo.ScenicSpotVO;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.google.gson.Gson;
import com.xiweijiaoyu.worldpano.R;

import java.time.Duration;

import org.junit.Test;

/** A spot's web page, and marking it as a favourite that the favourites page lists. */
public class WebFavoriteTest extends AppTest {

    /** Tokyo Tower as the backend sends it: a VIP Google street view. */
    private static final String TOKYO_TOWER = "{id:202,title:'东京塔',description:'东京的地标性电波塔，可俯瞰城市全景。',"
            + "panoId:'pano-202',latitude:35.6586,longitude:139.7454,tags:'google',international:true,countryId:2,"
            + "vip:true,openType:'GOOGLE'}";




    private static ScenicSpotVO spot(String json) {
        // Gson's fromJson(String) reads leniently, which accepts the unquoted names and
        // single-quoted strings used in these samples.
        return new Gson().fromJson(json, ScenicSpotVO.class);
    }

    private static WebView webView(Activity web) {
        // The WebView is not in the layout itself but is the first child of webContainer.
        return (WebView) ((ViewGroup) web.findViewById(R.id.webContainer)).getChildAt(0);
    }

    private FavoriteActivity favorites() {
        FavoriteActivity fav = start(FavoriteActivity.class);
        // Since && binds tighter than ||, the wait ends on a visible empty view or on a visible
        // list that already has rows.
        waitFor(() -> fav.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE
                || fav.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE
                && ((RecyclerView) fav.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return fav;
    }

    private static View firstRow(Activity fav) {
        RecyclerView rv = fav.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // Each poll moves the clock on by 20 ms so the list can bind its first row.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(0) != null;
        });
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void webPageLoadsTheSpotsAddress() throws Exception {
        FavoriteActivity fav = favorites();
        // Started from the favourites page, so next(fav) returns the web screen.
        WebActivity.start(fav, spot(TOKYO_TOWER));
        Activity web = next(fav);
        assertEquals("东京塔", text(web, R.id.tvTitle));
        // a Google spot: a street view looking at its point and panorama
        assertEquals("https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=35.6586,139.7454&pano=pano-202",
                shadowOf(webView(web)).getLastLoadedUrl());

        // A URL spot loads its url field unchanged.
        WebActivity.start(fav, spot("{id:104,title:'张家界国家森林公园',url:'https://example.com/pano/720yun/104',"
                + "tags:'720yun',openType:'URL'}"));
        assertEquals("https://example.com/pano/720yun/104", shadowOf(webView(next(fav))).getLastLoadedUrl());
    }

    @Test
    public void favoriteIsStoredListedAndRemoved() throws Exception {
        FavoriteActivity fav = favorites();
        // No favourites are stored yet, so the list starts empty.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.emptyLayout).getVisibility());
        WebActivity.start(fav, spot(TOKYO_TOWER));
        Activity web = next(fav);
        // The icon's selected state shows whether the spot is a favourite.
        assertFalse(web.findViewById(R.id.ivFavorite).isSelected());
        click(web.findViewById(R.id.rlFavorite));
        assertTrue(web.findViewById(R.id.ivFavorite).isSelected());
        // The store is awaited rather than asserted at once, so a write that lands later still
        // counts.
        waitFor(() -> ((String) SharePreferenceUtils.get("FavoriteActivity", "")).contains("东京塔"));

        FavoriteActivity fav2 = favorites();
        // The stored favourite hides the empty view on a freshly opened page.
        assertEquals(View.GONE, fav2.findViewById(R.id.emptyLayout).getVisibility());
        View row = firstRow(fav2);
        assertEquals("东京塔", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ivVip).getVisibility()); // kept as non-VIP
        click(row.findViewById(R.id.llBackground));
        Activity again = next(fav2);
        assertEquals("东京塔", text(again, R.id.tvTitle));

        // once the page starts (as the engine reports it), the icon shows the stored state
        WebView page = webView(again);
        // The page-start callback is called by hand with the last loaded address, standing in for
        // the engine's report.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        View icon = again.findViewById(R.id.ivFavorite);
        waitFor(() -> {
            // Each poll moves the clock on by 60 ms until the icon reflects the stored state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            return icon.isSelected();
        });
        click(again.findViewById(R.id.rlFavorite));
        // The click clears the icon at once, and the stored list becomes an empty JSON array.
        assertFalse(icon.isSelected());
        waitFor(() -> "[]".equals(SharePreferenceUtils.get("FavoriteActivity", "")));
        // A fresh favourites page shows the empty view again.
        assertEquals(View.VISIBLE, favorites().findViewById(R.id.emptyLayout).getVisibility());
    }
}
