/*
 * Wraps a Calendar so a picker wheel can show it as a label, giving the literal today label when
 * the date falls on the current day and a month-and-day string otherwise.
 */
package co.taldevex.client.function.main;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UseTimeDate implements IPickerViewData {

    private Calendar date;

    public UseTimeDate(Calendar date) {
        this.date = date;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    @Override
    public String getPickerViewText() {
        Calendar now = Calendar.getInstance();
        // Year, then month, then day are chained so that the same day-of-month in another month or
        // year does not count as today.
        boolean isSameYear = (date.get(Calendar.YEAR) == now.get(Calendar.YEAR));
        boolean isSameMonth = isSameYear && (date.get(Calendar.MONTH) == now.get(Calendar.MONTH));
        boolean isSameDay = isSameMonth && (date.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH));
        if (isSameDay) {
            return "今天";
        } else {
            // A new formatter is built on each call, using the device's default locale and time
            // zone.
            return new SimpleDateFormat("MM月dd日").format(date.getTime());
        }
    }
}
