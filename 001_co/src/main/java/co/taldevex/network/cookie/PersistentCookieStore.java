/*
 * Cookies sit in memory in a map from host to a map from name to cookie, and each one is mirrored
 * in the "CookiePrefsFile" preferences under the key "host|name", serialised through
 * SerializableOkHttpCookies and Base64. The constructor reloads every stored entry into memory;
 * add updates both copies, get filters one host's cookies by expiry and URL match, and clear
 * empties both. The public methods are synchronized on the store.
 */
package co.taldevex.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by host, kept in memory and in preferences so a session outlives the process.
 */
public class PersistentCookieStore {

    private static final String PREFS = "CookiePrefsFile";

    private final SharedPreferences preferences;
    /**
     * Keyed by cookie name within a host, so a newer cookie with the same name replaces the older
     * one.
     */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // An entry that does not decode is skipped but left in the preferences.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Cookie cookie = decode((String) entry.getValue());
            if (cookie != null) {
                // The host is the part of the key before the first '|', as add builds it: key
                // "a|sid" gives host "a".
                hostCookies(entry.getKey().substring(0, entry.getKey().indexOf('|'))).put(cookie.name(), cookie);
            }
        }
    }

    /**
     * Creates the inner map on first use, so asking about an unknown host leaves an empty entry
     * for it.
     */
    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new HashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String key = url.host() + "|" + cookie.name();
        // An already expired cookie, which is how a server deletes one, removes any stored cookie
        // of that name instead of being kept.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            hostCookies(url.host()).remove(cookie.name());
            preferences.edit().remove(key).apply();
        } else {
            hostCookies(url.host()).put(cookie.name(), cookie);
            preferences.edit().putString(key, encode(cookie)).apply();
        }
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : hostCookies(url.host()).values()) {
            // Expired cookies are skipped here but stay stored until replaced or cleared; matches
            // checks the cookie's domain, path and secure flag against the URL.
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized void clear() {
        cookies.clear();
        preferences.edit().clear().apply();
    }

    /**
     * Returns null when serialisation fails.
     */
    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(new SerializableOkHttpCookies(cookie));
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any failure, such as bad Base64 or an object of another class, gives null, which the
     * constructor skips.
     */
    private static Cookie decode(String value) {
        try {
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            return ((SerializableOkHttpCookies) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject()).getCookies();
        } catch (Exception e) {
            return null;
        }
    }
}
