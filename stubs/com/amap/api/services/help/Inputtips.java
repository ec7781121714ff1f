package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AMap search ({@code com.amap.api:search}, not served, a remote service) {@code Inputtips}: input
 * suggestions from the backend replacement's places list (see {@link StandInPlaces}): up to 10 places the backend
 * matches to the text, limited to the query's city when {@code setCityLimit(true)}, nearest
 * to the query's location first. {@link #requestInputtipsAsyn()} answers on the main thread with code 1000, or
 * an empty list and the AMapException code on failure.
 */
public class Inputtips {

    private static final int MAX_TIPS = 10;

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        // The context is not kept or used in this stub; AMap's class uses it to read the app key.
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public List<Tip> requestInputtips() throws AMapException {
        final LatLonPoint at = query.getLocation();
        String city = query.getCityLimit() ? query.getCity() : null;
        List<StandInPlaces.Place> places = StandInPlaces.fetch(query.getKeyword(), null, city, at, 0);
        List<StandInPlaces.Place> matches = new ArrayList<>();
        for (StandInPlaces.Place p : places) {
            if (StandInPlaces.matchesCity(p, city)) {
                matches.add(p);
            }
        }
        if (at != null) {
            Collections.sort(matches, new Comparator<StandInPlaces.Place>() {
                @Override
                public int compare(StandInPlaces.Place a, StandInPlaces.Place b) {
                    return Double.compare(
                            StandInPlaces.distance(at.getLatitude(), at.getLongitude(), a.lat, a.lng),
                            StandInPlaces.distance(at.getLatitude(), at.getLongitude(), b.lat, b.lng));
                }
            });
        }
        List<Tip> tips = new ArrayList<>();
        for (int i = 0; i < matches.size() && i < MAX_TIPS; i++) {
            StandInPlaces.Place p = matches.get(i);
            String district = p.province + (p.city.equals(p.province) ? "" : p.city) + p.district;
            tips.add(new Tip(p.id, p.name, district, p.address, new LatLonPoint(p.lat, p.lng)));
        }
        return tips;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener l = listener;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    tips = requestInputtips();
                } catch (AMapException e) {
                    tips = new ArrayList<>();
                    code = e.getErrorCode();
                }
                final List<Tip> t = tips;
                final int c = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onGetInputtips(t, c);
                        }
                    }
                });
            }
        }, "Inputtips");
        thread.setDaemon(true);
        thread.start();
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
