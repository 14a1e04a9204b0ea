/*
 * Static fields that carry one chart's input and results between screens. The input page writes
 * the birth fields, the chart screen fills the pillar and solar-term strings, and the collection
 * screens record which case is selected. Because the fields are static, they live for the whole
 * process and are overwritten in place, so a reader sees whatever the last writer left.
 */
package app.mds.core.lib.main;

/**
 * The chart input and the chart's results, shared by every screen of the app.
 * BzTimeInput writes the input, BzPPShow the chart, the collection screens the selection.
 */
public class AppState {
    // birth input
    public static int sex = 1;
    public static boolean isSolar = true;
    /**
     * The year, month and day list handlers write these in lunar mode too, so they hold the list
     * selection whichever calendar is in use.
     */
    public static int solarYear, solarMonth, solarDay;
    public static int hour, minute;
    public static int lunarYear, lunarMonth, lunarDay;
    public static boolean isRunMonth;
    public static boolean hourUnknown;
    public static boolean useZaowan;
    public static boolean useXialingshi;
    public static boolean useLongitude;
    public static String longitude = "";
    public static boolean useRealSolarTime;
    public static String realSolarPlace = "";
    public static boolean fromRecord;
    public static String userName = "";
    public static String location = "";

    // the chart
    public static String yearPillar = "", monthPillar = "", dayPillar = "", hourPillar = "";
    public static String dayStem = "";
    public static String lunarMonthText = "", lunarDayText = "";
    public static String jieQiName = "";
    public static String jieQiTime = "";
    public static String beforeQiNote = "";
    public static int birthYear;
    public static int ageBase;
    public static String userKey = "";

    // the collection
    public static int resultCode;
    public static boolean hasSelectedItem;
    public static boolean selectedFromCollected;
    public static int selectedPosition;
    public static long selectedCaseId;
    public static boolean useLeapCalendar;
    public static int leapYear, leapMonth, leapDay, leapHour, leapMinute;
    public static int extraInfoFlag, dataType, reminderFlag;
    public static String primaryPrefix = "", secondaryPrefix = "";
    public static boolean useSecondaryPrefix;
}
