package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AMap search ({@code com.amap.api:search}, the old API with no {@code throws} on the constructor;
 * not served, and a remote service). It searches the backend replacement's places list (see
 * {@link StandInPlaces}) as AMap would: places matching the keyword (and category, if given; matched by the
 * backend) in the query's city, and with a bound only those within its radius, nearest first, each with its
 * distance. Pages are
 * {@code pageSize} long; page 0 and page 1 are both the first. {@link #searchPOIAsyn()} answers on the main
 * thread with code 1000 on success or the AMapException code on failure.
 */
public class PoiSearch {


    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        // The context is not kept or used in this stub; AMap's search uses it to read the app key.
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public PoiResult searchPOI() throws AMapException {
        if (query == null) {
            throw new AMapException("no query", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        final LatLonPoint center = bound != null ? bound.getCenter() : null;
        List<StandInPlaces.Place> places = StandInPlaces.fetch(query.getQueryString(), query.getCategory(),
                query.getCity(), center, bound != null ? bound.getRange() : 0);
        List<PoiItem> matches = new ArrayList<>();
        for (StandInPlaces.Place p : places) {
            if (!StandInPlaces.matchesCity(p, query.getCity())) {
                continue;
            }
            PoiItem item = new PoiItem(p.id, new LatLonPoint(p.lat, p.lng), p.name, p.address);
            item.setProvinceName(p.province);
            item.setCityName(p.city);
            item.setAdName(p.district);
            item.setBusinessArea(p.businessArea);
            item.setTypeDes(p.category);
            if (center != null) {
                double d = StandInPlaces.distance(center.getLatitude(), center.getLongitude(), p.lat, p.lng);
                if (d > bound.getRange()) {
                    continue;
                }
                item.setDistance((int) Math.round(d));
            }
            matches.add(item);
        }
        if (center != null) {
            Collections.sort(matches, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(a.getDistance(), b.getDistance());
                }
            });
        }
        int size = query.getPageSize() > 0 ? query.getPageSize() : 20;
        int from = (Math.max(query.getPageNum(), 1) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < matches.size() && i < from + size; i++) {
            page.add(matches.get(i));
        }
        int pageCount = (matches.size() + size - 1) / size;
        return new PoiResult(query, bound, page, pageCount);
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = searchPOI();
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final PoiResult r = result;
                final int c = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiSearched(r, c);
                        }
                    }
                });
            }
        }, "PoiSearch");
        thread.setDaemon(true);
        thread.start();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Nothing in this stub calls this; AMap calls it with the result of searchPOIIdAsyn, a
         * lookup by id that this stub lacks.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
