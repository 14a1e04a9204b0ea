/*
 * Holds one collected case (birth date and time in solar and lunar form, flags, the chart key and
 * free-text notes) and converts it to and from a JSON string. serialize() writes every field
 * except id, and deserialize() reads the same keys back. A round trip therefore restores
 * everything but the row id, which LocalDbHelper sets from the table row.
 */
package app.chart.core.main.ui;

import org.json.JSONObject;

/**
 * A collected case: birth data of the chart and the user's notes on it.
 */
public class UserItem {
    // row id in the local database
    public int id = 0;
    public String name = "";
    public String family = "";
    public String education = "";
    public String profession = "";
    public String marriage = "";
    public String rich = "";
    public String luck = "";
    public String liuyear = "";
    public String other = "";
    public String analysis = "";
    // 1 = man
    public int gender = 1;
    public boolean useLeap = false;
    // hour -1 = birth hour unknown
    public int year, month, day, hour, minute;
    public int lunarYear, lunarMonth, lunarDay;
    public boolean useSolar = true;
    public int extraInfo, dataType, reminder;
    // the chart's 八字
    public String key = "";

    /** The case as JSON (without the row id). */
    public String serialize() {
        try {
            JSONObject o = new JSONObject();
            o.put("name", name).put("family", family).put("education", education);
            o.put("profession", profession).put("marriage", marriage).put("rich", rich);
            o.put("luck", luck).put("liuyear", liuyear).put("other", other).put("analysis", analysis);
            o.put("gender", gender).put("useLeap", useLeap).put("year", year).put("month", month);
            o.put("day", day).put("hour", hour).put("minute", minute).put("lunarYear", lunarYear);
            o.put("lunarMonth", lunarMonth).put("lunarDay", lunarDay).put("useSolar", useSolar);
            o.put("extraInfo", extraInfo).put("dataType", dataType).put("reminder", reminder);
            o.put("key", key);
            return o.toString();
        } catch (Exception e) {
            // Any exception yields an empty JSON object rather than null, so
            // LocalDbHelper.saveItem always stores a parseable string in user_json.
            return "{}";
        }
    }

    /** Fills the fields from JSON written by serialize(); false when it is not JSON. */
    public boolean deserialize(String json) {
        try {
            // A string that is not a JSON object throws here, before any field is assigned, so a
            // false answer leaves the item exactly as it was.
            JSONObject o = new JSONObject(json);
            // optString answers an empty string for a missing key, so a missing text key never
            // leaves a text field null.
            name = o.optString("name");
            family = o.optString("family");
            education = o.optString("education");
            profession = o.optString("profession");
            marriage = o.optString("marriage");
            rich = o.optString("rich");
            luck = o.optString("luck");
            liuyear = o.optString("liuyear");
            other = o.optString("other");
            analysis = o.optString("analysis");
            // Missing keys fall back to the field initialisers only for gender (1, man) and
            // useSolar (true). Every other missing int becomes 0 and useLeap false, so a missing
            // hour reads as 0, not as the -1 of an unknown hour.
            gender = o.optInt("gender", 1);
            useLeap = o.optBoolean("useLeap");
            year = o.optInt("year");
            month = o.optInt("month");
            day = o.optInt("day");
            hour = o.optInt("hour");
            minute = o.optInt("minute");
            lunarYear = o.optInt("lunarYear");
            lunarMonth = o.optInt("lunarMonth");
            lunarDay = o.optInt("lunarDay");
            useSolar = o.optBoolean("useSolar", true);
            extraInfo = o.optInt("extraInfo");
            dataType = o.optInt("dataType");
            reminder = o.optInt("reminder");
            key = o.optString("key");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
