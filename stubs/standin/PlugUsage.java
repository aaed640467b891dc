// Part of the stand-in for the app's cloud service (not the real service): smart-plug energy use
// worked out from the per-plug hourly figures stored in seed.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A plug uses, in each hour, its stored figure for that hour of the day times the stored factor of
 * that day of the week (Sunday first). Hours that have not begun yet count nothing.
 */
class PlugUsage {

	private final JsonObject mFigures;

	PlugUsage(JsonObject figures) {
		mFigures = figures;
	}

	private double hour(String zone, LocalDateTime t) {
		JsonArray hours = mFigures.getAsJsonObject("hourlykWh").getAsJsonArray(zone);
		if (hours == null) {
			return 0;
		}
		return hours.get(t.getHour()).getAsDouble()
				* mFigures.getAsJsonArray("weekdayFactor").get(t.getDayOfWeek().getValue() % 7).getAsDouble();
	}

	private double sum(String zone, LocalDateTime from, LocalDateTime to, LocalDateTime now) {
		double kwh = 0;
		for (LocalDateTime t = from; t.isBefore(to) && !t.isAfter(now); t = t.plusHours(1)) {
			kwh += hour(zone, t);
		}
		return kwh;
	}

	/**
	 * The first day of the period: the date of datefrom ("2024-3-5T00:00:00") when given, else the
	 * start of the current day, week (from Sunday), month, quarter or year.
	 */
	private static LocalDateTime start(String period, String datefrom, LocalDateTime now) {
		if (datefrom != null && !datefrom.isEmpty()) {
			String[] p = datefrom.split("T")[0].split("-");
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).atStartOfDay();
		}
		LocalDate d = now.toLocalDate();
		switch (period) {
		case "week":
			d = d.minusDays(d.getDayOfWeek().getValue() % 7);
			break;
		case "month":
			d = d.withDayOfMonth(1);
			break;
		case "quarter":
			d = d.withMonth((d.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1);
			break;
		case "year":
			d = d.withDayOfYear(1);
			break;
		}
		return d.atStartOfDay();
	}

	/**
	 * The start shifted by n periods; null for an unknown period.
	 */
	private static LocalDateTime shift(String period, LocalDateTime start, int n) {
		switch (period) {
		case "day":
			return start.plusDays(n);
		case "week":
			return start.plusWeeks(n);
		case "month":
			return start.plusMonths(n);
		case "quarter":
			return start.plusMonths(3L * n);
		case "year":
			return start.plusYears(n);
		default:
			return null;
		}
	}

	/**
	 * Usage of each plug and their total (IsTotalUsage) per hour, day or month of the period;
	 * null for an unknown period or granularity. Each record starts as a copy of common.
	 */
	JsonArray history(List<String> zones, String period, String granularity, String datefrom, boolean desc,
			JsonObject common) {
		LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
		LocalDateTime start = start(period, datefrom, now);
		LocalDateTime end = shift(period, start, 1);
		String step = granularity.equals("hour") ? "hour" : granularity.equals("day") ? "day"
				: granularity.equals("month") ? "month" : null;
		if (end == null || step == null) {
			return null;
		}
		List<List<JsonObject>> slots = new ArrayList<>();
		for (LocalDateTime s = start; s.isBefore(end) && !s.isAfter(now);) {
			LocalDateTime next = step.equals("hour") ? s.plusHours(1) : shift(step, s, 1);
			List<JsonObject> slot = new ArrayList<>();
			double total = 0;
			for (String zone : zones) {
				double kwh = sum(zone, s, next, now);
				total += kwh;
				slot.add(record(common, false, Integer.parseInt(zone), kwh, s, step));
			}
			slot.add(record(common, true, 0, total, s, step));
			slots.add(slot);
			s = next;
		}
		if (desc) {
			Collections.reverse(slots);
		}
		JsonArray list = new JsonArray();
		for (List<JsonObject> slot : slots) {
			for (JsonObject r : slot) {
				list.add(r);
			}
		}
		return list;
	}

	private static JsonObject record(JsonObject common, boolean total, int zone, double kwh, LocalDateTime s,
			String step) {
		boolean byDay = !step.equals("month");
		JsonObject r = common.deepCopy();
		r.addProperty("IsTotalUsage", total);
		r.addProperty("PropZoneNo", zone);
		r.addProperty("UsageDataPointkWh", String.format(Locale.ROOT, "%.3f", kwh));
		r.addProperty("CreatedDateTime",
				SeedStore.date(s.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
		r.addProperty("Hour", step.equals("hour") ? String.valueOf(s.getHour() + 1) : "null");
		r.addProperty("Day", byDay ? String.valueOf(s.getDayOfMonth()) : "null");
		r.addProperty("Week", byDay ? String.valueOf(s.get(WeekFields.SUNDAY_START.weekOfYear())) : "null");
		r.addProperty("Month", String.valueOf(s.getMonthValue()));
		r.addProperty("Quarter", byDay ? "null" : String.valueOf((s.getMonthValue() - 1) / 3 + 1));
		r.addProperty("Year", String.valueOf(s.getYear()));
		return r;
	}

	/**
	 * One row per plug, in the order given: its use in the period and in the period before, and the
	 * change in percent. Null for an unknown period.
	 */
	JsonArray comparison(List<String> zones, String period, String datefrom, JsonObject common) {
		LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
		LocalDateTime start = start(period, datefrom, now);
		LocalDateTime end = shift(period, start, 1);
		if (end == null) {
			return null;
		}
		LocalDateTime before = shift(period, start, -1);
		JsonArray list = new JsonArray();
		for (String zone : zones) {
			double use = sum(zone, start, end, now);
			double previous = sum(zone, before, start, now);
			JsonObject r = common.deepCopy();
			r.addProperty("PropZoneNo", Integer.parseInt(zone));
			r.addProperty("UsagekWh", String.format(Locale.ROOT, "%.2f", use));
			r.addProperty("PreviousUsagekWh", String.format(Locale.ROOT, "%.2f", previous));
			r.addProperty("UsagePercentDiff", String.format(Locale.ROOT, "%.1f",
					previous == 0 ? 0 : (use - previous) * 100 / previous));
			list.add(r);
		}
		return list;
	}
}
