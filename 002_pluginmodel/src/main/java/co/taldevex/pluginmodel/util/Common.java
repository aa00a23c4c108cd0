package co.taldevex.pluginmodel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import co.taldevex.client.utils.PublicUtil;
import co.taldevex.pluginbase.DataHelpService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers shared by the plugin's screens: host web page, WeChat check, number and date formats,
 * two-size texts and the phone number check.
 */
public class Common {
    /**
     * The host's web page screen and the extra it reads the address from.
     */
    private static final String WEB_ACTIVITY = "co.taldevex.client.function.main.WebActivity";
    private static final String WEB_URL = "URL";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The smaller part of a setTextDiff text is drawn at this share of the view's text size.
     */
    private static final float SMALL_PART = 0.5f;
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Opens url in the host's WebActivity. Started from the application, so it needs NEW_TASK.
     */
    public static void startWebAct(String url) {
        Intent it = new Intent();
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setClassName("co.taldevex.client", WEB_ACTIVITY);
        it.putExtra(WEB_URL, url);
        DataHelpService.application.startActivity(it);
    }

    /**
     * True when the WeChat app is installed on the device.
     */
    public static boolean isWeixinAvilible() {
        try {
            List<PackageInfo> infos = DataHelpService.application.getPackageManager().getInstalledPackages(0);
            if (infos != null) {
                for (PackageInfo info : infos) {
                    if (WEIXIN_PACKAGE.equals(info.packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Two decimals, half up: 12.345 gives "12.35", 8 gives "8.00".
     */
    public static String formatDoule2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A text that is no number counts as 0: "12.5" gives "12.50", null gives "0.00".
     */
    public static String formatDoule2(String value) {
        return formatDoule2(PublicUtil.parseDouble(value, 0.0));
    }

    /**
     * No decimals, half up: 12.5 gives "13".
     */
    public static String formatDoule0(double value) {
        return BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A number text rounded as formatDoule0 rounds: "12.5" gives 13; no number gives 0.
     */
    public static int formatDouble2Int(String value) {
        return Integer.parseInt(formatDoule0(PublicUtil.parseDouble(value, 0.0)));
    }

    /**
     * A date as "yyyy-MM-dd".
     */
    public static String formatDate2YMD(String time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    /**
     * A date as "yyyy-MM-dd HH:mm".
     */
    public static String formatDate2YMDHHMM(String time) {
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * The time may be milliseconds since 1970 or a date text (yyyy-MM-dd[ HH:mm[:ss]]). Null gives
     * "", and a text of another form is returned as it is.
     */
    private static String formatDate(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = null;
        if (time.trim().matches("\\d+")) {
            date = new Date(Long.parseLong(time.trim()));
        } else {
            for (String inputPattern : DATE_PATTERNS) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(inputPattern, Locale.CHINA);
                    format.setLenient(false);
                    date = format.parse(time.trim());
                    break;
                } catch (ParseException e) {
                }
            }
        }
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Shows first followed by second, the second part smaller: ("8.5", "折") shows "8.5折" with a
     * small "折".
     */
    public static void setTextDiff(Context context, String first, String second, TextView textView) {
        setTextDiff(context, first, second, textView, false);
    }

    /**
     * Shows first followed by second. With firstSmall the first part is the smaller one, as in ("¥",
     * "10") for "¥10" with a small "¥"; otherwise the second part is.
     */
    public static void setTextDiff(Context context, String first, String second, TextView textView, boolean firstSmall) {
        String a = first == null ? "" : first;
        String b = second == null ? "" : second;
        SpannableString text = new SpannableString(a + b);
        if (firstSmall) {
            text.setSpan(new RelativeSizeSpan(SMALL_PART), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            text.setSpan(new RelativeSizeSpan(SMALL_PART), a.length(), a.length() + b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    /**
     * True for an 11 digit mainland mobile number, e.g. "13800138000".
     */
    public static boolean validPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
