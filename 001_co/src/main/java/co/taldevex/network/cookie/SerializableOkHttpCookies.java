/*
 * Makes an OkHttp Cookie storable through Java serialization; both fields are transient, so the
 * cookie is written field by field. writeObject stores the name, value, expiry, domain, path and
 * four flags in order. readObject reads them back in the same order and rebuilds a cookie into
 * clientCookies. getCookies prefers that rebuilt cookie, so one accessor serves both a wrapped
 * instance and a deserialized one.
 */
package co.taldevex.network.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {
	/**
	 * After deserialization this final field stays null, because it is transient and readObject
	 * cannot assign it; the rebuilt cookie goes to clientCookies instead.
	 */
	private transient final Cookie cookies;
	private transient Cookie clientCookies;

	public SerializableOkHttpCookies(Cookie cookies) {
		this.cookies = cookies;
	}

	public Cookie getCookies() {
		Cookie bestCookies = cookies;
		if (clientCookies != null) {
			bestCookies = clientCookies;
		}

		return bestCookies;
	}



	private void writeObject(ObjectOutputStream out) throws IOException {
		// A deserialized instance writes its rebuilt cookie.
		Cookie cookies = getCookies();
		out.writeObject(cookies.name());
		out.writeObject(cookies.value());
		out.writeLong(cookies.expiresAt());
		out.writeObject(cookies.domain());
		out.writeObject(cookies.path());
		out.writeBoolean(cookies.secure());
		out.writeBoolean(cookies.httpOnly());
		out.writeBoolean(cookies.hostOnly());
		out.writeBoolean(cookies.persistent());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		long expiresAt = in.readLong();
		String domain = (String) in.readObject();
		String path = (String) in.readObject();
		boolean httpOnly, secure, hostOnly;
		// Reads must follow the write order exactly (secure, httpOnly, hostOnly, persistent);
		// swapping any two would mix up the flags.
		secure = in.readBoolean();
		httpOnly = in.readBoolean();
		hostOnly = in.readBoolean();
		// persistent flag is written but not needed to rebuild the cookie
		in.readBoolean();

		Cookie.Builder builder = new Cookie.Builder()
				.name(name)
				.value(value)
				.expiresAt(expiresAt);

		// hostOnlyDomain makes the rebuilt cookie match only that exact host, which keeps the flag
		// that was written.
		builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
		builder = builder.path(path);
		builder = secure ? builder.secure() : builder;
		builder = httpOnly ? builder.httpOnly() : builder;
		clientCookies = builder.build();
	}
}
