package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code MapView}, which loads map tiles from AMap's
 * servers. This plain View loads nothing: it draws a blank map background, the markers of its {@link AMap}
 * (their icons, and the title of a marker whose info window is shown) and the user's position, placed by a
 * Web-Mercator projection around the camera. The lifecycle calls drive the location source as the SDK does:
 * resume re-activates it, pause and destroy deactivate it.
 */
public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, whereas the AMap SDK's MapView must get onCreate before use and
     * restores its state from the Bundle.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.activateSource();
    }

    public void onPause() {
        map.deactivateSource();
    }

    /**
     * Writes nothing to the Bundle, unlike the AMap SDK, which saves the map's state there.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.deactivateSource();
    }

    /** Mercator x of a longitude in 256-unit tiles at {@code zoom}. */
    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    /** Mercator y of a latitude in 256-unit tiles at {@code zoom}. */
    static double worldY(double latitude, float zoom) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * 256 * Math.pow(2, zoom);
    }

    private float screenX(double longitude) {
        float zoom = map.getCameraPosition().zoom;
        float density = getResources().getDisplayMetrics().density;
        return (float) ((worldX(longitude, zoom) - worldX(map.getCameraPosition().target.longitude, zoom)) * density) + getWidth() / 2f;
    }

    private float screenY(double latitude) {
        float zoom = map.getCameraPosition().zoom;
        float density = getResources().getDisplayMetrics().density;
        return (float) ((worldY(latitude, zoom) - worldY(map.getCameraPosition().target.latitude, zoom)) * density) + getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // A flat colour stands in for the map tiles that the AMap SDK loads and draws.
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));

        Location me = map.getMyLocation();
        if (me != null) {
            MyLocationStyle style = map.myLocationStyle();
            float x = screenX(me.getLongitude());
            float y = screenY(me.getLatitude());
            float radius = Math.max(12 * density, me.getAccuracy() * density / 4);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getStrokeWidth() * density);
            paint.setColor(style.getStrokeColor());
            canvas.drawCircle(x, y, radius, paint);
            drawIcon(canvas, style.getMyLocationIcon(), x, y, 0.5f, 0.5f, Color.rgb(0x1E, 0x88, 0xE5));
        }

        for (Marker marker : map.markers()) {
            MarkerOptions o = marker.getOptions();
            LatLng p = o.getPosition();
            if (p == null) {
                continue;
            }
            float x = screenX(p.longitude);
            float y = screenY(p.latitude);
            RectF box = drawIcon(canvas, o.getIcon(), x, y, o.getAnchorU(), o.getAnchorV(), Color.rgb(0xE5, 0x39, 0x35));
            // Only the title is drawn, unlike the AMap SDK's default info window, which also shows
            // the snippet.
            if (marker.isInfoWindowShown() && o.getTitle() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(14 * density);
                float tw = paint.measureText(o.getTitle());
                float pad = 6 * density;
                RectF bubble = new RectF(x - tw / 2 - pad, box.top - 14 * density - 3 * pad, x + tw / 2 + pad, box.top - pad);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(bubble, pad, pad, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(o.getTitle(), bubble.left + pad, bubble.bottom - pad - paint.descent(), paint);
            }
        }
    }

    /** Draws the icon (or a plain dot) anchored at (x, y) and returns the box it covers. */
    private RectF drawIcon(Canvas canvas, BitmapDescriptor descriptor, float x, float y, float u, float v, int dotColor) {
        Bitmap bitmap = descriptor != null ? descriptor.getBitmap(getResources()) : null;
        if (bitmap != null) {
            float left = x - bitmap.getWidth() * u;
            float top = y - bitmap.getHeight() * v;
            canvas.drawBitmap(bitmap, left, top, null);
            return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        }
        float r = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dotColor);
        canvas.drawCircle(x, y, r, paint);
        return new RectF(x - r, y - r, x + r, y + r);
    }
}
