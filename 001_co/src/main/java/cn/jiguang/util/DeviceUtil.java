/*
 * Static helpers that gather device facts, keep a stable per-device identifier, check the app's
 * manifest and permissions, and manage the wake lock, the heartbeat alarm and a receiver
 * registered at runtime. Every log text, preference key, intent action and permission name comes
 * from the strings table, which the static initializer fills through decode before any method can
 * run. getOrGenerateId and getDeviceId each walk a chain of identifier sources and copy a found
 * value back into the sources that lacked it, while checkIdConsistency compares the current IMEI,
 * Android ID and MAC with a cached identity and calls clearIds on a mismatch. checkPushEnvironment
 * validates services, receivers and permissions and may fall back to registerPushReceiver, and
 * acquireWakeLock and releaseWakeLock share wakeLockStartTime to log how long the lock was held.
 */
package cn.jiguang.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.jiguang.core.CoreGlobals;
import cn.jiguang.core.config.ConfigManager;
import cn.jiguang.core.heartbeat.HeartbeatHelper;
import cn.jiguang.core.service.ServiceHelper;
import cn.jiguang.core.service.WakeLockHolder;
import cn.jiguang.core.storage.Config;
import cn.jiguang.core.storage.DeviceIdentity;
import cn.jiguang.core.storage.IdStore;
import cn.jiguang.log.Logger;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceUtil {
	/**
	 * Receiver instance registered by registerPushReceiver when the manifest offers none; non-null
	 * means runtime registration already happened, and unregisterPushReceiver sets it back to
	 * null.
	 */
	private static PushReceiver pushReceiver;
	/**
	 * Literals indexed by position and filled once in the static initializer; index 2 is the tag
	 * passed to every Logger call in this class.
	 */
	private static final String[] strings;
	/**
	 * Records which identifier source getOrGenerateId used last, stored as the matching IdSource
	 * constant minus one; the static initializer starts it at 1.
	 */
	public static int registrationStatus;
	/**
	 * Prefixes that make isValidId reject an id that equals or starts with any of them.
	 */
	private static List<String> blockedPrefixes;
	/**
	 * Wall-clock millis at which acquireWakeLock last acquired the lock; releaseWakeLock subtracts
	 * it from the current time for its log and resets it to zero.
	 */
	private static long wakeLockStartTime;

	/**
	 * Permissions whose absence makes checkPushEnvironment return false; that method appends the
	 * package permission here on every call with push enabled, so repeated calls add the same
	 * entry again.
	 */
	private static final ArrayList<String> REQUIRED_PERMISSIONS;

	/**
	 * Permissions whose absence only logs a warning in checkPushEnvironment.
	 */
	private static final ArrayList<String> RECOMMENDED_PERMISSIONS;

	/**
	 * Permissions that are also only warned about, with an extra suffix in the message; the entry
	 * taken from index 48 is the same permission the MAC lookups check.
	 */
	private static final ArrayList<String> OPTIONAL_PERMISSIONS;

	// Decodes the obfuscated string table and the permission lists.
	static {
		// Holds 167 entries, one for each slot of the decoded table; its length must match the
		// array built next or the loop runs past its end.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", ""
		};
		// Each slot is decoded in order, so strings[i] is always the decoded form of encoded[i].
		String[] decoded = new String[167];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		// Published only after every slot is filled, which lets later lines of this initializer,
		// such as the OPTIONAL_PERMISSIONS entry, read from it.
		strings = decoded;
		registrationStatus = 1;

		// The list is stored in the field before it is filled; isValidId reads it through that
		// field.
		ArrayList<String> prefixes = new ArrayList<String>();
		blockedPrefixes = prefixes;
		prefixes.add(decode(""));
		prefixes.add(decode(""));
		prefixes.add(decode(""));
		prefixes.add(decode(""));

		// Zero means no acquisition time is recorded yet.
		wakeLockStartTime = 0L;
		REQUIRED_PERMISSIONS = new ArrayList<String>();
		RECOMMENDED_PERMISSIONS = new ArrayList<String>();
		REQUIRED_PERMISSIONS.add(decode(""));
		REQUIRED_PERMISSIONS.add(decode(""));
		REQUIRED_PERMISSIONS.add(decode(""));
		RECOMMENDED_PERMISSIONS.add(decode(""));
		RECOMMENDED_PERMISSIONS.add(decode(""));

		OPTIONAL_PERMISSIONS = new ArrayList<String>();
		OPTIONAL_PERMISSIONS.add(decode(""));
		OPTIONAL_PERMISSIONS.add(decode(""));
		OPTIONAL_PERMISSIONS.add(decode(""));
		// Reuses an already decoded slot instead of decoding a literal, so it has to stay below
		// the assignment of strings.
		OPTIONAL_PERMISSIONS.add(strings[48]);
	}

	// Reverses the XOR obfuscation of a string literal.
	private static String decode(String value) {
		// XORs each char with a key picked by its position modulo 5 from the cycle 103, 121, 18,
		// 126, 110; position 7, for example, gives 7 % 5 = 2 and key 18, and running the same
		// cycle twice gives back the input.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		// Interning makes equal decoded values share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Registers pushReceiver in code for five filters: two plain actions, two that also need the
	 * data scheme strings[155], and one at SYSTEM_HIGH_PRIORITY limited to this package's
	 * category. It returns true on success or when a receiver is already held, and false when
	 * registration throws.
	 */
	private static boolean registerPushReceiver(Context context) {
		Logger.detail(strings[2], strings[154]);

		try {
			// A held instance means the filters are already registered, so the method returns
			// early and never registers them twice.
			if (pushReceiver != null) {
				Logger.info(strings[2], strings[152]);
				return true;
			}
			pushReceiver = new PushReceiver();

			context.registerReceiver(pushReceiver, new IntentFilter(strings[147]));
			context.registerReceiver(pushReceiver, new IntentFilter(strings[153]));

			IntentFilter addedFilter = new IntentFilter(strings[151]);
			addedFilter.addDataScheme(strings[155]);
			IntentFilter removedFilter = new IntentFilter(strings[150]);
			removedFilter.addDataScheme(strings[155]);

			context.registerReceiver(pushReceiver, addedFilter);
			context.registerReceiver(pushReceiver, removedFilter);

			IntentFilter filter = new IntentFilter(strings[148]);
			// High priority lets this receiver run before lower-priority receivers of the same
			// ordered broadcast.
			filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			// The category restricts the filter to intents that carry this package's name, the
			// same category broadcastAction and showNotification add.
			filter.addCategory(context.getPackageName());
			context.registerReceiver(pushReceiver, filter);

			return true;
		} catch (Exception e) {
			Logger.error(strings[2], new StringBuilder(strings[149]).append(e.getMessage()).toString());
		}

		return false;
	}

	/**
	 * Masks off sign extension, so (byte) -1 gives 255 and (byte) 127 stays 127.
	 */
	public static int toUnsignedInt(byte value) {
		return value & 0xFF;
	}

	/**
	 * Joins the pixel width and height from the display metrics; strings[157] is returned only
	 * when the metrics object is null.
	 */
	public static String getScreenResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		if (metrics != null) {
			return metrics.widthPixels + "" + metrics.heightPixels;
		}
		return strings[157];
	}

	/**
	 * Builds one record of OS release with SDK level, model, a property value, device name, stored
	 * info, platform, an APK path flag and screen resolution, with strings[100] after each field.
	 */
	public static String getDeviceInfo(Context context, String platform) {
		int apkPathFlag = 0;

		String sysVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
		String deviceModel = Build.MODEL;
		String simInfo = PropertyUtil.getOrDefault(context, strings[104], strings[101]);
		String deviceName = Build.DEVICE;
		// Empty fields become a single space so every slot stays present between separators.
		if (TextUtils.isEmpty(deviceModel)) deviceModel = " ";
		if (TextUtils.isEmpty(deviceName)) deviceName = " ";

		if (TextUtils.isEmpty(simInfo)) simInfo = " ";
		String deviceId = Config.getStoredInfo(" ");
		String infoStr = sysVersion + strings[100] + deviceModel + strings[100] + simInfo + strings[100] + deviceName + strings[100] + deviceId + strings[100] + platform + strings[100];

		String apkPath = context.getApplicationInfo().sourceDir;
		if (!StringUtil.isEmpty(apkPath)) {
			Logger.debug(strings[2], new StringBuilder(strings[97]).append(apkPath).toString());
			// The flag is 1 only for an APK path starting with strings[103]; a strings[98] prefix
			// or any other path leaves it 0, and only the last case is logged.
			if (apkPath.startsWith(strings[103])) {
				apkPathFlag = 1;
			} else if (apkPath.startsWith(strings[98])) {
			} else {
				Logger.detail(strings[2], strings[102]);
			}
		} else {
			Logger.failure(strings[2], strings[99]);
		}

		// Keeps the flag strictly 0 or 1 before it is appended.
		apkPathFlag = apkPathFlag == 0 ? 0 : 1;

		return infoStr + apkPathFlag + strings[100] + getScreenResolution(context);
	}

	/**
	 * Hashes with the digest named by strings[0] and returns lowercase hex, or "" if hashing
	 * fails. Each char is cut to its low 8 bits before hashing, so text beyond Latin-1 gives a
	 * different result than md5Utf8 gives for the same text.
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance(strings[0]);

			char[] chars = text.toCharArray();
			byte[] bytes = new byte[chars.length];
			for (int i = 0; i < chars.length; i++) {
				bytes[i] = (byte) chars[i];
			}

			// Hex digits are appended per byte through Integer.toHexString of the unsigned value.
			byte[] hash = digest.digest(bytes);

			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				int b = hash[i] & 0xFF;
				if (b < 16) {
					hex.append("");
				}
				hex.append(Integer.toHexString(b));
			}
			return hex.toString();
		} catch (Exception e) {
			Logger.debug(strings[2], strings[1]);
		}

		return "";
	}

	/**
	 * Same hex output as md5, taken over the given bytes without any char conversion.
	 */
	public static String md5Bytes(byte[] data) {
		try {
			byte[] hash = MessageDigest.getInstance(strings[0]).digest(data);
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				int b = hash[i] & 0xFF;
				if (b < 16) {
					hex.append("");
				}
				hex.append(Integer.toHexString(b));
			}
			return hex.toString();
		} catch (Exception e) {
			Logger.debug(strings[2], strings[1]);
		}

		return "";
	}

	/**
	 * Same as md5, but the text is first encoded with the charset named by strings[39], so every
	 * char counts fully.
	 */
	public static String md5Utf8(String text) {
		try {
			byte[] hash = MessageDigest.getInstance(strings[0]).digest(text.getBytes(strings[39]));

			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				int b = hash[i] & 0xFF;
				if (b < 16) {
					hex.append("");
				}
				hex.append(Integer.toHexString(b));
			}
			return hex.toString();
		} catch (Exception e) {
			Logger.debug(strings[2], strings[1]);
		}

		return "";
	}

	/**
	 * Runs the command and returns each line of its standard output, or null if the process cannot
	 * be started or reading fails midway.
	 */
	public static ArrayList<String> runCommand(String[] command) {
		int failed = 0;
		ArrayList<String> lines = new ArrayList<String>();
		Process process;
		try {
			process = Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			// A command that cannot be started gives null, not an empty list, so callers can tell
			// it apart from a command with no output.
			return null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				Logger.debug(strings[2], new StringBuilder(strings[135]).append(line).toString());
				lines.add(line);
			}
		} catch (Exception e) {
			// A read failure discards the lines gathered so far; the method returns null after the
			// reader is closed.
			failed = 1;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (failed != 0) {
			return null;
		}

		Logger.debug(strings[2], new StringBuilder(strings[134]).append(lines).toString());

		return lines;
	}

	/**
	 * Lists the class names of receivers that resolve the intent, keeping only those whose package
	 * holds the permission when one is given. Errors end the scan and return whatever was
	 * collected before them.
	 */
	private static List<String> getReceiverNames(Context context, Intent intent, String permission) {
		ArrayList<String> names = new ArrayList<String>();
		try {
			List receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);

			PackageManager packageManager = context.getPackageManager();
			Iterator iterator = receivers.iterator();
			while (iterator.hasNext()) {
				ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (activityInfo != null) {
					String name = resolveInfo.activityInfo.name;
					if (!TextUtils.isEmpty(name)) {
						int permitted = 1;
						if (!TextUtils.isEmpty(permission)) {
							// With no permission named, every receiver with a non-empty name
							// passes.
							permitted = packageManager.checkPermission(permission, resolveInfo.activityInfo.packageName) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
						}

						if (permitted != 0) {
							names.add(name);
						}
					}
				}
			}

		} catch (Throwable t) {
		}

		return names;
	}

	/**
	 * Returns, in input order, the entries hasPermission reports as not granted. Only indexes 0 to
	 * 3 are read, so the array must have at least four entries.
	 */
	public static List<String> filterDeniedPermissions(Context context, String[] permissions) {
		ArrayList<String> denied = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			String permission = permissions[i];
			boolean has = hasPermission(context, permission);
			if (!has) {
				denied.add(permission);
			}
		}
		return denied;
	}

	/**
	 * Wraps a non-empty value in a JSON object together with its type and the Config timestamp
	 * under keys strings[21], strings[19] and strings[20]; null or empty input, or a put failure,
	 * gives null.
	 */
	public static JSONObject buildStringInfo(String type, String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			json.put(strings[21], value);
			json.put(strings[19], type);
			json.put(strings[20], Config.getTimestamp());
		} catch (Exception e) {
			Logger.failure(strings[2], e.getMessage());
			return null;
		}
		return json;
	}

	/**
	 * Same layout as buildStringInfo with an array value; an empty array gives null.
	 */
	public static JSONObject buildArrayInfo(String type, JSONArray values) {
		if (values == null || values.length() == 0) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			json.put(strings[21], values);
			json.put(strings[19], type);
			json.put(strings[20], Config.getTimestamp());
		} catch (Exception e) {
			Logger.failure(strings[2], e.getMessage());
			return null;
		}
		return json;
	}

	/**
	 * Releases the lock kept in WakeLockHolder when it is held, logs how long it was held and
	 * resets the start time. A lock that is not held is only logged, and the lock object stays in
	 * the holder.
	 */
	public static void releaseWakeLock() {
		try {
			PowerManager.WakeLock wakeLock = WakeLockHolder.getInstance().getWakeLock();
			if (wakeLock != null) {
				if (wakeLock.isHeld()) {
					try {
						wakeLock.release();
						// If acquireWakeLock never set the start time, it is zero and the logged
						// figure is the full epoch time.
						long heldMillis = System
								.currentTimeMillis() - wakeLockStartTime;
						wakeLockStartTime = 0L;
						Logger.trace(strings[2], new StringBuilder(strings[54]).append(heldMillis).toString());
					} catch (RuntimeException e) {
						Logger.debugWithError(strings[2], strings[50], e);
					}
				} else {
					Logger.trace(strings[2], strings[52]);
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger.debug(strings[2], strings[51]);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(strings[2], strings[53]);
		}
	}

	/**
	 * Only apps whose signing certificate passes isSignedByVendor get past the first check. With
	 * PushReceiver resolvable or declared, it posts an ongoing notification that cannot be cleared
	 * and whose tap broadcasts the message back to PushReceiver; otherwise the message goes to
	 * MessageRunnable on the main looper.
	 */
	public static void showNotification(final Context context, String message, int type) {
		if (!isSignedByVendor(context)) {
			Logger.trace(strings[2], strings[142]);
			return;
		}
		if (isReceiverRegistered(context, PushReceiver.class)) {
			Logger.debug(strings[2], strings[145]);

			Intent intent = new Intent(context, PushReceiver.class);

			intent.setAction(strings[139]);
			intent.addCategory(context.getPackageName());
			intent.putExtra(strings[140], true);
			intent.putExtra(strings[141], message);
			intent.putExtra(strings[19], -1);
			// Request code 0 with FLAG_UPDATE_CURRENT means every such notification shares one
			// PendingIntent, whose extras carry the latest message.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(strings[146]);

			int icon;
			try {
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
				icon = applicationInfo.icon;
			} catch (Throwable t) {
				Logger.notice(strings[2], strings[136], t);
				// A built-in system icon is used when the app's own icon cannot be read.
				icon = android.R.drawable.ic_menu_share;
			}

			String title = strings[144];
			String text = strings[137];

			long when = System.currentTimeMillis();
			Notification notification;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				notification = new Notification(icon, message, when);
				notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
				try {
					// The older API call is made by reflection with the method and class names
					// from the table; if it fails, the error is printed and the notification is
					// still posted without that content.
					Class notificationClass = Class.forName(strings[138]);
					Method method = notificationClass.getDeclaredMethod(strings[143], Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);

					method.invoke(notification, context, title, text, pendingIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// On newer levels the builder sets the same title, text, icon, ticker and tap
				// intent directly.
				notification = new Notification.Builder(context.getApplicationContext()).setContentTitle(title).setContentText(text).setContentIntent(pendingIntent).setSmallIcon(icon).setTicker(message).setWhen(when).getNotification();

				notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			}

			if (notification != null) {
				// The id is the message's hashCode, so posting the same text replaces the earlier
				// notification, while different text adds a new one.
				notificationManager.notify(message.hashCode(), notification);
			}
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new MessageRunnable(context, message));
		}
	}

	/**
	 * Adds the app key to the caller's bundle under strings[93], restricts the broadcast to this
	 * package's category and sends it; null extras only log a fatal message and nothing is sent.
	 */
	public static void broadcastAction(Context context, String action, Bundle extras) {
		if (extras != null) {
			Intent intent = new Intent(action);
			try {
				extras.putString(strings[93], IdStore.getAppKey(context));
				intent.putExtras(extras);
				intent.addCategory(context.getPackageName());

				context.sendBroadcast(intent);
			} catch (Throwable t) {
				Logger.error(strings[2], new StringBuilder(strings[96]).append(t.getMessage()).append(strings[94]).append(action).toString());

				// If sending throws, broadcastToReceivers retries with explicit intents, but that
				// path acts only when the action is strings[124].
				broadcastToReceivers(context, intent, null);
			}
		} else {
			Logger.fatal(strings[2], strings[95]);
		}
	}

	/**
	 * Always broadcasts, even when key is null; the bundle then holds only the app key that
	 * broadcastAction adds.
	 */
	public static void broadcastExtra(Context context, String action, String key, String value) {
		Bundle extras = new Bundle();
		if (key != null) {
			extras.putString(key, value);
		}
		broadcastAction(context, action, extras);
	}

	/**
	 * Resolves an explicit intent for the class first and, when nothing resolves or the query
	 * throws, falls back to scanning the manifest receivers with isComponentDeclared.
	 */
	private static boolean isReceiverRegistered(Context context, Class<?> receiverClass) {
		boolean registered;
		try {
			List receivers = context.getPackageManager().queryBroadcastReceivers(new Intent(context, receiverClass), 0);
			registered = !receivers.isEmpty();
		} catch (Throwable t) {
			registered = false;
		}

		if (!registered) {
			registered = isComponentDeclared(context, receiverClass);
		}

		return registered;
	}

	/**
	 * Returns true when a receiver in this package that answers the action has exactly the given
	 * class name; query errors are logged and give false.
	 */
	private static boolean isReceiverActionRegistered(Context context, String receiverName, String action) {
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent(action);
			intent.setPackage(context.getPackageName());
			List receivers = packageManager.queryBroadcastReceivers(intent, 0);
			Iterator iterator = receivers.iterator();
			while (iterator.hasNext()) {
				ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (activityInfo != null &&
						activityInfo.name.equals(receiverName)) {
					return true;
				}
			}
		} catch (Throwable t) {
			Logger.error(strings[2], new StringBuilder(strings[166]).append(t.getMessage()).toString());
		}

		return false;
	}

	/**
	 * With either MAC empty, the result depends only on the Android IDs; otherwise both must
	 * match, with MACs compared ignoring case, so "AA:BB" equals "aa:bb". The current Android ID
	 * must be non-null, which checkIdConsistency ensures.
	 */
	private static boolean checkCachedIdentity(String androidId, String cachedAndroidId, String mac, String cachedMac) {
		if (StringUtil.isEmpty(mac) || StringUtil.isEmpty(cachedMac)) {
			return androidId.equals(cachedAndroidId);
		}
		if (androidId.equals(cachedAndroidId) && mac.equalsIgnoreCase(cachedMac)) {
			Logger.detail(strings[2], strings[164]);

			return true;
		}
		Logger.detail(strings[2], strings[165]);
		return false;
	}

	/**
	 * Reads the file at strings[24] and joins the values taken from lines containing strings[25];
	 * a missing file or any error gives whatever was collected, down to "".
	 */
	public static String readCpuInfo() {
		StringBuffer buffer = new StringBuffer();
		File cpuFile = new File(strings[24]);
		BufferedReader bufferedReader = null;
		String result = null;

		try {
			if (cpuFile.exists()) {
				bufferedReader = new BufferedReader(new FileReader(new File(strings[24])));
				String line = "";
				while ((line = bufferedReader.readLine()) != null) {
					if (line.contains(strings[25])) {
						int index = line.indexOf("");
						if (index >= 0 && index < line.length() - 1) {
							result = line.substring(index + 1).trim();
						}

						// A value already present in the buffer as a substring is skipped, so a
						// value repeated on several lines is added once.
						if (result != null && !buffer.toString().contains(result)) {
							buffer.append(result);
						}
					}
				}
				bufferedReader.close();
			}
		} catch (Throwable t) {
		}

		return buffer.toString();
	}

	/**
	 * Sends an explicit copy of the intent to each receiver found by getReceiverNames, only for
	 * action strings[124]; a failing send is logged and the loop goes on with the next receiver.
	 */
	private static void broadcastToReceivers(Context context, Intent intent, String permission) {
		String action = intent.getAction();
		if (strings[124].equals(action)) {
			List<String> receiverNames = getReceiverNames(context, intent, permission);

			if (!receiverNames.isEmpty()) {
				for (String name : receiverNames) {
					try {
						Intent receiverIntent = (Intent) intent.clone();
						// Each copy targets the receiver name under this package's name, so the
						// broadcast is delivered to one component at a time.
						receiverIntent.setComponent(new ComponentName(context.getPackageName(), name));
						if (!TextUtils.isEmpty(permission)) {
							context.sendBroadcast(receiverIntent, permission);
						} else {
							context.sendBroadcast(receiverIntent);
						}
					} catch (Exception e) {
						Logger.error(strings[2], new StringBuilder(strings[122]).append(e.getMessage()).append(strings[123]).append(action).toString());
					}
				}
			} else {
				Logger.error(strings[2], new StringBuilder(strings[121]).append(action).toString());
			}
		}
	}

	/**
	 * True only when an active network exists and reports itself connected; any error gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(strings[56]);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Same two-step check as isReceiverRegistered, with queryIntentServices as the first step.
	 */
	private static boolean isServiceRegistered(Context context, Class<?> serviceClass) {
		boolean registered;
		try {
			List services = context.getPackageManager().queryIntentServices(new Intent(context, serviceClass), 0);
			registered = !services.isEmpty();
		} catch (Throwable t) {
			registered = false;
		}

		if (!registered) {
			registered = isComponentDeclared(context, serviceClass);
		}

		return registered;
	}

	/**
	 * Null context or empty permission raises an exception that the catch below absorbs, so the
	 * method never throws and reports false for such input.
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			if (context == null || TextUtils.isEmpty(permission)) {
				throw new IllegalArgumentException(strings[22]);
			}
			PackageManager packageManager = context.getPackageManager();

			if (packageManager.checkPermission(permission, context
					.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return false;
	}

	/**
	 * Packs three dot-style parts into one int as major << 16 plus minor << 8 plus patch, so parts
	 * 1, 2, 3 give 65536 + 512 + 3 = 66051. Fewer than three parts or a non-numeric part throws,
	 * and parts above 255 spill into the next field.
	 */
	public static int parseVersionCode(String version) {
		String[] parts = version.split(strings[132]);
		int major = Integer.parseInt(parts[0]);

		int minor = Integer.parseInt(parts[1]);

		int patch = Integer.parseInt(parts[2]);

		return (major << 16) + (minor << 8) + patch;
	}

	/**
	 * Returns the first IPv4 address that is not loopback, scanning interfaces in enumeration
	 * order; "" when none exists or enumeration fails.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = (NetworkInterface) interfaces.nextElement();
				Enumeration addresses = networkInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = (InetAddress) addresses.nextElement();
					if (address.isLoopbackAddress() ||
							!(address instanceof Inet4Address)) {
						continue;
					}

					return address.getHostAddress().toString();
				}
			}
		} catch (Exception e) {
			Logger.warn(strings[2], strings[120]);
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Returns the active network's type name with its subtype appended when the subtype is
	 * non-empty, and strings[156] when there is no active network, the type name is null or the
	 * lookup throws.
	 */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(strings[56]);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				String typeName = networkInfo.getTypeName();
				String subtypeName = networkInfo.getSubtypeName();

				if (typeName != null) {
					if (!StringUtil.isEmpty(subtypeName)) {
						typeName = typeName + "" + subtypeName;
					}
				} else {
					typeName = strings[156];
				}

				return typeName;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strings[156];
	}

	/**
	 * Tries the Wi-Fi manager first and the interface scan only when that result fails
	 * StringUtil.isValidMac; the default comes back when neither source passes.
	 */
	public static String getMacAddressOr(Context context, String defaultValue) {
		String mac = getWifiMacAddress(context);
		if (!StringUtil.isValidMac(mac)) {
			mac = getInterfaceMacAddress(context);
		}

		if (!StringUtil.isValidMac(mac)) {
			return defaultValue;
		}
		return mac;
	}

	/**
	 * Picks the PackageManager flag by the class's component kind, loads only that array from this
	 * package's info and matches the class name against it. A class of none of the four kinds
	 * leaves flags at 0 and the array null, so the result is false.
	 */
	private static boolean isComponentDeclared(Context context, Class<?> componentClass) {
		int flags = 0;
		ComponentInfo[] components = null;
		try {
			if (Activity.class.isAssignableFrom(componentClass)) {
				flags = PackageManager.GET_ACTIVITIES;
			} else if (Service.class.isAssignableFrom(componentClass)) {
				flags = PackageManager.GET_SERVICES;
			} else if (BroadcastReceiver.class.isAssignableFrom(componentClass)) {
				flags = PackageManager.GET_RECEIVERS;
			} else if (ContentProvider.class.isAssignableFrom(componentClass)) {
				flags = PackageManager.GET_PROVIDERS;
			}
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
			switch (flags) {
				case PackageManager.GET_PROVIDERS:
					components = packageInfo.providers;
					break;
				case PackageManager.GET_ACTIVITIES:
					components = packageInfo.activities;
					break;
				case PackageManager.GET_RECEIVERS:
					components = packageInfo.receivers;
					break;
				case PackageManager.GET_SERVICES:
					components = packageInfo.services;
					break;
				default:
					break;
			}
			if (components != null) {
				String className = componentClass.getName();
				for (ComponentInfo component : components) {
					if (className.equals(component.name)) {
						return true;
					}
				}
			}
		} catch (Throwable t) {
			Logger.error(strings[2], new StringBuilder(strings[118]).append(t.getMessage()).toString());
		}

		return false;
	}

	/**
	 * Reads the sticky battery broadcast, which registerReceiver with a null receiver returns
	 * without registering anything. The level is returned only while charging or full; a
	 * discharging battery gives -1 even at 80 percent, as do a null context or a missing intent.
	 */
	public static int getBatteryLevel(Context context) {
		int level = -1;

		if (context != null) {
			IntentFilter intentFilter = new IntentFilter(strings[106]);
			Intent intent = null;
			try {
				intent = context.registerReceiver(null, intentFilter);
			} catch (SecurityException securityException) {
				securityException.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (intent != null) {
				int status = intent.getIntExtra(strings[107], -1);
				boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
						status == BatteryManager.BATTERY_STATUS_FULL;

				if (!isCharging) {
					return -1;
				} else {
					level = intent.getIntExtra(strings[105], -1);
				}
			}
		}

		return level;
	}

	/**
	 * Falls back to the default when permission strings[55] is missing or the call throws; a
	 * granted call may still return null from the telephony service.
	 */
	public static String getSimSerial(Context context, String defaultValue) {
		String serial = defaultValue;
		try {
			if (hasPermission(context, strings[55])) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(strings[45]);
				serial = telephonyManager.getSimSerialNumber();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serial;
	}

	/**
	 * Compares the storage state with strings[44] and logs when it differs.
	 */
	private static boolean isExternalStorageMounted() {
		boolean mounted = Environment.getExternalStorageState().equals(strings[44]);
		if (!mounted) {
			Logger.debug(strings[2], strings[43]);
		}
		return mounted;
	}

	/**
	 * Accepts an id only if StringUtil.isValidValue passes, it has at least 10 chars and it does
	 * not start with a blocked prefix; a 9-char id is rejected before the prefix list is read.
	 */
	private static boolean isValidId(String id) {
		if (StringUtil.isValidValue(id)) {
			if (id.length() < 10) {
				return false;
			}
			for (int i = 0; i < blockedPrefixes.size(); i++) {
				String prefix = blockedPrefixes.get(i);
				if (id.equals(prefix) ||
						id.startsWith(prefix)) {
					return false;
				}

			}

			return true;
		}

		return false;
	}

	/**
	 * Appends strings[133] to the external storage root; null when the root cannot be read.
	 */
	private static String getExternalStoragePath() {
		String path = null;
		try {
			path = Environment.getExternalStorageDirectory().getPath();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		if (!StringUtil.isEmpty(path)) {
			path = new StringBuilder().append(path).append(strings[133]).toString();
		}
		return path;
	}

	/**
	 * Returns the cached id unless isValidId rejects it, then resolves a new one and caches it
	 * even when the result is "".
	 */
	public static String getDeviceId(Context context) {
		String cached = Config.getCachedDeviceId(context);
		if (!isValidId(cached)) {
			String resolved = resolveDeviceId(context);
			Config.setCachedDeviceId(context, resolved);
			return resolved;
		}
		return cached;
	}

	/**
	 * Returns the default when the telephony lookup fails or its value fails
	 * StringUtil.isValidValue.
	 */
	public static String getImeiOr(Context context, String defaultValue) {
		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(strings[45]);

			imei = telephonyManager.getDeviceId();

		} catch (Exception e) {
			Logger.failure(strings[2], e.getMessage());
		}
		if (!StringUtil.isValidValue(imei)) return defaultValue;
		return imei;
	}

	/**
	 * Creates the storage directory if needed, deletes any old id file, creates a new one and
	 * writes the id using the platform default charset. It returns the id on success and null on
	 * any failure along the way.
	 */
	private static String writeIdToStorage(String id) {
		String path = getExternalStoragePath();
		if (StringUtil.isEmpty(path)) {
			Logger.failure(strings[2], strings[6]);
			return null;
		}

		File file = new File(path);
		if (!file.exists()) {
			try {
				// mkdir creates only the last path level, so the storage root has to exist
				// already.
				file.mkdir();
			} catch (Exception e) {
				Logger.detailWithError(strings[2], strings[4], e);
			}
		}

		path = getIdFilePath();
		if (StringUtil.isEmpty(path)) {
			Logger.fatal(strings[2], strings[9]);
			return null;
		}

		file = new File(path);
		// The old file is deleted first so the write starts from a new empty file.
		if (file.exists()) {
			try {
				file.delete();
			} catch (SecurityException e) {
				return null;
			}
		}

		try {
			file.createNewFile();
		} catch (IOException e) {
			Logger.detailWithError(strings[2], strings[3], e);
			return null;
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(id.getBytes());
			out.flush();
			Logger.detail(strings[2], strings[7]);
		} catch (IOException e) {
			Logger.detailWithError(strings[2], strings[5], e);

			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return id;
	}

	/**
	 * Returns 0 for an empty id or one matching strings[57], 1 for strings[61], 2 for strings[60]
	 * and 0 for anything else; the patterns are tried in that order and the first match decides.
	 */
	private static int classifyIdFormat(String id) {
		int format = 0;
		if (StringUtil.isEmpty(id)) {
			Logger.warn(strings[2], strings[59]);
			return 0;
		}

		if (Pattern.matches(strings[57], id)) {
			Logger.detail(strings[2], strings[62]);

			return 0;
		}

		if (Pattern.matches(strings[61], id)) {
			Logger.detail(strings[2], strings[58]);

			return 1;
		}

		if (Pattern.matches(strings[60], id)) {
			Logger.detail(strings[2], strings[63]);

			return 2;
		}

		return format;
	}

	/**
	 * Null whenever the storage directory is unknown, which callers treat as having no id file.
	 */
	private static String getIdFilePath() {
		String storagePath = getExternalStoragePath();
		if (storagePath != null) {
			return storagePath + strings[8];
		}
		return null;
	}

	/**
	 * Reads the secure setting strings[117]; "" when the lookup throws or the value fails
	 * StringUtil.isValidValue.
	 */
	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), strings[117]);
		} catch (SecurityException e) {
		} catch (Exception e) {
		}

		if (!StringUtil.isValidValue(androidId)) {
			return "";
		}

		return androidId;
	}

	/**
	 * Same permission and fallback pattern as getSimSerial, applied to the subscriber id.
	 */
	public static String getSubscriberId2(Context context, String defaultValue) {
		String subscriberId = defaultValue;
		try {
			if (hasPermission(context, strings[55])) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(strings[45]);
				subscriberId = telephonyManager.getSubscriberId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return subscriberId;
	}

	/**
	 * Returns the first line of the id file, or null when there is no path, no file, no lines or a
	 * read error.
	 */
	private static String readIdFromFile() {
		String idFilePath = getIdFilePath();
		if (!StringUtil.isEmpty(idFilePath)) {
			File idFile = new File(idFilePath);
			if (idFile.exists()) {
				try {
					ArrayList<String> lines = StreamUtil.readLines(new FileInputStream(idFile));
					if (lines.size() > 0) {
						String id = lines.get(0);

						Logger.detail(strings[2], new StringBuilder(strings[38]).append(id).toString());

						return id;
					}

				} catch (Exception e) {
					return null;
				}
			}
		} else {
			Logger.fatal(strings[2], strings[9]);
		}

		return null;
	}

	/**
	 * Tries the stored udid, then the system setting, then the external file, then generates a new
	 * id. Each id found is copied into the stores that lacked it, and registrationStatus records
	 * the winning source.
	 */
	public static String getOrGenerateId(Context context) {
		String fileId = null;

		String udid = IdStore.getUdid(context);

		if (StringUtil.isValidValue(udid)) {
			registrationStatus = IdSource.LOCAL_STORE - 1;

			return udid;
		}

		// The udid passed in has just failed validation, so only a valid value read from the
		// setting can pass the next check.
		String systemId = readSystemId(context, udid);
		if (StringUtil.isValidValue(systemId)) {
			registrationStatus = IdSource.SYSTEM_SETTINGS - 1;

			writeIdIfPermitted(context, systemId);

			IdStore.setUdid(context, systemId);

			return systemId;
		}

		if (isExternalStorageMounted()) {
			if (hasPermission(context, strings[41])) {
				// On API 23 and later both strings[41] and strings[40] must be granted before the
				// file is read; below that the outer check is enough.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (hasPermission(context, strings[41]) && hasPermission(context, strings[40]))) {
					fileId = readIdFromFile();
				}
			}
		} else {
			Logger.failure(strings[2], strings[42]);
		}

		if (StringUtil.isValidValue(fileId)) {
			registrationStatus = IdSource.EXTERNAL_FILE - 1;

			writeSystemId(context, fileId);

			IdStore.setUdid(context, fileId);

			return fileId;
		}

		// From API 23 the IMEI part is left empty; below it the IMEI comes from getImeiOr.
		String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "" : getImeiOr(context, fileId);
		String androidId = getAndroidId(context);
		String mac = getMacAddressOr(context, "");
		String uuid = UUID.randomUUID().toString();
		// The random UUID makes each generated id unique even on the same hardware; if hashing
		// returns "", the raw UUID is used.
		String newUdid = md5(imei + androidId + mac + uuid);
		if (StringUtil.isEmpty(newUdid)) {
			newUdid = uuid;
		}

		IdStore.setUdid(context, newUdid);

		registrationStatus = IdSource.GENERATED - 1;

		writeSystemId(context, newUdid);

		writeIdIfPermitted(context, newUdid);

		return newUdid;
	}

	/**
	 * Writes a non-empty id to the system setting, the external file and IdStore; an empty id
	 * changes nothing.
	 */
	public static void saveId(Context context, String id) {
		if (!StringUtil.isEmpty(id)) {
			writeSystemId(context, id);
			writeIdIfPermitted(context, id);
			IdStore.setUdid(context, id);
		}
	}

	/**
	 * Schedules AlarmReceiver one heartbeat interval from now; an interval of 290 seconds, for
	 * example, becomes 290000 ms. Below API 19 the alarm repeats at that interval, while from API
	 * 19 a zero-length window fires once, so the alarm must be set again for the next beat.
	 */
	public static void scheduleAlarm(Context context) {
		Logger.debug(strings[2], strings[34]);

		long wakeUpInterval = Config.getHeartbeatInterval() * 1000;
		long timeToRefire = System.currentTimeMillis() + wakeUpInterval;
		Logger.detail(strings[2], new StringBuilder(strings[33]).append(wakeUpInterval).append(strings[31]).toString());

		Intent intentToFire = new Intent(context, AlarmReceiver.class);
		// Request code 0 and flags 0 match cancelAlarm's PendingIntent, which is what lets
		// cancelAlarm remove this alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentToFire, 0);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(strings[32]);
		try {
			// Before API 19 use a repeating alarm, otherwise a single alarm in an exact window
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, timeToRefire,
						wakeUpInterval, pendingIntent);
			} else {
				alarmManager.setWindow(
						AlarmManager.RTC_WAKEUP, timeToRefire, 0L, pendingIntent);
			}
		} catch (Exception e) {
			Logger.error(strings[2], new StringBuilder(strings[35]).append(e.getMessage()).toString());
		}
	}

	/**
	 * True when the package manager returns info for the name; an empty name or a lookup error
	 * gives false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (!StringUtil.isEmpty(packageName)) {
			PackageInfo info;
			try {
				info = context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (Throwable ex) {
				return false;
			}

			return info != null;
		}
		return false;
	}

	/**
	 * Rebuilds the same explicit intent as scheduleAlarm so that the cancel matches the scheduled
	 * PendingIntent.
	 */
	public static void cancelAlarm(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		try {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(strings[32]);
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
			Logger.warn(strings[2], strings[37]);
		}
	}

	/**
	 * Unlike hasPermission, a null context or empty permission throws to the caller here;
	 * otherwise the result is true only if the permission is defined on the device.
	 */
	private static boolean isPermissionDefined(Context context, String permission) {
		if (context == null || TextUtils.isEmpty(permission)) {
			throw new IllegalArgumentException(strings[22]);
		}
		try {
			context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);
			return true;
		} catch (Throwable t) {
			Logger.error(strings[2], new StringBuilder(strings[23]).append(t.getMessage()).toString());
		}

		return false;
	}

	/**
	 * Drops any earlier lock, then creates a partial wake lock tagged with the core prefix plus
	 * strings[160], stores it in WakeLockHolder and acquires it with no timeout. It stays held
	 * until releaseWakeLock runs.
	 */
	public static void acquireWakeLock(Context context) {
		releaseWakeLock();
		try {
			PowerManager powerManager = (PowerManager) context.getSystemService(strings[162]);
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, CoreGlobals.wakeLockTagPrefix + strings[160]);
			// Without reference counting, one release undoes any number of acquires.
			wakeLock.setReferenceCounted(false);

			WakeLockHolder.getInstance().setWakeLock(wakeLock);
			// A newly created lock is not held yet, so the acquire branch runs and records the
			// start time.
			if (WakeLockHolder.getInstance().getWakeLock().isHeld()) {
				Logger.trace(strings[2], strings[159]);
			} else {
				WakeLockHolder.getInstance().getWakeLock().acquire();
				wakeLockStartTime = System.currentTimeMillis();
				Logger.trace(strings[2], strings[161]);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger.debug(strings[2], strings[158]);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(strings[2], strings[163]);
		}
	}

	/**
	 * True when this package's manifest declares a receiver with the given class name; any lookup
	 * error is logged and gives false.
	 */
	private static boolean isReceiverDeclared(Context context, String className) {
		ComponentName componentName = new ComponentName(context.getPackageName(), className);
		try {
			PackageManager packageManager = context.getPackageManager();
			packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
			return true;
		} catch (Throwable t) {
			Logger.error(strings[2], new StringBuilder(strings[17]).append(t.getMessage()).toString());
		}

		return false;
	}

	/**
	 * Prefers the key kept in IdStore and falls back to the manifest meta-data value strings[119];
	 * null when neither exists.
	 */
	public static String getAppKey(Context context) {
		String appKey = IdStore.getAppKey(context);
		if (StringUtil.isEmpty(appKey)) {
			PackageManager packageManager = context.getPackageManager();
			try {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null && applicationInfo.metaData != null) {
					appKey = applicationInfo.metaData.getString(strings[119]);
				}
			} catch (Throwable ex) {
			}
		}
		return appKey;
	}

	/**
	 * Writes to the external id file only with mounted storage and strings[41], plus strings[40]
	 * on API 23 and later; returns the written id, or null when skipped or failed.
	 */
	private static String writeIdIfPermitted(Context context, String id) {
		if (isExternalStorageMounted() && hasPermission(context, strings[41])) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (hasPermission(context, strings[41]) && hasPermission(context, strings[40])) {
					id = writeIdToStorage(id);
				} else {
					id = null;
				}
			} else {
				id = writeIdToStorage(id);
			}
		} else {
			id = null;
		}

		return id;
	}

	/**
	 * Reads the system setting strings[73] when strings[74] is granted; otherwise, or when the
	 * read throws, the argument comes back unchanged.
	 */
	private static String readSystemId(Context context, String id) {
		if (hasPermission(context, strings[74])) {
			try {
				id = Settings.System.getString(context.getContentResolver(), strings[73]);
			} catch (Exception e) {
				Logger.failure(strings[2], strings[72]);
			}
		}
		return id;
	}

	/**
	 * Compares the current IMEI, Android ID and MAC with the cached identity and wipes all stored
	 * ids on a mismatch; with no cached identity it returns at once.
	 */
	public static void checkIdConsistency(Context context) {
		DeviceIdentity identity = Config.getIdentity();
		if (identity.isEmpty()) {
			Logger.detail(strings[2], strings[76]);

			return;
		}

		String cachedImei = identity.getImei();
		String cachedAndroidId = identity.getAndroidId();
		String cachedMac = identity.getMac();

		String imei = getImeiOr(context, "");
		String androidId = getAndroidId(context);
		if (StringUtil.isEmpty(androidId)) {
			// A single space stands in for a missing Android ID or MAC so the comparisons below
			// never see an empty current value.
			androidId = " ";
		}
		String mac = getMacAddressOr(context, "");
		if (StringUtil.isEmpty(mac)) {
			mac = " ";
		}

		boolean consistent = true;
		int cachedImeiFormat = classifyIdFormat(cachedImei);
		int imeiFormat = classifyIdFormat(imei);
		// When either IMEI has no recognized format, the decision falls to the Android ID and MAC
		// comparison.
		if (cachedImeiFormat == 0 || imeiFormat == 0) {
			consistent = checkCachedIdentity(androidId, cachedAndroidId, mac, cachedMac);
		} else if ((1 != cachedImeiFormat || 2 != imeiFormat) && (2 != cachedImeiFormat || 1 != imeiFormat)) {
			// One id of each known format counts as consistent; otherwise the ids are compared
			if (cachedImeiFormat != imeiFormat) {
				// Two recognized formats that differ, outside the 1-and-2 pair, mark the identity
				// as changed.
				consistent = false;
			} else if (!imei.equals(cachedImei)) {
				// Same format but a different IMEI is settled by the Android ID and MAC.
				consistent = checkCachedIdentity(androidId, cachedAndroidId, mac, cachedMac);
			} else if (!imei.equals(cachedImei) || !androidId.equals(cachedAndroidId)) {
				Logger.detail(strings[2], strings[77]);

				consistent = false;
			} else {
				Logger.detail(strings[2], strings[78]);
			}
		}

		if (!consistent) {
			// Any mismatch removes the id from every store and resets the service state.
			clearIds(context);
		}
	}

	/**
	 * Returns the id only when the setting write reports success; a missing strings[74] permission
	 * or an error gives null.
	 */
	private static String writeSystemId(Context context, String id) {
		if (hasPermission(context, strings[74])) {
			try {
				boolean result = Settings.System.putString(context.getContentResolver(), strings[73], id);
				if (result) return id;
			} catch (Exception e) {
				Logger.failure(strings[2], strings[116]);
			}
		}

		return null;
	}

	/**
	 * Empties IdStore, writes "" to the system setting and to the external file, and resets
	 * ServiceHelper, so the next getOrGenerateId starts again from its first source.
	 */
	public static void clearIds(Context context) {
		Logger.debug(strings[2], strings[75]);

		IdStore.clear(context);

		writeSystemId(context, "");
		writeIdIfPermitted(context, "");
		ServiceHelper.getInstance().reset(context);
	}

	/**
	 * Returns false only when property strings[15] equals strings[13], property strings[16] is
	 * non-empty and property strings[14] starts with strings[11]; missing properties give true.
	 */
	public static boolean isDeviceSupported(Context context) {
		String value = PropertyUtil.get(context, strings[15]);
		Logger.debug(strings[2], new StringBuilder(strings[10]).append(value).toString());
		String extra = PropertyUtil.get(context, strings[16]);
		if (!TextUtils.isEmpty(value) && strings[13].equals(value) && !TextUtils.isEmpty(extra)) {
			String prefixValue = PropertyUtil.get(context, strings[14]);
			if (!TextUtils.isEmpty(prefixValue) && prefixValue.startsWith(strings[11])) {
				Logger.warn(strings[2], strings[12]);
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the service's declared process name contains the package name. An unknown service
	 * gives false; a null process name throws NullPointerException, which is logged and also gives
	 * false.
	 */
	private static boolean isServiceInSameProcess(Context context, String className) {
		ComponentName componentName = new ComponentName(context.getPackageName(), className);
		try {
			PackageManager packageManager = context.getPackageManager();
			ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
			Logger.trace(strings[2], new StringBuilder(strings[114]).append(serviceInfo.processName).toString());
			if (serviceInfo.processName.contains(context.getPackageName() + "")) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NullPointerException e) {
			Logger.trace(strings[2], new StringBuilder(strings[115]).append(className).toString());
		}

		return false;
	}

	/**
	 * Divides pixel width and height by the horizontal and vertical dpi and returns the diagonal
	 * in inches. For 1080 by 1920 pixels at 480 dpi that is 2.25 and 4.0 inches, and sqrt(5.0625 +
	 * 16) is about 4.59.
	 */
	public static double getScreenDiagonalInches(Context context) {
		Point size = new Point();
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			Display display = activity.getWindowManager().getDefaultDisplay();
			// An Activity supplies the real display size through the call its API level offers, so
			// system bars are included from API 17 on.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
					size.x = display.getWidth();
					size.y = display.getHeight();
				} else {
					display.getSize(size);
				}
			} else {
				display.getRealSize(size);
			}

			Logger.debug(strings[2], new StringBuilder(strings[129]).append(size.x).append(strings[125]).append(size.y).toString());
		}

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		Logger.debug(strings[2], new StringBuilder(strings[126]).append(metrics.xdpi).append(strings[128]).append(metrics.ydpi).toString());

		double widthInches = 0;
		double heightInches = 0;
		double widthSquared = 0;
		double heightSquared = 0;

		// Other contexts fall back to the display metrics' pixel counts.
		if (!(context instanceof Activity)) {
			Logger.debug(strings[2], new StringBuilder(strings[127]).append(metrics.widthPixels).append(strings[131]).append(metrics.heightPixels).toString());

			widthInches = metrics.widthPixels / metrics.xdpi;
			heightInches = metrics.heightPixels / metrics.ydpi;

			widthSquared = Math.pow(widthInches, 2.0D);
			heightSquared = Math.pow(heightInches, 2.0D);
		} else {
			widthSquared = Math.pow(size.x / metrics.xdpi, 2.0D);
			heightSquared = Math.pow(size.y / metrics.ydpi, 2.0D);
		}

		double diagonal = Math.sqrt(heightSquared + widthSquared);
		Logger.debug(strings[2], new StringBuilder(strings[130]).append(diagonal).toString());

		return diagonal;
	}

	/**
	 * Same check as isServiceRegistered for PushService.
	 */
	public static boolean isPushServiceRegistered(Context context) {
		if (isServiceRegistered(context, PushService.class)) {
			return true;
		}

		return false;
	}

	/**
	 * Checks that the app is set up to run push and returns false at the first hard failure. With
	 * push enabled it requires PushService, records the service's process, optionally starts the
	 * heartbeat and checks both receivers, and requires the package permission to be defined.
	 * Required permissions must be granted; recommended and optional ones only log warnings.
	 */
	public static boolean checkPushEnvironment(Context context) {
		Logger.info(strings[2], strings[82]);

		if (ConfigManager.getInstance().isPushEnabled()) {
			boolean isServiceRegistered = isServiceRegistered(context, PushService.class);
			if (!isServiceRegistered) {
				Logger.fatal(strings[2], new StringBuilder(strings[88]).append(PushService.class.getCanonicalName()).toString());
				return false;
			}

			if (!isServiceInSameProcess(context, PushService.class.getCanonicalName())) {
				Logger.trace(strings[2], strings[90]);
				// Stores in a shared global whether the service's process name contains the app
				// package, for other components to read.
				CoreGlobals.serviceInAppProcess = false;
			} else {
				Logger.trace(strings[2], strings[92]);
				CoreGlobals.serviceInAppProcess = true;
			}

			if (!IdStore.isCheckDisabled(context)) {
				// The heartbeat starts before the receiver checks, so it is already running even
				// if a later check returns false.
				HeartbeatHelper.start(context, true);

				if (!isReceiverRegistered(context, AlarmReceiver.class)) {
					Logger.fatal(strings[2], new StringBuilder(strings[80]).append(AlarmReceiver.class.getCanonicalName()).toString());
					return false;
				}

				if (!isReceiverRegistered(context, PushReceiver.class)) {
					Logger.fatal(strings[2], new StringBuilder(strings[80]).append(PushReceiver.class.getCanonicalName()).toString());
					// A missing PushReceiver is not fatal when it can be registered at runtime
					// instead.
					if (!registerPushReceiver(context)) {
						return false;
					}
				}
				if (isReceiverActionRegistered(context, PushReceiver.class.getCanonicalName(), strings[87])) {
					Logger.error(strings[2], strings[79]);
				}

			}

			// The package-specific permission name is the package name followed by strings[89].
			String packagePermission = context.getPackageName() + strings[89];
			if (!isPermissionDefined(context, packagePermission)) {
				Logger.fatal(strings[2], new StringBuilder(strings[84]).append(packagePermission).toString());
				return false;
			}

			REQUIRED_PERMISSIONS.add(packagePermission);
		}

		String permission;
		Iterator<String> iterator = REQUIRED_PERMISSIONS.iterator();
		while (iterator.hasNext()) {
			permission = iterator.next();
			// The application context is used so the check applies to the whole app whatever
			// context the caller passed.
			if (!hasPermission(context.getApplicationContext(), permission)) {
				Logger.fatal(strings[2], new StringBuilder(strings[91]).append(permission).toString());
				return false;
			}

		}

		// Below API 23, strings[41] and strings[74] are also required.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (!hasPermission(context.getApplicationContext(), strings[41])) {
				Logger.fatal(strings[2], strings[81]);
				return false;
			}
			if (!hasPermission(context.getApplicationContext(), strings[74])) {
				Logger.fatal(strings[2], strings[83]);
				return false;
			}
		}

		for (String recommended : RECOMMENDED_PERMISSIONS) {
			if (!hasPermission(context.getApplicationContext(), recommended)) {
				Logger.warn(strings[2], new StringBuilder(strings[86]).append(recommended).toString());
			}
		}

		for (String optional : OPTIONAL_PERMISSIONS) {
			if (!hasPermission(context.getApplicationContext(), optional)) {
				Logger.warn(strings[2], new StringBuilder(strings[86]).append(optional).append(strings[85]).toString());
			}

		}

		return true;
	}

	/**
	 * Unregisters only a receiver added at runtime; a receiver declared in the manifest is left
	 * alone, and the field is cleared only after a successful unregister.
	 */
	public static void unregisterPushReceiver(Context context) {
		if (pushReceiver == null || isReceiverDeclared(context, PushReceiver.class.getCanonicalName()))
			return;
		try {
			context.unregisterReceiver(pushReceiver);
			pushReceiver = null;
		} catch (Exception e) {
			Logger.failure(strings[2], e.getMessage());
		}
	}

	/**
	 * Reads the Wi-Fi connection's MAC only below API 23 and with permission strings[48];
	 * otherwise, or on error, it returns "".
	 */
	private static String getWifiMacAddress(Context context) {
		String macAddress = "";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && hasPermission(context, strings[48])) {
			try {
				WifiManager wifi = (WifiManager) context.getSystemService(strings[49]);
				macAddress = wifi.getConnectionInfo().getMacAddress();
				Logger.debug(strings[2], new StringBuilder(strings[47]).append(macAddress).toString());
			} catch (Exception e) {
				Logger.debugWithError(strings[2], strings[46], e);
			}
		}

		return macAddress;
	}

	/**
	 * Looks for the interface named strings[109], ignoring case, and formats its hardware address
	 * byte by byte with strings[111].
	 */
	private static String getInterfaceMacAddress(Context context) {
		String macAddress = "";
		boolean wifiPermitted = hasPermission(context, strings[48]);
		boolean wifiEnabled = false;
		// Without the Wi-Fi permission the enabled flag stays false, so the stored-hash check
		// below always applies.
		if (wifiPermitted)
			wifiEnabled = ((WifiManager) context.getSystemService(strings[49])).isWifiEnabled();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				if (!strings[109].equalsIgnoreCase(ni.getName()))
					continue;

				byte[] hardwareAddress = ni.getHardwareAddress();
				if (hardwareAddress == null || hardwareAddress.length == 0) {
					continue;
				}

				StringBuilder builder = new StringBuilder();
				for (byte b : hardwareAddress) {
					builder.append(String.format(
							Locale.ENGLISH, strings[111], Byte.valueOf(b)));
				}

				if (builder.length() > 0)
					builder.deleteCharAt(builder.length() - 1);
				macAddress = builder.toString();
				Logger.debug(strings[2], new StringBuilder(strings[110]).append(macAddress).toString());
				// Stops at the first matching interface that has a hardware address.
				break;
			}

		} catch (Exception e) {
			Logger.debugWithError(strings[2], strings[113], e);
		}

		// Without Wi-Fi the address is only trusted when it matches the stored hash
		if (!wifiEnabled) {
			String macHash = Config.getMacHash();
			if (TextUtils.isEmpty(macHash) || TextUtils.isEmpty(macAddress) || !macHash.equals(md5(macAddress.toLowerCase() + Build.MODEL))) {
				Logger.debug(strings[2], new StringBuilder(strings[112]).append(macAddress).toString());
				macAddress = "";
			} else {
				Logger.debug(strings[2], new StringBuilder(strings[108]).append(macAddress).toString());
			}
		}

		return macAddress;
	}

	/**
	 * Returns the md5 of the lowercase MAC joined with Build.MODEL, which has the same form as the
	 * stored MAC hash compared in getInterfaceMacAddress; null when no MAC is found or an error
	 * occurs.
	 */
	private static String getHashedDeviceId(Context context) {
		try {
			String macAddress = getMacAddressOr(context, "");

			if (macAddress == null || macAddress.equals("")) {
				return null;
			}

			Logger.detail(strings[2], new StringBuilder(strings[18]).append(macAddress).toString());

			return md5(macAddress.toLowerCase() + Build.MODEL);
		} catch (Exception e) {
			Logger.detailWithError(strings[2], "", e);
		}

		return null;
	}

	/**
	 * Parses each signing certificate with the factory named by strings[28] and returns true when
	 * its subject equals the principal from strings[30], or its subject name contains all three of
	 * strings[27], strings[26] and strings[29]. No match or any error gives false.
	 */
	private static boolean isSignedByVendor(Context context) {
		try {
			X500Principal principal = new X500Principal(strings[30]);
			String[] names = new String[]{strings[27], strings[26], strings[29]};

			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			CertificateFactory factory = CertificateFactory.getInstance(strings[28]);
			for (int i = 0; i < signatures.length; i++) {
				X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signatures[i].toByteArray()));
				boolean subjectMatches = certificate.getSubjectX500Principal().equals(principal);
				if (subjectMatches)
					return subjectMatches;
				String name = null;
				try {
					name = certificate.getSubjectX500Principal().getName();
				} catch (Exception ignored) {
				}
				if (name != null && name.contains(names[0]) && name.contains(names[1]) && name.contains(names[2])) {
					return true;
				}
			}
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Throwable caught) {
			return false;
		}
	}

	/**
	 * Tries the IMEI, then the Android ID unless its lowercase form equals strings[36], then the
	 * MAC hash, then the shared id, and returns the first that isValidId accepts, or "". An
	 * exception anywhere jumps straight to the shared id.
	 */
	private static String resolveDeviceId(Context context) {
		try {
			String resolved = getImeiOr(context, "");
			if (isValidId(resolved)) return resolved;
			resolved = getAndroidId(context);
			if (isValidId(resolved) && !strings[36].equals(resolved.toLowerCase(Locale.getDefault()))) {
				return resolved;
			}
			resolved = getHashedDeviceId(context);
			if (!isValidId(resolved)) {
				// A null shared id becomes "", which then fails validation and gives "".
				resolved = getOrCreateSharedId(context);
				if (resolved == null) {
					resolved = "";
				}
			}
			if (!isValidId(resolved)) {
				return "";
			}
			return resolved;
		} catch (Exception e) {
			Logger.detailWithError(strings[2], "", e);
			String fallback = getOrCreateSharedId(context);

			if (!isValidId(fallback)) {
				return "";
			}

			return fallback;
		}
	}

	/**
	 * Returns the id kept in preferences strings[65] under key strings[66]. When that is empty and
	 * storage is mounted, it tries the Config local id and then the external file, or the
	 * preference id on API 23 and later without both storage permissions; without mounted storage
	 * it uses the preference id.
	 */
	private static String getOrCreateSharedId(Context context) {
		Logger.debug(strings[2], strings[64]);

		SharedPreferences preferences = context.getSharedPreferences(strings[65], Context.MODE_PRIVATE);
		String id = preferences.getString(strings[66], null);
		if (StringUtil.isEmpty(id)) {
			if (isExternalStorageMounted()) {
				id = Config.getLocalId(context);
				if (TextUtils.isEmpty(id)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (hasPermission(context, strings[41]) && hasPermission(context, strings[40])) {
							id = getOrCreateFileId(context);
						} else {
							id = getOrCreatePreferenceId(context);
						}
					} else {
						id = getOrCreateFileId(context);
					}

					// A file id found or created here is kept in the Config local id, not in the
					// preferences this method reads first.
					return id;
				}

			} else {
				id = getOrCreatePreferenceId(context);
			}
		}
		return id;
	}

	/**
	 * Returns the first line of the file at the storage path plus strings[71], copying it into the
	 * Config local id. Otherwise it creates an id, stores it in Config and writes it to the file
	 * when a path exists, returning the id even when the write fails.
	 */
	private static String getOrCreateFileId(Context context) {
		String idFilePath = getExternalStoragePath();
		if (idFilePath != null) idFilePath = idFilePath + strings[71];

		File idFile = StringUtil.isEmpty(idFilePath) ? null : new File(idFilePath);
		try {
			if (idFile != null && idFile.exists()) {
				ArrayList<String> lines = StreamUtil.readLines(new FileInputStream(idFile));

				if (lines.size() > 0) {
					String id = lines.get(0);

					Config.setLocalId(context, id);

					Logger.detail(strings[2], new StringBuilder(strings[70]).append(id).toString());

					return id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The id is a name-based UUID of the current millis, so two calls in the same millisecond
		// produce the same id.
		String id = UUID.nameUUIDFromBytes(new StringBuilder().append("").append(System.currentTimeMillis()).toString().getBytes()).toString();

		id = StringUtil.formatId(id);
		Config.setLocalId(context, id);
		try {
			if (idFile == null) {
				Logger.failure(strings[2], strings[68]);
				return id;
			}

			// When the file already exists but had no lines, createNewFile leaves it and the
			// stream below overwrites it.
			idFile.createNewFile();
		} catch (IOException e) {
			Logger.detailWithError(strings[2], strings[3], e);

			return id;
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(idFile);
			out.write(id.getBytes());
			out.flush();

			Logger.detail(strings[2], strings[67]);
		} catch (IOException e) {
			Logger.detailWithError(strings[2], strings[69], e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

		return id;
	}

	/**
	 * Creates a random UUID on first use and saves it with commit, which writes synchronously, so
	 * later calls read the same value.
	 */
	private static String getOrCreatePreferenceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(strings[65], Context.MODE_PRIVATE);
		String id = preferences.getString(strings[66], null);

		if (id == null) {
			id = UUID.randomUUID().toString();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(strings[66], id);
			editor.commit();
		}

		return id;
	}
}
