/*
 * Adapts a PersistentCookieStore to OkHttp's CookieJar. Each response cookie is stored under its
 * URL, and each request gets the store's cookies for that URL. The store is fixed at construction
 * and exposed through a getter, and removeAll empties it.
 */
package co.taldevex.network.cookie;

import android.support.annotation.NonNull;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
	private final PersistentCookieStore cookieStore;

	public PersistentCookieJar(PersistentCookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public PersistentCookieStore getCookieStore() {
		return cookieStore;
	}

	@Override
	public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
		if (cookies.size() > 0) {
			for (Cookie item : cookies) {
				cookieStore.add(url, item);
			}
		}
	}

	@Override
	public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
		return cookieStore.get(url);
	}

	public void removeAll(){
		cookieStore.clear();
	}
}
