package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the AMap search stand-in (not in the SDK): where the stand-in's {@code PoiSearch} and {@code Inputtips}
 * get their places. Instead of AMap's servers they read the backend replacement's places list,
 * {@code GET <base>/places/search?keywords=&types=&city=&lat=&lng=&radius=} with the base URL in the system property
 * {@code amap.search.url} (default {@code http://chat.example}). The backend matches the keywords (it knows each
 * place's type); the stand-in then applies the city limit and the search radius itself, computes distances,
 * sorts and pages, so those parts need no server support.
 * <p>
 * Reply: a JSON array, or an object whose {@code data} (or {@code pois}/{@code places}) is one. Each place has
 * {@code name} (or {@code title}), {@code address}, {@code lat}/{@code lng} (or {@code location:{lat,lng}}),
 * and optionally {@code id}, {@code category}, {@code province}, {@code city}, {@code district},
 * {@code businessArea} (or these under {@code ad_info}, as in Tencent's place-search format).
 */
public final class StandInPlaces {

    /** One place of the list. */
    public static final class Place {
        public String id = "";
        public String name = "";
        public String address = "";
        public String category = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String businessArea = "";
        public double lat;
        public double lng;
    }

    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private StandInPlaces() {
    }

    /** Reads the places list (blocking). */
    public static List<Place> fetch(String keywords, String types, String city, LatLonPoint center, int radius) throws AMapException {
        // Places come from this configurable endpoint rather than AMap's search servers, so
        // results depend on what that backend returns.
        String base = System.getProperty("amap.search.url", "http://chat.example");
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpUrl parsed = HttpUrl.parse(base + "/places/search");
        if (parsed == null) {
            throw new AMapException("bad amap.search.url: " + base, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        HttpUrl.Builder url = parsed.newBuilder()
                .addQueryParameter("keywords", keywords == null ? "" : keywords)
                .addQueryParameter("types", types == null ? "" : types)
                .addQueryParameter("city", city == null ? "" : city);
        if (center != null) {
            url.addQueryParameter("lat", String.valueOf(center.getLatitude()))
                    .addQueryParameter("lng", String.valueOf(center.getLongitude()));
        }
        if (radius > 0) {
            url.addQueryParameter("radius", String.valueOf(radius));
        }
        String body;
        try (Response response = HTTP.newCall(new Request.Builder().url(url.build()).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new AMapException("HTTP " + response.code(), AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL);
            }
            body = response.body().string();
        } catch (SocketTimeoutException e) {
            throw new AMapException(String.valueOf(e), AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION);
        } catch (UnknownHostException e) {
            throw new AMapException(String.valueOf(e), AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
        } catch (IOException e) {
            throw new AMapException(String.valueOf(e), AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
        }
        try {
            return parse(body);
        } catch (Exception e) {
            throw new AMapException("bad places reply: " + e, AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL);
        }
    }

    private static List<Place> parse(String body) throws Exception {
        String text = body.trim();
        JSONArray array;
        if (text.startsWith("[")) {
            array = new JSONArray(text);
        } else {
            JSONObject root = new JSONObject(text);
            array = root.optJSONArray("data");
            if (array == null) {
                array = root.optJSONArray("pois");
            }
            if (array == null) {
                array = root.optJSONArray("places");
            }
        }
        List<Place> places = new ArrayList<>();
        if (array == null) {
            return places;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            JSONObject location = o.optJSONObject("location");
            JSONObject ad = o.optJSONObject("ad_info");
            Place p = new Place();
            p.id = first(o, "id", "poiId", "uid");
            p.name = first(o, "name", "title");
            p.address = first(o, "address", "snippet");
            p.category = first(o, "category", "type");
            p.province = first(o, "province");
            p.city = first(o, "city");
            p.district = first(o, "district", "adName");
            p.businessArea = first(o, "businessArea");
            if (ad != null) {
                p.province = p.province.isEmpty() ? ad.optString("province", "") : p.province;
                p.city = p.city.isEmpty() ? ad.optString("city", "") : p.city;
                p.district = p.district.isEmpty() ? ad.optString("district", "") : p.district;
            }
            if (location != null) {
                p.lat = location.optDouble("lat", 0);
                p.lng = location.optDouble("lng", 0);
            } else {
                p.lat = o.optDouble("lat", o.optDouble("latitude", 0));
                p.lng = o.optDouble("lng", o.optDouble("longitude", o.optDouble("lon", 0)));
            }
            if (p.id.isEmpty()) {
                p.id = String.valueOf(i + 1);
            }
            places.add(p);
        }
        return places;
    }

    private static String first(JSONObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.isNull(key)) {
                return String.valueOf(o.opt(key));
            }
        }
        return "";
    }

    /**
     * An empty city matches everything, and so does a place with no administrative names; otherwise the city
     * (name like "北京" or "北京市") must match its province, city or district.
     */
    public static boolean matchesCity(Place p, String city) {
        String c = trimSuffix(city);
        if (c.isEmpty() || (p.province.isEmpty() && p.city.isEmpty() && p.district.isEmpty())) {
            return true;
        }
        for (String name : new String[]{p.province, p.city, p.district}) {
            String n = trimSuffix(name);
            if (!n.isEmpty() && (n.contains(c) || c.contains(n))) {
                return true;
            }
        }
        return false;
    }

    private static String trimSuffix(String name) {
        if (name == null) {
            return "";
        }
        String n = name.trim();
        if (n.length() > 1 && (n.endsWith("市") || n.endsWith("省"))) {
            n = n.substring(0, n.length() - 1);
        }
        return n;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
