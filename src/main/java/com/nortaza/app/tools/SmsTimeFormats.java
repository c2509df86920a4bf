package com.nortaza.app.tools;

import android.content.Context;
import android.text.format.DateFormat;

import com.nortaza.app.R;

import java.util.Calendar;
import java.util.Date;

public final class SmsTimeFormats {

    public static final SmsTimeFormatter formatter = new SmsTimeFormatter();

    public static final class SmsTimeFormatter {

        private SmsTimeFormatter() {
        }

        /**
         * Formats a timestamp as a "today", "yesterday" or "day before yesterday" label plus the
         * time, or otherwise as a locale date plus the time. "HH" gives the 24-hour clock field,
         * so afternoon times read apart from morning ones.
         */
        public final String format2(Context context, long smsTime) {
            Calendar now = Calendar.getInstance();
            Calendar time = Calendar.getInstance();

            time.setTimeInMillis(smsTime);
            // Whole days between today and the given time; -1 when it lies in another year
            int dayDiff = now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                    ? now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR) : -1;
            // The day difference counts only within one calendar year. For example, today on day
            // 40 and the message on day 38 gives 2.
            if (dayDiff == 0) {
                return new StringBuilder()
                        .append(context == null ? null : context.getString(R.string.date_today))
                        .append(" ")
                        .append(DateFormat.format("HH:mm", time))
                        .toString();
            } else if (dayDiff == 1) {
                return new StringBuilder()
                        .append(context == null ? null : context.getString(R.string.date_yesterday))
                        .append(" ")
                        .append(DateFormat.format("HH:mm", time))
                        .toString();
            } else if (dayDiff == 2) {
                return new StringBuilder()
                        .append(context == null ? null : context.getString(R.string.date_before_yesterday))
                        .append(" ")
                        .append(DateFormat.format("HH:mm", time))
                        .toString();
            } else {
                // Covers three or more days ago, any other year (so Dec 31 seen on Jan 1 lands
                // here) and future times, whose difference is negative.
                return new StringBuilder()
                        .append(DateFormat.getDateFormat(context).format(new Date(smsTime)))
                        .append(" ")
                        .append(DateFormat.format("HH:mm", time))
                        .toString();
            }
        }
    }
}
