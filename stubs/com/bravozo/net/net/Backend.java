// Stand-in for the app's remote backend (scenic-spot search, country list, configs, products):
// answers from the bundled data.json instead of contacting servers.
package com.bravozo.net.net;

import com.bravozo.net.net.common.dto.SearchScenicSpotDto;
import com.bravozo.net.net.common.vo.CountryVO;
import com.bravozo.net.net.common.vo.ProductVO;
import com.bravozo.net.net.common.vo.ScenicSpotVO;
import com.bravozo.net.net.constants.SysConfigEnum;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Backend {

    /** Spots per page; pages are numbered from 0. */
    public static final int PAGE_SIZE = 20;

    static class Data {
        Map<String, String> configs;
        List<CountryVO> countries;
        List<ScenicSpotVO> spots;
        List<ProductVO> products;
    }

    /** Parses data.json afresh on each call, so callers may change the objects they get. */
    static Data load() {
        try (Reader reader = new InputStreamReader(Backend.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page of the spots matching every filter set in the request. */
    public static DataResponse<PagedList<ScenicSpotVO>> searchScenicSpots(SearchScenicSpotDto dto) {
        List<ScenicSpotVO> found = filter(load().spots, dto);
        int from = Math.min(dto.getPageIndex() * PAGE_SIZE, found.size());
        int to = Math.min(from + PAGE_SIZE, found.size());
        DataResponse<PagedList<ScenicSpotVO>> response = new DataResponse<>();
        response.setData(new PagedList<>(new ArrayList<>(found.subList(from, to))));
        return response;
    }

    /** All countries, each with the number of spots its panorama list shows. */
    public static DataResponse<List<CountryVO>> countries() {
        Data data = load();
        long chinaId = CacheUtils.getConfigInt(SysConfigEnum.MAPVR_CHINA_ID);
        for (CountryVO country : data.countries) {
            // The same request PanoramaListActivity sends for a country.
            SearchScenicSpotDto dto = new SearchScenicSpotDto();
            dto.setInternational(country.getId() != chinaId);
            dto.setUserUpload(false);
            dto.setTag("google");
            dto.setCountryId(country.getId());
            country.setScenicCount(filter(data.spots, dto).size());
        }
        DataResponse<List<CountryVO>> response = new DataResponse<>();
        response.setData(data.countries);
        return response;
    }

    private static List<ScenicSpotVO> filter(List<ScenicSpotVO> spots, SearchScenicSpotDto dto) {
        List<ScenicSpotVO> found = new ArrayList<>();
        String keyword = dto.getKeyword() == null ? "" : dto.getKeyword().trim().toLowerCase();
        for (ScenicSpotVO spot : spots) {
            if (spot.isInternational() != dto.isInternational()) continue;
            if (dto.getUserUpload() != null && spot.isUserUpload() != dto.getUserUpload()) continue;
            if (dto.getTag() != null && !dto.getTag().isEmpty() && !dto.getTag().equalsIgnoreCase(spot.getTags())) continue;
            if (dto.getCountryId() > 0 && spot.getCountryId() != dto.getCountryId()) continue;
            if (!keyword.isEmpty() && !contains(spot.getTitle(), keyword) && !contains(spot.getDescription(), keyword)) continue;
            found.add(spot);
        }
        return found;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword);
    }
}
