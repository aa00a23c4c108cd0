/*
 * Static helpers that a push SDK uses to check the host app's manifest and runtime state and to
 * route push data to the app. Some methods query PackageManager and ActivityManager for registered
 * components, foreground state, permissions and network type. Others read stored quiet-hour and
 * push-schedule settings to decide whether a message may be shown now. The rest build and send the
 * push Intent or broadcasts and configure WebViews. Every key, action and log text comes from the
 * shared strings table, which the static initializer fills once before any method can run.
 */
package cn.jpush.android.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.MultiSpHelper;
import cn.jpush.android.ScheduleUtil;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.report.StatReporter;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushUtils
{
  /**
   * Table of action names, extra keys, permission formats and log texts, indexed by position; it
   * is written only by the static initializer.
   */
  private static final String[] strings;

  /**
   * The third parameter is not read. SINGLE_TOP lets an already-running top activity receive the
   * Intent instead of a new instance. CLEAR_TASK is added only when the app's own process is not
   * foreground.
   */
  public static Intent createPushIntent(Context context, PushMessage pushMessage, boolean unused)
  {
    Intent intent = new Intent();
    intent.putExtra(strings[6], false);
    intent.putExtra(strings[5], pushMessage);
    intent.setAction(strings[7]);
    intent.addCategory(context.getPackageName());
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    if (!isAppInForeground(context))
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // Must run after the action and category are set, because it resolves activities against this
    // same Intent.
    setComponentForIntent(context, intent);
    return intent;
  }

  /**
   * Builds a flat JSON object of device and environment fields plus the caller's value under its
   * own key.
   */
  public static String getDeviceInfoJson(Context context, String value)
  {
    // Release string and API level are concatenated with nothing between them.
    String osVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
    String model = Build.MODEL;
    String savedValue = SettingsHelper.getString(context, strings[64], strings[58]);
    String device = Build.DEVICE;
    String channel = JCoreInterface.getChannel();
    // An empty or null channel becomes a single space.
    if (TextUtils.isEmpty(channel))
      channel = " ";
    String networkType = getNetworkType(context);
    JSONObject json = new JSONObject();
    try
    {
      json.put(strings[61], osVersion);
      json.put(strings[63], model);
      json.put(strings[58], savedValue);
      json.put(strings[60], device);
      json.put(strings[59], channel);
      json.put(strings[62], networkType);
      json.put(strings[57], value);
      return json.toString();
    }
    catch (JSONException e)
    {
    }
    // Reached only after a JSONException, and returns whatever fields were put before the failure.
    return json.toString();
  }

  /**
   * Looks for an activity that handles the action in this app's package category. Any exception
   * counts as found, so checkComponents does not fail on a lookup error.
   */
  private static boolean hasActivityForAction(Context context, String action)
  {
    try
    {
      PackageManager packageManager = context.getPackageManager();
      Intent intent = new Intent(action);
      intent.addCategory(context.getPackageName());
      boolean empty = packageManager.queryIntentActivities(intent, 0).isEmpty();
      return !empty;
    }
    catch (Throwable t)
    {
      Logger.debugAlways(strings[0], strings[81] + t.getMessage());
    }
    return true;
  }

  /**
   * An empty action returns false at once, and a query error also returns false. The boolean
   * parameter is not read.
   */
  private static boolean hasServiceForAction(Context context, String action, boolean unused)
  {
    try
    {
      if (TextUtils.isEmpty(action))
        return false;
      PackageManager packageManager = context.getPackageManager();
      Intent intent = new Intent(action);
      intent.addCategory(context.getPackageName());
      List services = packageManager.queryIntentServices(intent, 0);
      boolean empty = services.isEmpty();
      return !empty;
    }
    catch (Throwable t)
    {
      Logger.debugAlways(strings[0], strings[4] + t.getMessage());
    }
    return false;
  }

  /**
   * Returns true when at least one receiver matches the action with this package as category. The
   * boolean parameter is not read, and errors give false.
   */
  public static boolean hasBroadcastReceiver(Context context, String action, boolean unused)
  {
    try
    {
      PackageManager packageManager = context.getPackageManager();
      Intent intent = new Intent(action);
      intent.addCategory(context.getPackageName());
      boolean empty = packageManager.queryBroadcastReceivers(intent, 0).isEmpty();
      return !empty;
    }
    catch (Throwable t)
    {
      Logger.debugAlways(strings[0], strings[65] + t.getMessage());
    }
    return false;
  }

  /**
   * Resolves an explicit Intent for the class, so the result is true only if the manifest declares
   * that activity.
   */
  private static boolean isActivityRegistered(Context context, Class<?> activityClass)
  {
    try
    {
      List activities = context.getPackageManager().queryIntentActivities(new Intent(context, activityClass), 0);
      boolean empty = activities.isEmpty();
      return !empty;
    }
    catch (Throwable t)
    {
      Logger.debugAlways(strings[0], strings[15] + t.getMessage());
    }
    return false;
  }

  /**
   * Only the process whose name equals the package name counts, so a secondary process such as one
   * named "pkg:remote" never makes this true. A null process list gives false.
   */
  private static boolean isAppInForeground(Context context)
  {
    List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)context.getSystemService(strings[67])).getRunningAppProcesses();
    if (processes != null)
    {
      Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
      while (iterator.hasNext())
      {
        ActivityManager.RunningAppProcessInfo process = iterator.next();
        if (process.processName.equals(context.getPackageName()) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
          return true;
      }
    }
    return false;
  }

  /**
   * The mismatch is logged at debug level before returning false.
   */
  public static boolean isExternalStorageMounted()
  {
    boolean mounted = Environment.getExternalStorageState().equals(strings[51]);
    if (!mounted)
      Logger.debug(strings[0], strings[50]);
    return mounted;
  }

  /**
   * No active network, or any exception while asking for one, gives false.
   */
  public static boolean isNetworkConnected(Context context)
  {
    try
    {
      NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(strings[26])).getActiveNetworkInfo();
      return networkInfo != null && networkInfo.isConnected();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Reads quiet-hour start and end (hour and minute) from stored JSON and tests the current local
   * time against them, ends included. A missing setting, a field absent (defaulted to -1) or out
   * of range, or malformed JSON all give false, meaning not quiet.
   */
  public static boolean isInQuietHours(Context context)
  {
    String config = MultiSpHelper.getString(context, strings[73], "");
    boolean empty = TextUtils.isEmpty(config);
    try
    {
      if (empty)
        return false;
      JSONObject json = new JSONObject(config);
      int startHour = json.optInt(strings[80], -1);
      int startMinute = json.optInt(strings[72], -1);
      int endHour = json.optInt(strings[69], -1);
      int endMinute = json.optInt(strings[70], -1);
      if (startHour < 0 || startMinute < 0 || endHour < 0 || endMinute < 0 || startMinute > 59 || endMinute > 59 || endHour > 23 || startHour > 23)
        return false;
      Calendar calendar = Calendar.getInstance();
      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      int minute = calendar.get(Calendar.MINUTE);
      Logger.verbose(strings[0], strings[74] + hour + strings[75] + minute + strings[68] + startHour + strings[79] + startMinute + strings[77] + endHour + strings[76] + endMinute);
      // Three cases follow: start hour after end hour wraps past midnight, equal hours compare
      // minutes only, and otherwise the range lies within one day.
      if (startHour >= endHour)
      {
        if (startHour != endHour)
        {
          if (startHour <= endHour)
            return false;
          // The quiet period wraps past midnight
          if ((hour <= startHour || hour > 23) && (hour < 0 || hour >= endHour) && (hour != startHour || minute < startMinute) && (hour != endHour || minute > endMinute))
            return false;
        }
        else if (startMinute < endMinute)
        {
          // Same hour with startMinute < endMinute, e.g. 10:20 to 10:50, is quiet only during hour
          // 10 with minute from 20 to 50.
          if (hour != startHour || minute < startMinute || minute > endMinute)
            return false;
        }
        else if (hour == startHour && minute > endMinute && minute < startMinute)
          return false;
      }
      else if ((hour <= startHour || hour >= endHour) && (hour != startHour || minute < startMinute) && (hour != endHour || minute > endMinute))
        return false;
      // Every path that reaches here means the time fell inside the range. For example, with 22:30
      // to 07:15, 23:10 and 07:10 are quiet and 12:00 is not. With 09:30 to 18:00, 09:15 is not
      // quiet and 18:00 is.
      Logger.infoAlways(strings[0], strings[78] + startHour + "" + startMinute + strings[71] + endHour + "" + endMinute);
      return true;
    }
    catch (JSONException e)
    {
    }
    return false;
  }

  /**
   * Asks for the receiver's info by exact class name in this package. The call throws when the
   * receiver is not declared, which yields false.
   */
  public static boolean isReceiverDeclared(Context context, String className)
  {
    try
    {
      PackageManager packageManager = context.getPackageManager();
      ComponentName component = new ComponentName(context.getPackageName(), className);
      packageManager.getReceiverInfo(component, PackageManager.GET_META_DATA);
      return true;
    }
    catch (Throwable t)
    {
    }
    return false;
  }

  /**
   * Same pattern as isActivityRegistered, for services.
   */
  private static boolean isServiceRegistered(Context context, Class<?> serviceClass)
  {
    try
    {
      List services = context.getPackageManager().queryIntentServices(new Intent(context, serviceClass), 0);
      boolean empty = services.isEmpty();
      return !empty;
    }
    catch (Throwable t)
    {
      Logger.debugAlways(strings[0], strings[4] + t.getMessage());
    }
    return false;
  }

  /**
   * Returns false when push is switched off in storage. With no stored schedule it returns true.
   * Otherwise it is true only when today and the current hour fall in the schedule, and any parse
   * error also gives true.
   */
  public static boolean isWithinPushSchedule(Context context)
  {
    try
    {
      if (MultiSpHelper.getBoolean(context, strings[9], true))
      {
        String pushTime = ScheduleUtil.getPushTime(context);
        if (!TextUtils.isEmpty(pushTime))
        {
          Logger.info(strings[0], strings[11] + pushTime);
          String[] parts = pushTime.split("");
          // parts[0] is taken as a run of single-digit days and parts[1] as an hour range whose
          // start and end are separated by the split below.
          String days = parts[0];
          String hours = parts[1];
          char[] dayChars = days.toCharArray();
          String[] hourRange = hours.split(strings[8]);
          Calendar calendar = Calendar.getInstance();
          int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
          int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
          for (char day : dayChars)
          {
            // Calendar numbers Sunday as 1, so each stored digit is compared after adding one. For
            // example, digit 0 matches Sunday and digit 6 matches Saturday.
            if (dayOfWeek == Integer.valueOf(String.valueOf(day)).intValue() + 1)
            {
              int startHour = Integer.valueOf(hourRange[0]);
              int endHour = Integer.valueOf(hourRange[1]);
              // Both hours are inclusive, so a range of 8 to 22 allows 22:59.
              if (hourOfDay >= startHour && hourOfDay <= endHour)
                return true;
            }
          }
          Logger.infoAlways(strings[0], strings[10] + pushTime);
          return false;
        }
        Logger.info(strings[0], strings[12]);
        return true;
      }
      Logger.infoAlways(strings[0], strings[13]);
      return false;
    }
    catch (Exception e)
    {
      return true;
    }
  }

  /**
   * Starts the app's launcher activity in a fresh task. It logs and returns when the package name
   * is empty or no launch Intent exists. Any throwable is logged and swallowed.
   */
  public static void launchApp(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      String packageName = context.getApplicationContext().getPackageName();
      if (packageName.isEmpty()) {
        Logger.warnAlways(strings[0], strings[2]);
        return;
      }
      Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
      if (launchIntent != null) {
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launchIntent);
        return;
      }
      Logger.warnAlways(strings[0], strings[1]);
    } catch (Throwable t) {
      Logger.debugAlways(strings[0], strings[3] + t.getMessage());
    }
  }

  /**
   * Returns the type name followed directly by the subtype name, e.g. "MOBILE" + "LTE" gives
   * "MOBILELTE". A fallback entry is used when there is no active network, the type name is null,
   * or an exception occurs.
   */
  private static String getNetworkType(Context context) {
    String type = strings[27];
    try {
      NetworkInfo info = ((ConnectivityManager) context.getSystemService(strings[26])).getActiveNetworkInfo();
      if (info != null) {
        type = info.getTypeName();
        String subType = info.getSubtypeName();
        if (type != null) {
          if (!TextUtils.isEmpty(subType)) {
            type = type + subType;
          }
        } else {
          type = strings[27];
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return strings[27];
    }
    return type;
  }

  /**
   * Lists receiver class names matching the Intent. Entries lacking activityInfo or a name are
   * skipped. When a permission is given, only receivers whose package holds it are kept. A
   * throwable ends the scan and returns the names gathered so far.
   */
  public static List<String> queryReceiverNames(Context context, Intent intent, String permission) {
    ArrayList receiverNames = new ArrayList();
    try {
      List receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
      PackageManager packageManager = context.getPackageManager();
      Iterator iterator = receivers.iterator();
      while (iterator.hasNext()) {
        ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
        if (resolveInfo.activityInfo == null || TextUtils.isEmpty(resolveInfo.activityInfo.name))
          continue;
        String receiverName = resolveInfo.activityInfo.name;
        boolean granted = true;
        if (!TextUtils.isEmpty(permission)) {
          if (packageManager.checkPermission(permission, resolveInfo.activityInfo.packageName) != PackageManager.PERMISSION_GRANTED)
            granted = false;
        }
        if (!granted)
          continue;
        receiverNames.add(receiverName);
      }
    } catch (Throwable t) {
    }
    return receiverNames;
  }

  /**
   * Only below Lollipop, pins the Intent to the first resolving activity with a non-empty name. On
   * newer releases the Intent stays implicit. Lookup errors leave it unchanged.
   */
  private static void setComponentForIntent(Context context, Intent intent) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      try {
        List activities = context.getPackageManager().queryIntentActivities(intent, 0);
        Iterator iterator = activities.iterator();
        while (iterator.hasNext()) {
          ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
          if (resolveInfo.activityInfo == null || TextUtils.isEmpty(resolveInfo.activityInfo.name))
            continue;
          ComponentName component = new ComponentName(context, resolveInfo.activityInfo.name);
          intent.setComponent(component);
          return;
        }
      } catch (Throwable t) {
      }
    }
  }

  /**
   * Copies the message fields into extras and sends the broadcast to the message's package
   * category, restricted by a permission formatted with that package name. The stat report runs
   * only when sending did not throw.
   */
  public static void sendPushBroadcast(Context context, PushMessage pushMessage) {
    try {
      Intent intent = new Intent(strings[29]);
      StringBuilder logMessage = new StringBuilder(strings[42]).append(pushMessage.appKey).append(strings[45]).append(pushMessage.message).append(strings[36]).append(pushMessage.contentType).append(strings[33]).append(pushMessage.title).append(strings[35]).append(pushMessage.extras).append(strings[44]).append(pushMessage.msgId).append(strings[39]).append(pushMessage.optionalExtra).append(strings[30]).append(pushMessage.packageName);
      Logger.verbose(strings[0], logMessage.toString());
      intent.putExtra(strings[38], pushMessage.appKey);
      intent.putExtra(strings[40], pushMessage.message);
      intent.putExtra(strings[46], pushMessage.contentType);
      intent.putExtra(strings[43], pushMessage.title);
      intent.putExtra(strings[37], pushMessage.extras);
      intent.putExtra(strings[41], pushMessage.msgId);
      // The optional extra is attached only when the message says it has one, so receivers may see
      // it absent.
      if (pushMessage.hasOptionalExtra())
        intent.putExtra(strings[28], pushMessage.optionalExtra);
      intent.addCategory(pushMessage.packageName);
      context.sendBroadcast(intent, String.format(Locale.ENGLISH, strings[31], new Object[]{pushMessage.packageName}));
      Logger.info(strings[0], strings[32] + String.format(Locale.ENGLISH, strings[31], new Object[]{pushMessage.packageName}));
      StatReporter.report(pushMessage.msgId, 1018, null, context);
    } catch (Throwable t) {
      Logger.error(strings[0], strings[34] + t.getMessage());
    }
  }

  /**
   * Adds the app key into the caller's Bundle, which changes it, then broadcasts under this
   * package's category and permission. A null Bundle only logs an error and sends nothing.
   */
  public static void sendActionBroadcast(Context context, String action, Bundle extras)
  {
    if (extras != null)
    {
      try
      {
        Intent intent = new Intent(action);
        extras.putString(strings[38], JCoreInterface.getAppKey());
        intent.putExtras(extras);
        String packageName = context.getPackageName();
        intent.addCategory(packageName);
        context.sendBroadcast(intent, String.format(Locale.ENGLISH, strings[31], packageName));
        return;
      }
      catch (Exception e)
      {
        Logger.warnAlways(strings[0], strings[49] + e.getMessage() + strings[48] + action);
        return;
      }
    }
    Logger.errorAlways(strings[0], strings[47]);
  }

  /**
   * The zoom controls call is gated because setDisplayZoomControls needs API 11. Caching, form
   * saving and password saving are all turned off.
   */
  public static void configureWebSettings(WebSettings settings)
  {
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setDomStorageEnabled(true);
    settings.setJavaScriptEnabled(true);
    settings.setDefaultTextEncodingName(strings[14]);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      settings.setDisplayZoomControls(false);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setSaveFormData(false);
    settings.setSavePassword(false);
  }

  /**
   * removeJavascriptInterface is only available from API 11, so older releases return without
   * removing anything.
   */
  public static void removeJsInterfaces(WebView webView)
  {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
      return;
    webView.removeJavascriptInterface(strings[17]);
    webView.removeJavascriptInterface(strings[16]);
    webView.removeJavascriptInterface(strings[18]);
  }

  /**
   * A null context or empty permission throws, and that is caught like any other error, so both
   * give false.
   */
  public static boolean hasPermission(Context context, String permission)
  {
    try
    {
      if (context == null || TextUtils.isEmpty(permission))
        throw new IllegalArgumentException(strings[66]);
      if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
        return true;
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
    return false;
  }

  /**
   * Only the two listed actions are forwarded, each other action is ignored silently. Each
   * matching receiver gets its own clone of the Intent with an explicit component, so setting one
   * receiver does not alter the others.
   */
  public static void forwardBroadcast(Context context, Intent intent, String permission) {
    String action = intent.getAction();
    String firstAction = strings[55];
    boolean matches = firstAction.equals(action);
    String secondAction = strings[54];
    if (matches || secondAction.equals(action)) {
      List receiverNames = queryReceiverNames(context, intent, permission);
      if (!receiverNames.isEmpty()) {
        Iterator iterator = receiverNames.iterator();
        while (iterator.hasNext()) {
          String receiverName = (String) iterator.next();
          try {
            Intent receiverIntent = (Intent) intent.clone();
            ComponentName component = new ComponentName(context.getPackageName(), receiverName);
            receiverIntent.setComponent(component);
            if (!TextUtils.isEmpty(permission))
              context.sendBroadcast(receiverIntent, permission);
            else
              context.sendBroadcast(receiverIntent);
          } catch (Exception e) {
            // A failure for one receiver is logged and the loop moves on to the next.
            Logger.warnAlways(strings[0], strings[52] + e.getMessage() + strings[53] + intent.getAction());
          }
        }
        return;
      }
      // Reached when neither action found a receiver.
      Logger.warnAlways(strings[0], strings[56] + intent.getAction());
    }
  }

  /**
   * The daemon-service outcome only sets a JCore flag and never makes the result false. The result
   * depends on PushActivity being declared and the push action resolving to an activity. A missing
   * PopWinActivity is only warned about.
   */
  public static boolean checkComponents(Context context) {
    Logger.debugAlways(strings[0], strings[23]);
    if (isServiceRegistered(context, DaemonService.class)) {
      if (hasServiceForAction(context, JCoreInterface.getDaemonAction(), true)) {
        JCoreInterface.setCanLaunchedStoppedService(true);
      } else {
        Logger.warnAlways(strings[0], strings[21] + JCoreInterface.getDaemonAction());
        JCoreInterface.setCanLaunchedStoppedService(false);
      }
    } else {
      Logger.warnAlways(strings[0], strings[22] + DaemonService.class.getCanonicalName());
      JCoreInterface.setCanLaunchedStoppedService(false);
    }
    if (isActivityRegistered(context, PushActivity.class)) {
      if (!isActivityRegistered(context, PopWinActivity.class)) {
        Logger.warnAlways(strings[0], strings[24] + PopWinActivity.class.getCanonicalName());
        Logger.warnAlways(strings[0], strings[19]);
      }
      if (!hasActivityForAction(context, strings[7])) {
        Logger.errorAlways(strings[0], strings[25]);
        return false;
      }
      return true;
    }
    Logger.errorAlways(strings[0], strings[20] + PushActivity.class.getCanonicalName());
    return false;
  }

  // Decodes the XOR-masked string table
  static
  {
    // Sized to 82 so that every index used above, 0 through 81, exists.
    String[] decoded = new String[82];
    for (int index = 0; index < decoded.length; index++)
    {
      char[] chars = "".toCharArray();
      for (int position = 0; position < chars.length; position++)
      {
        int mask;
        // The mask depends on position modulo 5, so the pattern repeats every five characters. For
        // example, position 7 gives 7 % 5 = 2 and mask 32.
        switch (position % 5)
        {
        case 0:
          mask = 31;
          break;
        case 1:
          mask = 33;
          break;
        case 2:
          mask = 32;
          break;
        case 3:
          mask = 103;
          break;
        default:
          mask = 6;
          break;
        }
        chars[position] = (char) (mask ^ chars[position]);
      }
      // Interning makes equal entries share one String instance.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }
}
