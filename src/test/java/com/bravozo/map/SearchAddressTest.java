/*
 * Drives the address search screen against a Geocoder shadow whose answers and received keywords
 * live in static lists, filled by each test and emptied in @Before. The first test checks that a
 * blank keyword sends no query. It then checks that a result row shows the name and the distance
 * from the stored user location, and that the row opens the point page. Confirming there starts a
 * geo: view intent, while an unpaid account gets the purchase dialog instead of a panorama. The
 * paging tests feed 25 or 20 places to check loading more, appending, keeping the list and hiding
 * it on an empty answer.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.map.act.PoiViewActivity;
import com.bravozo.map.act.SearchAddressActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.xiweijiaoyu.worldpano.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Job 3: search an address, open a result, go there, and the VIP-gated panorama. */
@Config(shadows = SearchAddressTest.FedGeocoder.class)
public class SearchAddressTest extends AppTest {
    /**
     * The user's point, also the base that every fed place is offset from.
     */
    private static final double LAT = 39.9087, LNG = 116.3975;

    @Before
    public void atHome() {
        // Distances in rows are measured from this shared location, so it is set to a known point
        // before each test; the city is cleared.
        MyApplication.myLocation.setLatitude(LAT);
        MyApplication.myLocation.setLongitude(LNG);
        MyApplication.myLocation.setCity(null);
        // The lists are static and outlive a test, so stale answers or queries would leak into the
        // next one.
        FedGeocoder.results.clear();
        FedGeocoder.queries.clear();
    }


    @Test
    public void searchOpenGoThereAndGatedPanorama() throws Exception {
        SearchAddressActivity search = start(SearchAddressActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("   ");
        click(search.findViewById(R.id.btn_search));
        // Three spaces send no keyword to the geocoder and open no dialog, so a whitespace-only
        // keyword counts as empty.
        assertTrue(FedGeocoder.queries.isEmpty());
        assertNull(latestDialog());

        // 0.0045° north of the user: about 500 m.
        FedGeocoder.results.add(address("故宫", "北京市东城区景山前街4号", LAT + 0.0045, LNG));
        RecyclerView list = search.findViewById(R.id.recyclerView);
        searchFor(search, "故宫", list, 1);
        assertEquals("故宫", FedGeocoder.queries.get(0));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("故宫", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The label is whole metres followed by "米"; the 495–505 window leaves room for rounding
        // and for whichever earth radius the app's distance formula uses.
        int metres = Integer.parseInt(((TextView) row.findViewById(R.id.tvDistance)).getText().toString().replace("米", ""));
        assertTrue(metres + " m", metres >= 495 && metres <= 505);

        click(row.findViewById(R.id.rl_item));
        PoiViewActivity poi = (PoiViewActivity) next(search);
        assertEquals("地点：故宫", text(poi, R.id.tvName));
        assertEquals("北京市东城区景山前街4号", text(poi, R.id.tvAddress));

        click(poi.findViewById(R.id.cardGoThere));
        assertEquals("故宫", text(latestDialog(), R.id.tvTitle));
        clickInDialog(R.id.btnConfirm);
        Intent go = shadowOf(poi).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        // %f in Locale.US gives six decimals with a dot: 39.9087 + 0.0045 prints "39.913200" and
        // 116.3975 prints "116.397500".
        String point = String.format(Locale.US, "%f,%f", LAT + 0.0045, LNG);
        // The point appears twice, as the position and as the query; startsWith leaves room for
        // anything after the query.
        assertTrue(go.getDataString(), go.getDataString().startsWith("geo:" + point + "?q=" + point));

        // An unpaid account is asked to buy before the panorama opens.
        waitFor(() -> poi.findViewById(R.id.ivCurrentPanorama).getVisibility() == View.VISIBLE);
        click(poi.findViewById(R.id.ivCurrentPanorama));
        assertEquals("开通会员", text(latestDialog(), R.id.tvTitle));
        // No activity was started, so the gate stopped the panorama from opening.
        assertNull(shadowOf(poi).getNextStartedActivity());
    }

    /** Pages of 20: a full page allows loading more, which appends; an empty answer hides the list. */
    @Test
    public void pagingAndEmptyResult() {
        // 25 places: the first page holds 20, and the extra load appends the other 5, so the last
        // row is "点24".
        SearchAddressActivity search = searchAndLoadMore(25);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = search.findViewById(R.id.refreshLayout);
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("点24", ((TextView) lastRow(list).findViewById(R.id.tv_name)).getText().toString());
        // After a short page, the layout refuses to start another load.
        assertFalse(refresh.autoLoadMore());

        FedGeocoder.results.clear();
        EditText keyword = search.findViewById(R.id.etSearch);
        keyword.setText("无此地");
        // The keyboard's action key sends the action that the layout gives the field.
        keyword.onEditorAction(keyword.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // The list is hidden only once the empty answer has been handled.
        waitFor(() -> refresh.getVisibility() == View.GONE);
        assertEquals("没有检索到信息", text(search, R.id.tvSearchTips));
        assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());
    }

    /** A full page allows one more; when that page is empty, the results shown stay. */
    @Test
    public void emptyLaterPageKeepsTheList() {
        // With exactly 20 places the first page is full, so one more load runs but adds nothing,
        // and the 20 rows stay visible.
        SearchAddressActivity search = searchAndLoadMore(20);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = search.findViewById(R.id.refreshLayout);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(20, list.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());
    }

    /** Searches "点" among this many fed places, shows the first page of 20, then loads one more. */
    private static SearchAddressActivity searchAndLoadMore(int places) {
        // Place i is named "点i" and lies i × 0.001° north of the user, so the rows come back in a
        // known order.
        for (int i = 0; i < places; i++) FedGeocoder.results.add(address("点" + i, "地址" + i, LAT + i * 0.001, LNG));
        SearchAddressActivity search = start(SearchAddressActivity.class);
        searchFor(search, "点", search.findViewById(R.id.recyclerView), 20);
        SmartRefreshLayout refresh = search.findViewById(R.id.refreshLayout);
        // A full first page must let the layout start a load; loaded then waits for it to finish.
        assertTrue(refresh.autoLoadMore());
        loaded(refresh);
        return search;
    }

    private static void loaded(SmartRefreshLayout refresh) {
        waitFor(() -> { // the footer slides in before the layout asks for more
            // Each poll moves the main looper's clock on by 100 ms so the footer animation and the
            // load it starts can run; state None means the load is over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
    }

    private static void searchFor(Activity search, String keyword, RecyclerView list, int rows) {
        ((EditText) search.findViewById(R.id.etSearch)).setText(keyword);
        click(search.findViewById(R.id.btn_search));
        // Both the count and a bound first row are awaited, since the adapter count can change
        // before layout binds any row.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("检索到以下信息", text(search, R.id.tvSearchTips));
    }

    private static View lastRow(RecyclerView list) {
        // RecyclerView binds holders only for rows on screen, so the list is scrolled to the last
        // row and the wait lasts until that holder exists.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }


    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Address address(String name, String line, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    /**
     * Geocoder whose answers the test sets. Robolectric's ShadowGeocoder keeps its answers per
     * instance, and the app makes a new Geocoder for every search.
     */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        static final List<Address> results = new ArrayList<>();
        static final List<String> queries = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present whatever the device.
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // The keyword is recorded, and the listener is answered at once with a copy of the
            // first max fed results, always counted from index 0.
            queries.add(name);
            listener.onGeocode(new ArrayList<>(results.subList(0, Math.min(max, results.size()))));
        }
    }
}
