/*
 * Drives the country grids, one country's panorama list and the search screen, using the eight
 * countries and their spots the app receives during tests. Row helpers scroll a RecyclerView and
 * step the paused main looper until the wanted position is bound, then read its text or tap it.
 * Taps that leave the screen are checked through the shadow's queue of started intents, which also
 * carries the country id, the international flag and the selected spot. A country's list supports
 * keyword search within that country and locks VIP spots behind a purchase prompt unless the paid
 * preference is set.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.map.act.CountryAllListActivity;
import com.bravozo.map.act.CountryListActivity;
import com.bravozo.map.act.PanoramaListActivity;
import com.bravozo.map.act.PayVipActivity;
import com.bravozo.map.act.SearchPanoramaActivity;
import com.bravozo.map.act.WebActivity;
import com.bravozo.net.net.common.vo.ScenicSpotVO;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiweijiaoyu.worldpano.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Country lists, a country's panorama list (paging, keyword search, VIP gate) and the search screen. */
public class PanoramaListTest extends AppTest {




    /** The panorama list of a country (ids 1..8 in grid order), opened by tapping it in the country grid. */
    private PanoramaListActivity country(long id) throws Exception {
        // Reaching a list through the grid tap, not by building an intent, exercises the same
        // extras the grid sends. For example, id 2 taps position 1.
        CountryListActivity countries = start(CountryListActivity.class);
        waitFor(() -> rows(countries).getAdapter().getItemCount() == 8);
        click(row(rows(countries), (int) id - 1).findViewById(R.id.llBackground));
        PanoramaListActivity list = (PanoramaListActivity) next(countries);
        // Both conditions are needed before rows are read: the empty placeholder must be hidden
        // and at least one row must be loaded.
        waitFor(() -> list.findViewById(R.id.llEmpty).getVisibility() == View.GONE && rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** The row at this position once laid out (frames run on the paused clock). */
    private static View row(RecyclerView rv, int pos) {
        // scrollToPosition only requests a layout. The view holder exists after frames run, so
        // each check advances the looper by 20 ms until the row is bound.
        rv.scrollToPosition(pos);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Reads the text of every adapter item in order, scrolling each one into view, so rows off
     * screen are included too.
     */
    private static List<String> shown(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each tap is checked exactly once. A
     * missing countryId reads as 0.
     */
    private static long countryOpened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PanoramaListActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isInternational", false));
        return intent.getLongExtra("countryId", 0);
    }

    @Test
    public void countryListsFillAndOpenTheTappedCountry() throws Exception {
        CountryListActivity list = start(CountryListActivity.class);
        waitFor(() -> rows(list).getAdapter().getItemCount() == 8);
        // The popular list holds only four countries and shows full state names, while the grid
        // rows show short names.
        assertEquals(Arrays.asList("中华人民共和国", "日本国", "美利坚合众国", "法兰西共和国"),
                shown(list.findViewById(R.id.hotRecyclerView), R.id.tvName)); // only the popular ones
        // Grid positions map to country ids one-based: position 1 is Japan and opens id 2.
        assertEquals("日本", ((TextView) row(rows(list), 1).findViewById(R.id.tv_name)).getText().toString());
        click(row(rows(list), 1).findViewById(R.id.llBackground));
        assertEquals(2, countryOpened(list));
        // Position 2 in the popular list opens id 3, which is the same order as the grid.
        click(row(list.findViewById(R.id.hotRecyclerView), 2)); // the row is the name view
        assertEquals(3, countryOpened(list));

        click(list.findViewById(R.id.ivCountryMenu));
        // The menu opens the full country list, whose rows follow the same ids: position 4 opens
        // id 5.
        CountryAllListActivity all = (CountryAllListActivity) next(list);
        waitFor(() -> rows(all).getAdapter().getItemCount() == 8);
        assertEquals("意大利", ((TextView) row(rows(all), 4).findViewById(R.id.tv_name)).getText().toString());
        click(row(rows(all), 4).findViewById(R.id.llBackground));
        assertEquals(5, countryOpened(all));
    }

    @Test
    public void countryPageShowsItsSpotsAndAShortPageStopsPaging() throws Exception {
        PanoramaListActivity japan = country(2);
        // A country's page uses the global title and recommendation tip, whatever the country.
        assertEquals("全球景点", text(japan, R.id.tvTitle));
        assertEquals("推荐全球景点", text(japan, R.id.tvSearchTips));
        assertEquals(Arrays.asList("富士山", "东京塔"), shown(rows(japan), R.id.tv_name));
        // The VIP mark is INVISIBLE, not GONE, on the free spot and visible on the paid one, so
        // the row layout keeps its width.
        assertEquals(View.INVISIBLE, row(rows(japan), 0).findViewById(R.id.ivVip).getVisibility());
        assertEquals(View.VISIBLE, row(rows(japan), 1).findViewById(R.id.ivVip).getVisibility());
        // 2 < 20 spots: the last page, so load more is off
        assertFalse(((SmartRefreshLayout) japan.findViewById(R.id.refreshLayout)).autoLoadMore());

        // China's id turns the international request into a domestic one
        assertEquals(Arrays.asList("八达岭长城", "香港维多利亚港"), shown(rows(country(1)), R.id.tv_name));
    }

    @Test
    public void keywordSearchKeepsToTheCountryAndEmptyKeywordShowsTip() throws Exception {
        PanoramaListActivity japan = country(2);
        click(japan.findViewById(R.id.ivSearch));
        assertEquals(View.VISIBLE, japan.findViewById(R.id.searchLayout).getVisibility());
        assertEquals("还未输入信息", text(japan, R.id.tvSearchTips));
        click(japan.findViewById(R.id.btn_search)); // empty keyword: no request, so no loading dialog
        // latestDialog may be null when no dialog was ever shown, so null and a hidden dialog both
        // pass.
        assertFalse(latestDialog() != null && latestDialog().isShowing());
        assertEquals("还未输入信息", text(japan, R.id.tvSearchTips));
        // The refused search leaves the recommended list as it was.
        assertEquals(2, rows(japan).getAdapter().getItemCount());

        EditText keyword = japan.findViewById(R.id.etSearch);
        keyword.setText("塔");
        click(japan.findViewById(R.id.btn_search));
        // The keyword filters only this country's spots, so of the towers only Tokyo's matches.
        waitFor(() -> text(japan, R.id.tvSearchTips).equals("检索到的内容"));
        assertEquals(Arrays.asList("东京塔"), shown(rows(japan), R.id.tv_name));

        keyword.setText("金字塔"); // matches only a spot of Egypt
        click(japan.findViewById(R.id.btn_search));
        // A search with no matches sets this tip and shows the empty placeholder in place of rows.
        waitFor(() -> text(japan, R.id.tvSearchTips).equals("暂无相关的信息"));
        assertEquals(View.VISIBLE, japan.findViewById(R.id.llEmpty).getVisibility());
        // Clearing the keyword restores the tip for empty input.
        click(japan.findViewById(R.id.iv_clear));
        assertEquals("还未输入信息", text(japan, R.id.tvSearchTips));

        click(japan.findViewById(R.id.tvCancel)); // back to the recommended spots
        // Cancel hides the search bar with INVISIBLE, and the recommended rows come back with the
        // placeholder gone.
        assertEquals(View.INVISIBLE, japan.findViewById(R.id.searchLayout).getVisibility());
        assertEquals(View.GONE, japan.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(Arrays.asList("富士山", "东京塔"), shown(rows(japan), R.id.tv_name));
    }

    @Test
    public void vipSpotAsksAnUnpaidAccountToBuyWhileAFreeSpotOpens() throws Exception {
        PanoramaListActivity japan = country(2);
        // The VIP row starts no activity. It raises a members-only dialog, and confirming that
        // dialog starts PayVipActivity.
        click(row(rows(japan), 1).findViewById(R.id.llBackground));
        assertNull(shadowOf(japan).getNextStartedActivity());
        assertEquals("该内容为会员专享，开通会员后即可查看",
                ((TextView) latestDialog().findViewById(R.id.tvMessage)).getText().toString());
        clickInDialog(R.id.btnConfirm);
        assertEquals(PayVipActivity.class.getName(), shadowOf(japan).getNextStartedActivity().getComponent().getClassName());

        // A free spot opens WebActivity, with the tapped spot passed as the serializable extra
        // "ScenicSpotVO".
        click(row(rows(japan), 0).findViewById(R.id.llBackground));
        Intent web = shadowOf(japan).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("富士山", ((ScenicSpotVO) web.getSerializableExtra("ScenicSpotVO")).getTitle());

        // The list reads the paid flag from shared preferences under "paid_MAP_VR" when a row is
        // tapped, so setting it lets the same VIP row open.
        SharePreferenceUtils.put("paid_MAP_VR", true);
        click(row(rows(japan), 1).findViewById(R.id.llBackground));
        web = shadowOf(japan).getNextStartedActivity();
        assertEquals("东京塔", ((ScenicSpotVO) web.getSerializableExtra("ScenicSpotVO")).getTitle());
    }

    @Test
    public void searchScreenFindsAcrossCountriesAndTipsOnEmptyKeyword() throws Exception {
        CountryListActivity list = start(CountryListActivity.class);
        // The grid's search icon opens a separate screen that searches across all countries.
        click(list.findViewById(R.id.ivSearch));
        SearchPanoramaActivity search = (SearchPanoramaActivity) next(list);
        EditText keyword = search.findViewById(R.id.etSearch);
        keyword.setText("塔");
        click(search.findViewById(R.id.ivSearch));
        waitFor(() -> text(search, R.id.tvSearchTips).equals("检索到以下信息"));
        // Matches come from several countries in result order, and the bottom layout is hidden
        // while results show.
        assertEquals(Arrays.asList("东京塔", "埃菲尔铁塔", "吉萨金字塔群"), shown(rows(search), R.id.tv_name));
        assertEquals(View.GONE, search.findViewById(R.id.bottomLayout).getVisibility());

        // Emptying the field updates the tip and hides the search icon without any tap, so the
        // screen reacts to text changes.
        keyword.setText("");
        assertEquals("还未输入信息", text(search, R.id.tvSearchTips));
        assertEquals(View.GONE, search.findViewById(R.id.ivSearch).getVisibility());

        keyword.setText("长城"); // a domestic spot: not in the international search
        click(search.findViewById(R.id.ivSearch));
        // With no results the bottom layout shows and the content layout is removed from the
        // layout.
        waitFor(() -> text(search, R.id.tvSearchTips).equals("没有检索到信息"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.contentLayout).getVisibility());
    }
}
