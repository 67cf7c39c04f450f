// Stand-in for the tracking server: the time helper (seed times relative to today, request dates, answer formats).
package trackingserver;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Times in the local time zone, to whole seconds. */
final class SeedTime {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** "2026-12-17 00:00:00" as well as the unpadded "2026-12-5 9:5:00"; the time part is optional. */
    private static final Pattern DATE_PART =
            Pattern.compile("\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T]+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?\\s*");
    private static final Pattern TIME_PART = Pattern.compile("\\s*(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?\\s*");

    final LocalDateTime started;
    final LocalDate today;

    SeedTime(LocalDateTime started) {
        this.started = started.truncatedTo(ChronoUnit.SECONDS);
        this.today = started.toLocalDate();
    }

    /** Today at midnight. */
    LocalDateTime todayStart() {
        return today.atStartOfDay();
    }

    /**
     * A seed time: for day < 0 the given time on that earlier day; for day 0 the time of day scaled
     * into the part of today that had passed at start, so today's events are never in the future.
     */
    LocalDateTime resolve(int day, String time) {
        LocalTime t = LocalTime.parse(time);
        if (day > 0) throw new IllegalArgumentException("Seed times cannot lie in the future: day " + day);
        if (day < 0) return today.plusDays(day).atTime(t);
        long passedMillis = Duration.between(todayStart(), started).toMillis();
        long offset = (long) (t.toSecondOfDay() / 86400.0 * passedMillis);
        return todayStart().plus(offset, ChronoUnit.MILLIS).truncatedTo(ChronoUnit.SECONDS);
    }

    /**
     * A request's date or date-time; a separate time field fills in a date without a time, else the
     * day's first or last second. Null when the text is not a date.
     */
    static LocalDateTime parse(String date, String time, boolean endOfRange) {
        if (date == null) return null;
        Matcher d = DATE_PART.matcher(date);
        if (!d.matches()) return null;
        try {
            LocalDate day = LocalDate.of(num(d.group(1)), num(d.group(2)), num(d.group(3)));
            if (d.group(4) != null) return day.atTime(num(d.group(4)), num(d.group(5)), num(d.group(6)));
            Matcher t = TIME_PART.matcher(time == null ? "" : time);
            if (t.matches()) return day.atTime(num(t.group(1)), num(t.group(2)), num(t.group(3)));
            return endOfRange ? day.atTime(23, 59, 59) : day.atStartOfDay();
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }

    /** "9:5" or "09:05:00" as "09:05:00"; null when it is no time. */
    static String normalizeTime(String time) {
        Matcher t = TIME_PART.matcher(time == null ? "" : time);
        if (!t.matches()) return null;
        try {
            return LocalTime.of(num(t.group(1)), num(t.group(2)), num(t.group(3))).format(TIME);
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }

    static String format(LocalDateTime time) {
        return time.format(DATE_TIME);
    }

    /** A duration as "HH:mm". */
    static String hoursMinutes(Duration d) {
        long minutes = d.toMinutes();
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int num(String digits) {
        return digits == null ? 0 : Integer.parseInt(digits);
    }
}
