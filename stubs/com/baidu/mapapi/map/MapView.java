// Stand-in for the Baidu map SDK's MapView: a plain view that draws the overlays of its BaiduMap
// (lines, marker images, the info window) over a plain background, fitted to the region the map
// was told to show (or to all overlays). No tiles, no gestures beyond tapping a marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Places every overlay by a flat projection, with longitude scaled by the cosine of the shown
 * region's middle latitude, whereas the SDK's MapView uses a Mercator projection, so on a tall
 * region the positions here differ from the SDK's.
 */
public class MapView extends View {
    private static final int DEFAULT_BACKGROUND = 0xfff5f3f0;
    private static String customStylePath;
    private static boolean customEnabled;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    // Projection of the last draw: degrees to pixels.
    private double west, north, scaleX, scaleY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A style file; while custom styles are enabled its "land" colour is the map's background. */
    public static void setCustomMapStylePath(String path) {
        customStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        customEnabled = enable;
    }

    public BaiduMap getMap() {
        return map;
    }

    // This view has no renderer or tiles to pause, resume or release: it draws when invalidated.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(map::onLoaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor());
        List<Overlay> overlays = new ArrayList<>(map.getOverlays());
        InfoWindow window = map.getInfoWindow();
        if (!project(overlays, window)) {
            return;
        }
        Collections.sort(overlays, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.isFocus() ? line.getWidth() * 1.5f : line.getWidth());
                List<LatLng> points = line.getPoints();
                for (int i = 1; i < points.size(); i++) {
                    canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
                }
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Bitmap bitmap = marker.getIcon().getBitmap();
                float px = x(marker.getPosition());
                float py = y(marker.getPosition());
                canvas.save();
                // The image's bottom centre sits on the point; the SDK turns it counter-clockwise.
                canvas.rotate(-marker.getRotate(), px, py);
                canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2f, py - bitmap.getHeight(), null);
                canvas.restore();
            }
        }
        if (window != null) {
            View v = window.getView();
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            canvas.save();
            canvas.translate(x(window.getPosition()) - v.getMeasuredWidth() / 2f,
                    y(window.getPosition()) + window.getYOffset() - v.getMeasuredHeight());
            v.draw(canvas);
            canvas.restore();
        }
    }

    /** Sets the projection so the shown region fills the view; false when there is nothing to show. */
    private boolean project(List<Overlay> overlays, InfoWindow window) {
        LatLngBounds bounds = map.getBounds();
        if (bounds == null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : overlays) {
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                } else if (overlay instanceof Polyline) {
                    for (LatLng p : ((Polyline) overlay).getPoints()) {
                        builder.include(p);
                    }
                }
            }
            if (window != null) {
                builder.include(window.getPosition());
            }
            bounds = builder.build();
        }
        if (bounds == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Keep the map's proportions: a degree of longitude is cos(latitude) of a degree of latitude.
        double midLat = Math.toRadians((bounds.northeast.latitude + bounds.southwest.latitude) / 2);
        double spanX = Math.max((bounds.northeast.longitude - bounds.southwest.longitude) * Math.cos(midLat), 0.002);
        double spanY = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 0.002);
        float pad = Math.min(getWidth(), getHeight()) * 0.15f;
        double scale = Math.min((getWidth() - 2 * pad) / spanX, (getHeight() - 2 * pad) / spanY);
        scaleX = scale * Math.cos(midLat);
        scaleY = scale;
        double centerLng = (bounds.northeast.longitude + bounds.southwest.longitude) / 2;
        double centerLat = (bounds.northeast.latitude + bounds.southwest.latitude) / 2;
        west = centerLng - getWidth() / 2.0 / scaleX;
        north = centerLat + getHeight() / 2.0 / scaleY;
        return true;
    }

    private float x(LatLng p) {
        return (float) ((p.longitude - west) * scaleX);
    }

    private float y(LatLng p) {
        return (float) ((north - p.latitude) * scaleY);
    }

    private int backgroundColor() {
        if (customEnabled && customStylePath != null) {
            try {
                String style = new String(Files.readAllBytes(new File(customStylePath).toPath()), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"featureType\"\\s*:\\s*\"land\"[^}]*?\"color\"\\s*:\\s*\"(#[0-9a-fA-F]{6,8})\"").matcher(style);
                if (m.find()) {
                    return Color.parseColor(m.group(1));
                }
            } catch (Exception ignored) {
                // An unreadable style leaves the default look, as the SDK does.
            }
        }
        return DEFAULT_BACKGROUND;
    }

    /** A tap on a marker's image goes to the map's marker click listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && scaleX > 0) {
            BaiduMap.OnMarkerClickListener listener = map.getMarkerClickListener();
            List<Overlay> overlays = map.getOverlays();
            for (int i = overlays.size() - 1; i >= 0 && listener != null; i--) {
                if (overlays.get(i) instanceof Marker) {
                    Marker marker = (Marker) overlays.get(i);
                    Bitmap bitmap = marker.getIcon().getBitmap();
                    float px = x(marker.getPosition());
                    float py = y(marker.getPosition());
                    if (Math.abs(event.getX() - px) <= bitmap.getWidth() / 2f
                            && event.getY() <= py && event.getY() >= py - bitmap.getHeight()) {
                        listener.onMarkerClick(marker);
                        return true;
                    }
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
