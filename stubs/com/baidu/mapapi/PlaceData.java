// Not a Baidu SDK class: the data behind the Baidu SDK stand-ins. The named places that POI search
// finds, that the location device names its position after and that routes run between, read once
// from the places file shipped in stubs/ (places.tsv: name, city, city code, district, street,
// street number, latitude, longitude; tab-separated, '#' lines are comments), which the build
// puts on the class path.
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceData {

    public static final class Place {
        public final String name;
        public final String city;
        public final String cityCode;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final LatLng location;

        Place(String[] f) {
            name = f[0];
            city = f[1];
            cityCode = f[2];
            district = f[3];
            street = f[4];
            streetNumber = f[5];
            location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
        }

        /** The address as the SDK writes it in results: district, street and number. */
        public String address() {
            return district + street + streetNumber;
        }
    }

    private static List<Place> places;

    private PlaceData() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = open();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    if (f.length >= 8) {
                        list.add(new Place(f));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places file for the Baidu SDK stand-ins not readable", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    private static InputStream open() throws IOException {
        InputStream in = PlaceData.class.getResourceAsStream("/places.tsv");
        if (in == null) {
            throw new IOException("no /places.tsv on the class path");
        }
        return in;
    }

    /** True when both name the same city, written with or without the trailing 市. */
    public static boolean sameCity(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return stripCity(a.trim()).equals(stripCity(b.trim()));
    }

    private static String stripCity(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** The place nearest to the given point, or null when there are none. */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double d = DistanceUtil.getDistance(point, place.location);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }
}
