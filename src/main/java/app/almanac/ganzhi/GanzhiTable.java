/*
 * Holds fixed lookup tables for a sixty-entry pillar cycle, its ten stems and twelve branches,
 * plus static and instance helpers that index those tables or test one-character codes against
 * fixed literal pairs. The describe methods turn a month name into a row of monthStems or
 * monthBranches and pick a column from a pillar index. They then prefix the code found there with
 * an elementMatrix cell chosen by elementIndex and branchOrder. buildAnnotation reads the year,
 * month and day pillars held in AppState and builds a header plus a run of notes, one per matching
 * predicate. The four-value note helpers append a text for each group of literals found among
 * their arguments.
 */
package app.almanac.ganzhi;

import android.util.Log;

import app.mds.core.lib.main.AppState;

/**
 * GanzhiTable encapsulates static tables and helper methods used
 * for Ganzhi (天干地支) related computations such as stem/branch
 * lookups and text building.
 */
public class GanzhiTable {
    /**
     * Sixty entries scanned front to back by cycleIndex, so an entry's position here is exactly
     * the index that method reports; reordering entries changes every caller's index.
     */
    public static final String[] cycle60 = {"", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", ""};
    /**
     * Ten entries: stemIndex reports positions 0..9 and shiftedPillar steps through them modulo
     * 10, so the length must stay ten for both to agree.
     */
    public static final String[] stems = {"", "", "", "", "", "", "", "",
            "", ""};
    /**
     * Twelve entries: branchIndex reports positions 0..11, termNameFor adds 1 to use a position as
     * a termTable column, and shiftedPillar steps through them modulo 12.
     */
    public static final String[] branches = {"", "", "", "", "", "", "", "",
            "", "", "", ""};
    /**
     * Assigned once in the static initializer; being final only fixes the array reference, so any
     * caller can still overwrite individual elements of these shared arrays.
     */
    public static final String[] reserveSeriesOne;
    public static final String[] reserveSeriesTwo;
    /**
     * Five twelve-entry series, one of which primarySeriesFor hands out according to the first
     * character of a code; callers receive the shared array itself, so writing into it changes it
     * for every later caller.
     */
    public static final String[] primarySeriesFirst;
    public static final String[] primarySeriesSecond;
    public static final String[] primarySeriesThird;
    public static final String[] primarySeriesFourth;
    public static final String[] primarySeriesFifth;
    /**
     * Five twelve-entry series chosen by secondarySeriesFor in the same way as the primary ones;
     * the same sharing rule applies, since the array is returned without copying.
     */
    public static final String[] secondarySeriesFirst;
    public static final String[] secondarySeriesSecond;
    public static final String[] secondarySeriesThird;
    public static final String[] secondarySeriesFourth;
    public static final String[] secondarySeriesFifth;
    /**
     * An 11 by 11 matrix with a header row 0 and header column 0; stemRelation and
     * mappedStemRelation read cell [stemIndex + 1][stemIndex + 1], so stem positions 0..9 land on
     * rows and columns 1..10. Not final, so assigning a new array replaces it for all callers.
     */
    public static String[][] stemPairs;
    /**
     * Thirteen rows of thirteen cells: rows 1..12 carry their own number in column 0,
     * monthFromName picks the row (1..12) and a pillar index picks the column, so column 0 returns
     * that row's number rather than a code.
     */
    public static String[][] monthStems;
    /**
     * Six rows of thirteen cells: elementIndex yields rows 1..5 and branchOrder yields columns
     * 1..12, so row 0 and column 0 are never reached through those two helpers.
     */
    public static String[][] elementMatrix;
    /**
     * Laid out exactly like monthStems (thirteen by thirteen, row number in column 0) and read
     * only by describeMonth in the shown code.
     */
    public static String[][] monthBranches;
    /**
     * Twelve rows of thirteen cells: termNameFor searches one column for a value and returns
     * column 0 of the matching row as the name, so column 0 holds names and columns 1..12 follow
     * the branch order.
     */
    public static String[][] termTable;

    static {
        String[] spareRow = {"", "", "", "", "", "", "", "", "",
                "", "", ""};
        // A static final field may be assigned exactly once in a static initializer, which is why
        // these declarations have no initial value; each series receives twelve entries, one per
        // branch position.
        reserveSeriesOne = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        reserveSeriesTwo = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        primarySeriesFirst = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        primarySeriesSecond = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        primarySeriesThird = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        primarySeriesFourth = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        primarySeriesFifth = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        secondarySeriesFirst = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        secondarySeriesSecond = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        secondarySeriesThird = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        secondarySeriesFourth = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        secondarySeriesFifth = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", ""};
        // Each of the eleven rows holds eleven cells, matching the index arithmetic in
        // stemRelation where positions 0..9 are shifted by one past the header row and column.
        stemPairs = new String[][]{{"", "", "", "", "", "", "", "",
                "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "",
                "", "", "", "", ""}};
        // Row 0 is the header; rows 1..12 start with their own number as text, so monthStems[m][0]
        // equals String.valueOf(m) for every m from 1 to 12.
        monthStems = new String[][]{{"", "", "", "", "", "", "", "",
                "", "", "", "", ""},
                {"1", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"2", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"3", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"4", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"5", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"6", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"7", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"8", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"9", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"10", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"11", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"12", "", "", "", "", "", "", "", "", "",
                "", "", ""}};
        // Six rows of thirteen cells; row 0 is the header and rows 1..5 correspond to the five
        // return values of elementIndex.
        elementMatrix = new String[][]{{"", "", "", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""}};
        // Same thirteen by thirteen shape as monthStems, with the row number in column 0 of rows
        // 1..12.
        monthBranches = new String[][]{{"", "", "", "", "", "", "", "",
                "", "", "", "", ""},
                {"1", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"2", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"3", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"4", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"5", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"6", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"7", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"8", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"9", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"10", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"11", "", "", "", "", "", "", "", "", "",
                "", "", ""},
                {"12", "", "", "", "", "", "", "", "", "",
                "", "", ""}};
        // Twelve rows of thirteen cells; unlike the other matrices, row 0 takes part in the search
        // of termNameFor and is also the row returned when nothing matches.
        termTable = new String[][]{{"", "", "", "", "", "", "", "",
                "", "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""},
                {"", "", "", "", "", "", "", "", "",
                "", "", "", ""}};
    }

    /**
     * Maps the code to a stem and looks up the stem pair matrix.
     */
    public static String mappedStemRelation(String stem, String code) {
        // Maps the code to a stem through twelve conditional assignments; each later line
        // overwrites the result when its own code matches, so if two lines test the same code the
        // last one wins, and a code matched by no line keeps the value from this line's else part.
        String mapped = code.equals("") ? "" : "";
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        mapped = code.equals("") ? "" : mapped;
        // Both positions come from stemIndex, which reports -1 for a value not in stems; the
        // bounds test then sends the call to the fallback return instead of indexing with -1.
        // Example: stem at position 2 and mapped stem at position 7 read stemPairs[3][8].
        int row = stemIndex(stem);
        int column = stemIndex(mapped);
        if (row >= 0 && row < 10 && column >= 0 && column < 10) {
            return stemPairs[row + 1][column + 1];
        }
        return "";
    }

    /**
     * Finds the term row whose column for the branch holds the value; falls back to the first row.
     */
    public static String termNameFor(String branch, String value) {
        // Adding 1 turns branch positions 0..11 into termTable columns 1..12; an unknown branch
        // gives -1 and therefore column 0, where the scan compares the value against the row names
        // instead.
        int column = branchIndex(branch) + 1;
        // Scans rows 0..11 for the first whose cell in that column equals value. The row >= 12
        // test runs before any access, so the twelve-row table is never indexed with 12, and
        // resetting row to 0 makes a failed search return the first row's name. Example: a match
        // at row 4 returns termTable[4][0].
        int row = 0;
        while (true) {
            if (row >= 12) {
                row = 0;
                break;
            }
            // The cell, not the value, is the receiver of equals, so a null value simply matches
            // nothing and ends at row 0, while a null cell in the table would throw a
            // NullPointerException.
            if (termTable[row][column].equals(value)) {
                break;
            }
            row++;
        }
        String name = termTable[row][0];
        // A name equal to the literal on this line gets the second literal appended; any other
        // name is returned unchanged.
        return name.equals("") ? name + "" : name;
    }

    /**
     * Computes the term/cycle code for a day based on month branch, day offset,
     * current month name and current day code.
     */
    public String describeDay(int monthIndex, int dayOffset, String currentMonthName, String currentDayCode) {
        // Logs both inputs at verbose level under the tag "test" on every call, before any lookup.
        Log.v("test", " mIndex offdays" + monthIndex + " " + dayOffset);
        int pillarIndex;
        // Each month has a day threshold; before it the previous month's column is used, with
        // month 1 wrapping to column 12. Months 2..11 below their thresholds use monthIndex - 1,
        // month 12 below 8 uses 11, otherwise monthIndex itself. Example: monthIndex 3, dayOffset
        // 6 is below 7 so pillarIndex is 2; dayOffset 7 gives 3; monthIndex 1, dayOffset 4 gives
        // 12. For monthIndex 1..12 the result stays within columns 1..12.
        if (monthIndex == 1 && dayOffset < 5) {
            pillarIndex = 12;
        } else if ((monthIndex == 2 && dayOffset < 5) || (monthIndex == 3 && dayOffset < 7)
                || (monthIndex == 4 && dayOffset < 9) || (monthIndex == 5 && dayOffset < 10) || (monthIndex == 6 && dayOffset < 9)
                || (monthIndex == 7 && dayOffset < 8) || (monthIndex == 8 && dayOffset < 9) || (monthIndex == 9 && dayOffset < 11)
                || (monthIndex == 10 && dayOffset < 13) || (monthIndex == 11 && dayOffset < 12)) {
            pillarIndex = monthIndex - 1;
        } else if (monthIndex == 12 && dayOffset < 8) {
            pillarIndex = 12 - 1;
        } else {
            pillarIndex = monthIndex;
        }

        // monthFromName returns 1..12 and defaults to 1, so the header row 0 is never read and an
        // unrecognised month name silently uses row 1.
        int monthIdx = monthFromName(currentMonthName);
        // The chosen cell is the term code that both selects the elementMatrix column and forms
        // the tail of the returned text.
        String monthTermCode = monthStems[monthIdx][pillarIndex];

        // The term code selects the column and the day code selects the row; both helpers default
        // to 1 on unknown input, so an unrecognised code still reads a valid cell instead of
        // throwing. The result is that cell followed by the term code.
        int column = branchOrder(monthTermCode);
        int row = elementIndex(currentDayCode);
        return elementMatrix[row][column] + monthTermCode;
    }

    /**
     * Computes the term/cycle code for a month given pillar index and year code.
     */
    public String describeMonth(int pillarIndex, String currentMonthName, String currentYearCode) {
        // Unlike describeDay, the caller's pillarIndex is used as the column without adjustment,
        // so it must lie in 0..12 or the lookup throws ArrayIndexOutOfBoundsException; column 0
        // yields the row's number text.
        int monthIdx = monthFromName(currentMonthName);
        // Reads monthBranches rather than monthStems; the code found here becomes both the column
        // selector and the tail of the result.
        String monthCode = monthBranches[monthIdx][pillarIndex];

        // The year code picks the row and the month code the column, each defaulting to 1, and the
        // returned text is the element cell followed by the month code.
        int column = branchOrder(monthCode);
        int row = elementIndex(currentYearCode);
        return elementMatrix[row][column] + monthCode;
    }

    /**
     * Gets the year term/cycle code for given pillar, then combines with month code.
     */
    public String describeYear(int pillarIndex, String currentMonthName, String currentYearCode) {
        // Looks up monthStems with the caller's pillarIndex as column, so the same 0..12 range and
        // column-0 behaviour as describeMonth apply.
        int monthIdx = monthFromName(currentMonthName);
        String yearTermCode = monthStems[monthIdx][pillarIndex];

        // Same two-step composition as the other describe methods: elementMatrix[elementIndex(year
        // code)][branchOrder(term code)] followed by the term code.
        int column = branchOrder(yearTermCode);
        int row = elementIndex(currentYearCode);
        return elementMatrix[row][column] + yearTermCode;
    }

    /**
     * Builds a concatenated description for the code against the stored pillars.
     * If mode==1, also adds the stem relation text.
     */
    public String buildAnnotation(String code, String extraCode, int mode) {
        // Reads shared AppState on every call, so results follow whatever pillars were stored
        // last. The year, day and month pillars must be non-null and at least two characters long,
        // or substring throws; position 0 is taken as the stem and position 1 as the branch.
        String yearPillar = AppState.yearPillar;
        // baseStem comes from AppState.dayStem, separately from the first character of dayPillar
        // taken below, so several checks test both in case they differ.
        String baseStem = AppState.dayStem;
        String yearBranch = yearPillar.substring(1, 2);
        String dayPillar = AppState.dayPillar;
        String dayStem = dayPillar.substring(0, 1);
        String dayBranch = dayPillar.substring(1, 2);
        String monthBranch = AppState.monthPillar.substring(1, 2);
        // pairLabel relates baseStem to code; the following checks each replace one particular
        // label with another, running in order, so a replacement can itself be caught by a later
        // check.
        String label = pairLabel(baseStem, code);
        if (label.equals("")) {
            label = "";
        }
        if (label.equals("")) {
            label = "";
        }
        if (label.equals("")) {
            label = "";
        }
        if (label.equals("")) {
            label = "";
        }
        if (label.equals("")) {
            label = "";
        }
        // The header wraps the label in fixed literals only when the label has at least one
        // character; an empty label leaves the header blank.
        int length = label.length();
        String header = "";
        if (length > 0) {
            header = "" + label + "";
        }
        // The stem relation text is added only when mode is exactly 1; any other mode skips this
        // whole block.
        if (mode == 1) {
            // mappedStemRelation maps code to a stem before looking up stemPairs, so the relation
            // is read from the same 11 by 11 matrix as stemRelation but with a translated column.
            String relation = mappedStemRelation(baseStem, code);
            // A relation other than the two excluded literals is appended directly; otherwise ten
            // ordered baseStem and code pairs per test decide whether fixed texts are appended
            // instead.
            if (!relation.equals("") && !relation.equals("")) {
                header = header + relation;
            } else {
                if (baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                        || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                        || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                        || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                        || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")) {
                    header = header + "";
                }
                if (baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                        || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                        || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                        || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                        || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")) {
                    header = header + "";
                }
            }
            // Runs after either branch above, so any non-empty relation, even one that was not
            // appended, adds this suffix.
            if (relation.length() > 0) {
                header = header + "";
            }
        }
        // sixtyGroupLabel returns null for a pillar in none of its six groups; the null test comes
        // first, so length() is never called on null, and the suffix is added only for a
        // two-character label whose first or second character equals code.
        String groupLabel = sixtyGroupLabel(yearPillar);
        String headerText = groupLabel != null && groupLabel.length() == 2
                && (groupLabel.substring(0, 1).equals(code) || groupLabel.substring(1, 2).equals(code))
                ? header + "" : header;
        // From here notes are accumulated in the fixed order of the checks below; each matching
        // check appends its text, preceded by a separator only when notes already holds more than
        // one character, so reordering the blocks reorders the output.
        boolean stemBranch = stemBranchPairMatch(baseStem, code);
        String notes = "";
        // The stem-branch pair test runs against both baseStem and dayStem, but a match on either
        // adds the note once.
        if (stemBranch || stemBranchPairMatch(dayStem, code)) {
            notes = "" + "";
        }
        // Wide matches are tested for both stems; the separator rule uses length greater than 1,
        // so a one-character notes value gets no separator before the next text.
        if (stemBranchWideMatch(baseStem, code) || stemBranchWideMatch(dayStem, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // A null extraCode skips both month-branch blocks; otherwise the month branch is paired
        // with code in some clauses and with extraCode in others, twelve ordered pairs per block.
        if (extraCode != null) {
            if (monthBranch.equals("") && code.equals("") || monthBranch.equals("") && extraCode.equals("")
                    || monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && code.equals("")
                    || monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && extraCode.equals("")
                    || monthBranch.equals("") && code.equals("") || monthBranch.equals("") && extraCode.equals("")
                    || monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && code.equals("")
                    || monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && extraCode.equals("")) {
                if (notes.length() > 1) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
            if (monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && extraCode.equals("")
                    || monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && extraCode.equals("")
                    || monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && extraCode.equals("")
                    || monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && extraCode.equals("")
                    || monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && extraCode.equals("")
                    || monthBranch.equals("") && extraCode.equals("") || monthBranch.equals("") && extraCode.equals("")) {
                if (notes.length() > 1) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
        }
        // Ten ordered pairs of baseStem and code; dayStem is not consulted here, unlike the
        // predicate calls that test both stems.
        if (baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // Year and day branches are each paired with code; either one matching adds a single note.
        if (branchPairMatch(yearBranch, code) || branchPairMatch(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")
                || baseStem.equals("") && code.equals("") || baseStem.equals("") && code.equals("")) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // Twelve ordered pairs of the day branch with code; the year branch plays no part in this
        // block or the next.
        if (dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")
                || dayBranch.equals("") && code.equals("") || dayBranch.equals("") && code.equals("")) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // Instance predicates are called from here on, which is why buildAnnotation is an instance
        // method; the predicates themselves read no instance state.
        if (stemPairMatch(baseStem, code) || stemPairMatch(dayStem, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (baseStemPairMatch(baseStem, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // The day pillar supplies a cycle label through cyclePairLabel, and only three-character
        // labels can produce a match inside pillarStemBranchMatch.
        if (pillarStemBranchMatch(dayPillar, baseStem, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // extraCode is prepended to code, so the predicate sees a two-part code; the null test
        // comes first because string concatenation would otherwise turn a null into the text
        // "null".
        if (extraCode != null && pillarStemCodeMatch(dayPillar, baseStem, extraCode + code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (stemBranchPairCheck(baseStem, code) || stemBranchPairCheck(dayStem, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (branchGroupMatch(yearBranch, code) || branchGroupMatch(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (monthBranchPairMatch(monthBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (branchPairCheck(yearBranch, code) || branchPairCheck(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (branchPairTest(yearBranch, code) || branchPairTest(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // The band of the day stem and the stored AppState.sex value together choose which
        // twelve-pair table genderedBranchMatch consults.
        if (genderedBranchMatch(dayBranch, code, bandOf(dayStem), AppState.sex)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // The remaining checks test only the day branch or pair the year and day branches with
        // code, each adding at most one note.
        if (dayBranchPairMatch(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (dayBranchPairCheck(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (dayBranchPairTest(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (branchPairFit(yearBranch, code) || branchPairFit(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (branchPairHit(yearBranch, code) || branchPairHit(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (dayBranchPairHit(dayBranch, code)) {
            if (notes.length() > 1) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // Header and notes are joined and trimmed, so whitespace at either end from the header or
        // note texts is dropped; when nothing matched, the result is just the header, possibly
        // empty.
        return (headerText + notes).trim();
    }

    /**
     * Ordered test against five fixed pairs: the swapped order is accepted only if it appears as
     * its own pair. The early returns give the same result as one combined condition, so their
     * order does not matter.
     */
    public static boolean isPairOfFive(String first, String second) {
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        return first.equals("") && second.equals("");
    }

    /**
     * Five clauses, each pairing a two-member set for first with a set for second; the last clause
     * allows four values for second. True as soon as any clause holds.
     */
    public static boolean isWideFifthGroupPair(String first, String second) {
        return (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals(""))
                && (second.equals("") || second.equals("") || second.equals("") || second.equals(""));
    }

    /**
     * Same form as the fifth-group test, with the wider four-value set for second appearing in the
     * fourth clause.
     */
    public static boolean isWideFourthGroupPair(String first, String second) {
        return (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals(""))
                && (second.equals("") || second.equals("") || second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""));
    }

    /**
     * Eight pairs, each accepted in either order: every condition tests the pair as given and with
     * first and second swapped, so the result does not depend on argument order.
     */
    public static boolean isEightPairEitherOrder(String first, String second) {
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        return first.equals("") && second.equals("") || second.equals("") && first.equals("");
    }

    /**
     * Six pairs accepted in either order, checked one at a time with early return.
     */
    public static boolean isSixPairEitherOrder(String first, String second) {
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        return first.equals("") && second.equals("") || second.equals("") && first.equals("");
    }

    /**
     * Another six pairs accepted in either order, with the same structure as isSixPairEitherOrder.
     */
    public static boolean isOtherSixPairEitherOrder(String first, String second) {
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || second.equals("") && first.equals("")) {
            return true;
        }
        return first.equals("") && second.equals("") || second.equals("") && first.equals("");
    }

    /**
     * Seven clauses, each a two-member set for first combined with a two-member set for second;
     * ordered, so swapping the arguments can change the result.
     */
    public static boolean isSevenGroupPair(String first, String second) {
        return (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""));
    }

    /**
     * categoryOf falls back to a third result for a value in neither of its lists, so two unlisted
     * values count as the same category and return true; a null argument throws inside categoryOf.
     */
    public static boolean sameCategory(String first, String second) {
        if (categoryOf(first).equals(categoryOf(second))) {
            return true;
        }
        return false;
    }

    /**
     * Seven two-by-two clauses in the same ordered form as isSevenGroupPair, over a different set
     * of values.
     */
    public static boolean isOtherSevenGroupPair(String first, String second) {
        return (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""));
    }

    /**
     * Twelve ordered pairs: eleven early-return checks plus the final expression.
     */
    public static boolean isPairOfTwelve(String first, String second) {
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        return first.equals("") && second.equals("");
    }

    /**
     * Twenty ordered pairs: nineteen early-return checks plus the final expression; swapped
     * arguments match only if that order is listed.
     */
    public static boolean isPairOfTwenty(String first, String second) {
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("")) {
            return true;
        }
        return first.equals("") && second.equals("");
    }

    /**
     * Twelve groups of ten ordered pairs each; the first group containing the pair decides the
     * label, so a pair listed in two groups takes the earlier group's label. A pair in no group
     * reaches the final fallback.
     */
    public static String pairLabel(String first, String second) {
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return "";
        }
        return "";
    }

    /** Counts how many of the four values equal the given one. */
    public static int countMatches(String value, String first, String second, String third, String fourth) {
        // Counts how many of the four arguments equal value, giving 0..4. value may be null, since
        // equals then returns false, but the four arguments are receivers and must not be null.
        // Example: value equal to first and fourth gives 1, then 2 at the return.
        int count;
        if (first.equals(value)) {
            count = 1;
        } else {
            count = 0;
        }
        if (second.equals(value)) {
            count++;
        }
        if (third.equals(value)) {
            count++;
        }
        return fourth.equals(value) ? count + 1 : count;
    }

    /** Counts matches among the four values and the groups of their hidden parts, skipping nulls. */
    public static int countAllMatches(String value, String first, String second, String third, String fourth,
            String[] firstHidden, String[] secondHidden, String[] thirdHidden, String[] fourthHidden) {
        // Unlike countMatches, each of the four values is null-checked first. Each hidden array
        // must have at least three elements, and each element is passed to stemGroup, which calls
        // equals on it and so throws on null; the total ranges over 0..16.
        int count;
        if (first != null && first.equals(value)) {
            count = 1;
        } else {
            count = 0;
        }
        if (second != null && second.equals(value)) {
            count++;
        }
        if (third != null && third.equals(value)) {
            count++;
        }
        if (fourth != null && fourth.equals(value)) {
            count++;
        }
        // Hidden parts are compared by their stem group, not by themselves; a part that stemGroup
        // does not list maps to null and is skipped by the null checks. Example: value equal to
        // second and to the groups of two hidden parts gives 3.
        String firstHiddenOne = stemGroup(firstHidden[0]);
        String firstHiddenTwo = stemGroup(firstHidden[1]);
        String firstHiddenThree = stemGroup(firstHidden[2]);
        if (firstHiddenOne != null && firstHiddenOne.equals(value)) {
            count++;
        }
        if (firstHiddenTwo != null && firstHiddenTwo.equals(value)) {
            count++;
        }
        if (firstHiddenThree != null && firstHiddenThree.equals(value)) {
            count++;
        }
        String secondHiddenOne = stemGroup(secondHidden[0]);
        String secondHiddenTwo = stemGroup(secondHidden[1]);
        String secondHiddenThree = stemGroup(secondHidden[2]);
        if (secondHiddenOne != null && secondHiddenOne.equals(value)) {
            count++;
        }
        if (secondHiddenTwo != null && secondHiddenTwo.equals(value)) {
            count++;
        }
        if (secondHiddenThree != null && secondHiddenThree.equals(value)) {
            count++;
        }
        String thirdHiddenOne = stemGroup(thirdHidden[0]);
        String thirdHiddenTwo = stemGroup(thirdHidden[1]);
        String thirdHiddenThree = stemGroup(thirdHidden[2]);
        if (thirdHiddenOne != null && thirdHiddenOne.equals(value)) {
            count++;
        }
        if (thirdHiddenTwo != null && thirdHiddenTwo.equals(value)) {
            count++;
        }
        if (thirdHiddenThree != null && thirdHiddenThree.equals(value)) {
            count++;
        }
        String fourthHiddenOne = stemGroup(fourthHidden[0]);
        String fourthHiddenTwo = stemGroup(fourthHidden[1]);
        String fourthHiddenThree = stemGroup(fourthHidden[2]);
        if (fourthHiddenOne != null && fourthHiddenOne.equals(value)) {
            count++;
        }
        if (fourthHiddenTwo != null && fourthHiddenTwo.equals(value)) {
            count++;
        }
        return fourthHiddenThree != null && fourthHiddenThree.equals(value) ? count + 1 : count;
    }

    /** Returns the group of a value out of five pairs, or null if it is in none. */
    public static String otherStemGroup(String value) {
        if (value.equals("") || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("") || value.equals("") || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("")) {
            return "";
        }
        return null;
    }

    /**
     * A three-character cycle label is cut down to its third character before the tests, while
     * labels of other lengths are compared whole. Fifteen checks follow, each pairing one label
     * with four codes; the first match returns and anything else reaches the fallback.
     */
    public static String labelForCyclePair(String pillar, String code) {
        String label = cyclePairLabel(pillar);
        if (label.length() == 3) {
            label = label.substring(2, 3);
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        if (label.equals("")
                && (code.equals("") || code.equals("") || code.equals("") || code.equals(""))) {
            return "";
        }
        return "";
    }

    /**
     * Five note checks, each requiring two literals to appear among the four values. The first
     * check sets notes directly; later ones add a separator when notes is non-empty, a looser rule
     * than the more-than-one-character test in buildAnnotation. The four values must not be null.
     */
    public static String anyPairNotes(String first, String second, String third, String fourth) {
        boolean found = anyEquals("", first, second, third, fourth);
        String notes = "";
        if (found && anyEquals("", first, second, third, fourth)) {
            notes = "" + "";
        }
        if (anyEquals("", first, second, third, fourth) && anyEquals("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyEquals("", first, second, third, fourth) && anyEquals("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyEquals("", first, second, third, fourth) && anyEquals("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyEquals("", first, second, third, fourth) && anyEquals("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        return notes;
    }

    /**
     * Two lists of six values each give the two named results; any other value, including ones
     * listed in neither, falls to the third.
     */
    public static String categoryOf(String value) {
        if (value.equals("") || value.equals("") || value.equals("") || value.equals("")
                || value.equals("") || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("") || value.equals("") || value.equals("")
                || value.equals("") || value.equals("")) {
            return "";
        }
        return "";
    }

    /**
     * Static form of the last step of the describe methods: the code chooses the row and the
     * branch the column, each defaulting to 1. Example: row 3 and column 7 return
     * elementMatrix[3][7] followed by the branch.
     */
    public static String withElementPrefix(String code, String branch) {
        int column = branchOrder(branch);
        int row = elementIndex(code);
        return elementMatrix[row][column] + branch;
    }

    /**
     * Three rounds in which three literals all present yield one combined note and, through the
     * else branch, suppress that round's two pair notes; otherwise each pair is checked
     * separately.
     */
    public static String layeredNotes(String first, String second, String third, String fourth) {
        boolean found = anyMatches("", first, second, third, fourth);
        String empty = "";
        String notes;
        // In the first round the combined note replaces the pair texts entirely; in the else
        // branch a second pair match is appended without a separator.
        if (found && anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            notes = "" + "";
        } else {
            notes = anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)
                    ? "" + "" : empty;
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                notes = notes + "";
            }
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)
                && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        } else {
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                if (notes.length() > 0) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                if (notes.length() > 0) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)
                && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        } else {
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                if (notes.length() > 0) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                if (notes.length() > 0) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)
                && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        } else {
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                if (notes.length() > 0) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                if (notes.length() > 0) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
        }
        return notes;
    }

    /** True if any of the four values equals the given one. */
    public static boolean anyEquals(String value, String first, String second, String third, String fourth) {
        return first.equals(value) || second.equals(value) || third.equals(value) || fourth.equals(value);
    }

    /**
     * Same lookup as mappedStemRelation without the code mapping. Example: stems at positions 0
     * and 9 read stemPairs[1][10]; either stem unknown gives -1 and the fallback.
     */
    public static String stemRelation(String stem, String otherStem) {
        int row = stemIndex(stem);
        int column = stemIndex(otherStem);
        if (row >= 0 && row < 10 && column >= 0 && column < 10) {
            return stemPairs[row + 1][column + 1];
        }
        return "";
    }

    /**
     * Four notes, each needing three literals present among the four values; the first check sets
     * notes and the rest add a separator when notes is non-empty.
     */
    public static String tripleMatchNotes(String first, String second, String third, String fourth) {
        boolean found = anyMatches("", first, second, third, fourth);
        String notes = "";
        if (found && anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            notes = "" + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)
                && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)
                && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)
                && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        return notes;
    }

    /** True if any of the four values equals the given one. */
    public static boolean anyMatches(String value, String first, String second, String third, String fourth) {
        return first.equals(value) || second.equals(value) || third.equals(value) || fourth.equals(value);
    }

    /** Picks one of five series by the first character of the code, or null. */
    public static String[] primarySeriesFor(String code) {
        // Only the first character of code is examined, so longer codes are accepted, but an empty
        // code makes substring throw and a null code throws NullPointerException. Five pairs of
        // characters select a series; any other character returns null, which callers must check.
        String firstChar = code.substring(0, 1);
        if (firstChar.equals("") || firstChar.equals("")) {
            return primarySeriesFirst;
        }
        if (firstChar.equals("") || firstChar.equals("")) {
            return primarySeriesSecond;
        }
        if (firstChar.equals("") || firstChar.equals("")) {
            return primarySeriesThird;
        }
        if (firstChar.equals("") || firstChar.equals("")) {
            return primarySeriesFourth;
        }
        if (firstChar.equals("") || firstChar.equals("")) {
            return primarySeriesFifth;
        }
        return null;
    }

    /**
     * Six note checks, each needing two literals present; the fifth check appends its text without
     * a separator, unlike the others.
     */
    public static String doubleMatchNotes(String first, String second, String third, String fourth) {
        boolean found = anyMatches("", first, second, third, fourth);
        String notes = "";
        if (found && anyMatches("", first, second, third, fourth)) {
            notes = "" + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        return notes;
    }

    /** Returns the three hidden parts of a branch, "0" where there is none. */
    public static String[] hiddenParts(String branch) {
        // A fresh three-slot array on every call, with "0" in each slot that no check fills. The
        // twelve checks are not chained with else, so when one branch matches several checks, each
        // slot keeps the last write to it. The length is always three, which countAllMatches
        // relies on.
        String[] parts = {"0", "0", "0"};
        if (branch.equals("")) {
            parts[0] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
            parts[1] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
            parts[1] = "";
            parts[2] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
            parts[1] = "";
            parts[2] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
            parts[1] = "";
            parts[2] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
            parts[1] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
            parts[1] = "";
            parts[2] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
            parts[1] = "";
            parts[2] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
            parts[1] = "";
            parts[2] = "";
        }
        if (branch.equals("")) {
            parts[0] = "";
            parts[1] = "";
            parts[2] = "";
        }
        return parts;
    }

    /**
     * Six note checks of the same two-literal form, each adding a separator when notes is
     * non-empty.
     */
    public static String doubleMatchRemarks(String first, String second, String third, String fourth) {
        boolean found = anyMatches("", first, second, third, fourth);
        String notes = "";
        if (found && anyMatches("", first, second, third, fourth)) {
            notes = "" + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        return notes;
    }

    /** Picks one of five other series by the first character of the code, or null. */
    public static String[] secondarySeriesFor(String code) {
        // Same selection rule as primarySeriesFor over the secondary arrays: first character only,
        // null on no match, and an exception on empty or null code.
        String firstChar = code.substring(0, 1);
        if (firstChar.equals("") || firstChar.equals("")) {
            return secondarySeriesFirst;
        }
        if (firstChar.equals("") || firstChar.equals("")) {
            return secondarySeriesSecond;
        }
        if (firstChar.equals("") || firstChar.equals("")) {
            return secondarySeriesThird;
        }
        if (firstChar.equals("") || firstChar.equals("")) {
            return secondarySeriesFourth;
        }
        if (firstChar.equals("") || firstChar.equals("")) {
            return secondarySeriesFifth;
        }
        return null;
    }

    /**
     * Five groups of two values each; the first matching group returns, and an unlisted value
     * reaches the fallback.
     */
    public static String fivePairName(String value) {
        if (value.equals("") || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("")) {
            return "";
        }
        return "";
    }

    /**
     * Both arguments are reduced to quarters; equal quarters return one of them, otherwise the two
     * are joined in argument order. Example: quarters A and B give "AB", quarters A and A give
     * "A".
     */
    public static String quarterPair(String first, String second) {
        String secondQuarter = quarterOf(second);
        String firstQuarter = quarterOf(first);
        if (firstQuarter.equals(secondQuarter)) {
            return firstQuarter;
        }
        return firstQuarter + secondQuarter;
    }

    /**
     * Six two-literal note checks with the same separator rule as doubleMatchRemarks.
     */
    public static String doubleMatchComments(String first, String second, String third, String fourth) {
        boolean found = anyMatches("", first, second, third, fourth);
        String notes = "";
        if (found && anyMatches("", first, second, third, fourth)) {
            notes = "" + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        return notes;
    }

    /** Index of the stem in {@link #stems}, or -1. */
    public static int stemIndex(String stem) {
        // Linear scan of the ten stems that returns the first position whose entry equals stem; a
        // null or unlisted stem returns -1, since equals is called on the table entry.
        for (int i = 0; i < 10; i++) {
            if (stems[i].equals(stem)) {
                return i;
            }
        }
        return -1;
    }

    /** Checks neighbouring pairs of the four values and joins the matching notes. */
    public static String adjacentPairNotes(String first, String second, String third, String fourth) {
        // Each of eight links is set when a neighbouring pair, first and second, second and third,
        // or third and fourth, matches one of two ordered literal pairs; non-neighbouring
        // positions such as first and fourth are never compared.
        boolean firstLink = first.equals("") && second.equals("") || first.equals("") && second.equals("");
        if (second.equals("") && third.equals("") || second.equals("") && third.equals("")) {
            firstLink = true;
        }
        if (third.equals("") && fourth.equals("") || third.equals("") && fourth.equals("")) {
            firstLink = true;
        }
        boolean secondLink = first.equals("") && second.equals("") || first.equals("") && second.equals("");
        if (second.equals("") && third.equals("") || second.equals("") && third.equals("")) {
            secondLink = true;
        }
        if (third.equals("") && fourth.equals("") || third.equals("") && fourth.equals("")) {
            secondLink = true;
        }
        boolean thirdLink = first.equals("") && second.equals("") || first.equals("") && second.equals("");
        if (second.equals("") && third.equals("") || second.equals("") && third.equals("")) {
            thirdLink = true;
        }
        if (third.equals("") && fourth.equals("") || third.equals("") && fourth.equals("")) {
            thirdLink = true;
        }
        boolean fourthLink = first.equals("") && second.equals("") || first.equals("") && second.equals("");
        if (second.equals("") && third.equals("") || second.equals("") && third.equals("")) {
            fourthLink = true;
        }
        if (third.equals("") && fourth.equals("") || third.equals("") && fourth.equals("")) {
            fourthLink = true;
        }
        boolean fifthLink = first.equals("") && second.equals("") || first.equals("") && second.equals("");
        if (second.equals("") && third.equals("") || second.equals("") && third.equals("")) {
            fifthLink = true;
        }
        if (third.equals("") && fourth.equals("") || third.equals("") && fourth.equals("")) {
            fifthLink = true;
        }
        boolean sixthLink = first.equals("") && second.equals("") || first.equals("") && second.equals("");
        if (second.equals("") && third.equals("") || second.equals("") && third.equals("")) {
            sixthLink = true;
        }
        if (third.equals("") && fourth.equals("") || third.equals("") && fourth.equals("")) {
            sixthLink = true;
        }
        boolean seventhLink = first.equals("") && second.equals("") || first.equals("") && second.equals("");
        if (second.equals("") && third.equals("") || second.equals("") && third.equals("")) {
            seventhLink = true;
        }
        if (third.equals("") && fourth.equals("") || third.equals("") && fourth.equals("")) {
            seventhLink = true;
        }
        boolean eighthLink = first.equals("") && second.equals("") || first.equals("") && second.equals("");
        if (second.equals("") && third.equals("") || second.equals("") && third.equals("")) {
            eighthLink = true;
        }
        if (third.equals("") && fourth.equals("") || third.equals("") && fourth.equals("")) {
            eighthLink = true;
        }
        String notes;
        // The first link chooses the starting notes through if and else, so notes always starts
        // from one of two fixed texts rather than from nothing.
        if (firstLink) {
            notes = "";
        } else {
            notes = "";
        }
        if (secondLink) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (thirdLink) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (fourthLink) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        // Notes are appended in link order one to four, then six, then five, then seven and eight,
        // so the sixth link's text comes before the fifth's in the result.
        if (sixthLink) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (fifthLink) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (seventhLink) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (eighthLink) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        return notes;
    }

    /**
     * Five checks of two ordered pairs each, covering ten ordered pairs in total.
     */
    public static boolean isOneOfTenPairs(String first, String second) {
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return true;
        }
        if (first.equals("") && second.equals("") || first.equals("") && second.equals("")) {
            return true;
        }
        return first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * A chain of conditional assignments: each later line overwrites text when its own test
     * matches, so the last test that value satisfies decides the result. If none matches, the text
     * stays at the else part of the first line.
     */
    public static String flowerText(String value) {
        String text = value.equals("") ? "\u82b1\u516c\u6237,\u82b1\u6bcd\u90d1,\u7b2c5\u8f7f\u5b50\u82b1" : "";
        text = value.equals("") ? "\u82b1\u516c\u5218,\u82b1\u6bcd\u8bb8,\u7b2c5\u8f7f\u5b50\u82b1" : text;
        text = value.equals("") ? "\u82b1\u516c\u7530,\u82b1\u6bcd\u7518,\u7b2c4\u8f7f\u5b50\u82b1" : text;
        text = value.equals("") ? "\u82b1\u516c\u5f20,\u82b1\u6bcd\u674e,\u7b2c11\u8f7f\u5b50\u82b1" : text;
        text = value.equals("") ? "\u82b1\u516c\u5468,\u82b1\u6bcd\u79e6,\u7b2c2\u8f7f\u5b50\u82b1" : text;
        text = value.equals("") ? "\u82b1\u516c\u9ec4,\u82b1\u6bcd\u8bb8,\u7b2c7\u8f7f\u5b50\u82b1" : text;
        text = value.equals("") ? "\u82b1\u516c\u90d1,\u82b1\u6bcd\u90ed,\u7b2c6\u8f7f\u5b50\u82b1" : text;
        text = value.equals("") ? "\u82b1\u516c\u674e,\u82b1\u6bcd\u9648,\u7b2c1\u8f7f\u5b50\u82b1" : text;
        text = value.equals("") ? "\u82b1\u516c\u9a6c,\u82b1\u6bcd\u9648,\u7b2c12\u8f7f\u5b50\u82b1" : text;
        text = value.equals("") ? "\u82b1\u516c\u5b8b,\u82b1\u6bcd\u5218,\u7b2c10\u8f7f\u5b50\u82b1" : text;
        text = value.equals("") ? "\u82b1\u516c\u4f55,\u82b1\u6bcd\u6237,\u7b2c8\u8f7f\u5b50\u82b1" : text;
        return value.equals("") ? "\u82b1\u516c\u4f55,\u82b1\u6bcd\u9ec4,\u7b2c9\u8f7f\u5b50\u82b1" : text;
    }

    /**
     * Begins like layeredNotes, then adds one two-literal note and four checks through
     * countMatches, where a count of at least 2 means the literal occupies two or more of the four
     * positions. Example: first and third equal to the literal give 2, which appends the note.
     */
    public static String layeredRemarks(String first, String second, String third, String fourth) {
        boolean found = anyMatches("", first, second, third, fourth);
        String empty = "";
        String notes;
        if (found && anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            notes = "" + "";
        } else {
            notes = anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)
                    ? "" + "" : empty;
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                notes = notes + "";
            }
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)
                && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        } else {
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                if (notes.length() > 0) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
            if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
                if (notes.length() > 0) {
                    notes = notes + "";
                }
                notes = notes + "";
            }
        }
        if (anyMatches("", first, second, third, fourth) && anyMatches("", first, second, third, fourth)) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (countMatches("", first, second, third, fourth) >= 2) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (countMatches("", first, second, third, fourth) >= 2) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (countMatches("", first, second, third, fourth) >= 2) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        if (countMatches("", first, second, third, fourth) >= 2) {
            if (notes.length() > 0) {
                notes = notes + "";
            }
            notes = notes + "";
        }
        return notes;
    }

    /**
     * Five clauses, each a two-member set for first with a two-member set for second; true when
     * any clause holds.
     */
    public static boolean isFiveGroupPair(String first, String second) {
        return (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""));
    }

    /** Index of the pillar in {@link #cycle60}, or -1. */
    public static int cycleIndex(String pillar) {
        // Linear scan of the sixty cycle entries; the first equal entry's position is returned,
        // and -1 means no entry matched.
        for (int i = 0; i < 60; i++) {
            if (cycle60[i].equals(pillar)) {
                return i;
            }
        }
        return -1;
    }

    /** Counts, for each group, how often it occurs in the four pillars including hidden parts. */
    public static String hiddenCountSummary(String first, String second, String third, String fourth) {
        // Works only when all four pillars are non-null and exactly two characters long; otherwise
        // the fallback is returned. Stems are reduced to their groups and branches to their hidden
        // parts before counting.
        if (first != null && second != null && third != null && fourth != null && first.length() == 2
                && second.length() == 2 && third.length() == 2 && fourth.length() == 2) {
            String firstGroup = stemGroup(first.substring(0, 1));
            String secondGroup = stemGroup(second.substring(0, 1));
            String thirdGroup = stemGroup(third.substring(0, 1));
            String fourthGroup = stemGroup(fourth.substring(0, 1));
            String[] firstHidden = hiddenParts(first.substring(1, 2));
            String[] secondHidden = hiddenParts(second.substring(1, 2));
            String[] thirdHidden = hiddenParts(third.substring(1, 2));
            String[] fourthHidden = hiddenParts(fourth.substring(1, 2));
            // Five counts, one per group literal, each over the four stem groups and twelve hidden
            // parts, so each ranges over 0..16; they are written in fixed order between literal
            // separators.
            int firstCount = countAllMatches("", firstGroup, secondGroup, thirdGroup, fourthGroup,
                    firstHidden, secondHidden, thirdHidden, fourthHidden);
            int secondCount = countAllMatches("", firstGroup, secondGroup, thirdGroup, fourthGroup,
                    firstHidden, secondHidden, thirdHidden, fourthHidden);
            int thirdCount = countAllMatches("", firstGroup, secondGroup, thirdGroup, fourthGroup,
                    firstHidden, secondHidden, thirdHidden, fourthHidden);
            int fourthCount = countAllMatches("", firstGroup, secondGroup, thirdGroup, fourthGroup,
                    firstHidden, secondHidden, thirdHidden, fourthHidden);
            int fifthCount = countAllMatches("", firstGroup, secondGroup, thirdGroup, fourthGroup,
                    firstHidden, secondHidden, thirdHidden, fourthHidden);
            StringBuilder builder = new StringBuilder();
            builder.append("");
            builder.append(firstCount);
            builder.append("");
            builder.append(secondCount);
            builder.append("");
            builder.append(thirdCount).append("").append(fourthCount).append("");
            return builder.append(fifthCount).toString();
        }
        return "";
    }

    /**
     * bandOf falls back to a third result for values in neither list, so two unlisted values count
     * as the same band and return true.
     */
    public static boolean sameBand(String first, String second) {
        if (bandOf(first).equals(bandOf(second))) {
            return true;
        }
        return false;
    }

    /** Row in {@link #elementMatrix} for the code, 1 by default. */
    public static int elementIndex(String code) {
        // Five pairs of codes map to rows 1..5; anything else, including unlisted codes, defaults
        // to 1, so row 0 of elementMatrix is never selected and a bad code reads the first row
        // instead of failing.
        if (code.equals("") || code.equals("")) {
            return 1;
        }
        if (code.equals("") || code.equals("")) {
            return 2;
        }
        if (code.equals("") || code.equals("")) {
            return 3;
        }
        if (code.equals("") || code.equals("")) {
            return 4;
        }
        if (code.equals("") || code.equals("")) {
            return 5;
        }
        return 1;
    }

    /**
     * Five ordered two-by-two clauses over a different set of values than isFiveGroupPair.
     */
    public static boolean isOtherFiveGroupPair(String first, String second) {
        return (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""));
    }

    /** Column in {@link #elementMatrix} for the code, 1 by default. */
    public static int branchOrder(String code) {
        // Twelve codes map to columns 1..12; the default of 1 means an unrecognised code reads the
        // same column as the first listed code.
        if (code.equals("")) {
            return 1;
        }
        if (code.equals("")) {
            return 2;
        }
        if (code.equals("")) {
            return 3;
        }
        if (code.equals("")) {
            return 4;
        }
        if (code.equals("")) {
            return 5;
        }
        if (code.equals("")) {
            return 6;
        }
        if (code.equals("")) {
            return 7;
        }
        if (code.equals("")) {
            return 8;
        }
        if (code.equals("")) {
            return 9;
        }
        if (code.equals("")) {
            return 10;
        }
        if (code.equals("")) {
            return 11;
        }
        if (code.equals("")) {
            return 12;
        }
        return 1;
    }

    /**
     * Five clauses; only the first allows four values for second, the others allow two.
     */
    public static boolean isWideFirstGroupPair(String first, String second) {
        return (first.equals("") || first.equals(""))
                && (second.equals("") || second.equals("") || second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""));
    }

    /**
     * Five clauses; here the second clause is the one that allows four values for second.
     */
    public static boolean isWideSecondGroupPair(String first, String second) {
        return (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals(""))
                && (second.equals("") || second.equals("") || second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""));
    }

    /** Number 1..12 of the code, or -1. */
    public static int branchNumber(String code) {
        // Same twelve-way mapping shape as branchOrder, but an unknown code returns -1 instead of
        // 1, so callers can tell an unknown code from the first one.
        if (code.equals("")) {
            return 1;
        }
        if (code.equals("")) {
            return 2;
        }
        if (code.equals("")) {
            return 3;
        }
        if (code.equals("")) {
            return 4;
        }
        if (code.equals("")) {
            return 5;
        }
        if (code.equals("")) {
            return 6;
        }
        if (code.equals("")) {
            return 7;
        }
        if (code.equals("")) {
            return 8;
        }
        if (code.equals("")) {
            return 9;
        }
        if (code.equals("")) {
            return 10;
        }
        if (code.equals("")) {
            return 11;
        }
        if (code.equals("")) {
            return 12;
        }
        return -1;
    }

    /**
     * Five clauses; here the third clause is the one that allows four values for second.
     */
    public static boolean isWideThirdGroupPair(String first, String second) {
        return (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals(""))
                && (second.equals("") || second.equals("") || second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""))
                || (first.equals("") || first.equals("")) && (second.equals("") || second.equals(""));
    }

    /** Maps a value to one of four groups of three. */
    public static String quarterOf(String value) {
        // The first line sets one quarter for any value outside the three it tests; the next three
        // lines each overwrite the result for their own three values, the last matching line
        // winning.
        String quarter = !value.equals("") && !value.equals("") && !value.equals("") ? "" : "";
        quarter = value.equals("") || value.equals("") || value.equals("") ? "" : quarter;
        quarter = value.equals("") || value.equals("") || value.equals("") ? "" : quarter;
        return value.equals("") || value.equals("") || value.equals("") ? "" : quarter;
    }

    /**
     * Ten-way chain of overwriting conditional assignments; a value matching several tests takes
     * the last one's label, and an unlisted value keeps the else part of the first line.
     */
    public static String stemLabel(String value) {
        String label = value.equals("") ? "" : "";
        label = value.equals("") ? "" : label;
        label = value.equals("") ? "" : label;
        label = value.equals("") ? "" : label;
        label = value.equals("") ? "" : label;
        label = value.equals("") ? "" : label;
        label = value.equals("") ? "" : label;
        label = value.equals("") ? "" : label;
        label = value.equals("") ? "" : label;
        return value.equals("") ? "" : label;
    }

    /** Index of the branch in {@link #branches}, or -1. */
    public static int branchIndex(String branch) {
        // Linear scan of the twelve branches; returns the first matching position, or -1 for a
        // null or unlisted branch.
        for (int i = 0; i < 12; i++) {
            if (branches[i].equals(branch)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Membership test over six fixed values; the related set tests below follow the same form with
     * their own five or six values.
     */
    public static boolean isInSixSet(String value) {
        return value.equals("") || value.equals("") || value.equals("") || value.equals("")
                || value.equals("") || value.equals("");
    }

    public static boolean isInOtherSixSet(String value) {
        return value.equals("") || value.equals("") || value.equals("") || value.equals("")
                || value.equals("") || value.equals("");
    }

    public static boolean isInFiveSet(String value) {
        return value.equals("") || value.equals("") || value.equals("") || value.equals("")
                || value.equals("");
    }

    public static boolean isInOtherFiveSet(String value) {
        return value.equals("") || value.equals("") || value.equals("") || value.equals("")
                || value.equals("");
    }

    /** Label for one of the thirty pairs of the sixty-cycle. */
    public static String cyclePairLabel(String pillar) {
        // Thirty checks of two pillars each, the first matching check returning its label;
        // labelForCyclePair, pillarStemCodeMatch and pillarStemBranchMatch treat three-character
        // results specially.
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("")) {
            return "";
        }
        return "";
    }

    /** Label for one of six groups of ten pillars, or null. */
    public static String sixtyGroupLabel(String pillar) {
        // Six checks of ten pillars each; a pillar in none returns null, which buildAnnotation
        // tests before using the result.
        if (pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("")) {
            return "";
        }
        if (pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("") || pillar.equals("") || pillar.equals("")
                || pillar.equals("")) {
            return "";
        }
        return null;
    }

    /** Group of a stem out of five pairs, or null. */
    public static String stemGroup(String stem) {
        // Five pairs of stems map to groups; anything else returns null. countAllMatches
        // null-checks these results, but a null argument throws here because equals is called on
        // it.
        if (stem.equals("") || stem.equals("")) {
            return "";
        }
        if (stem.equals("") || stem.equals("")) {
            return "";
        }
        if (stem.equals("") || stem.equals("")) {
            return "";
        }
        if (stem.equals("") || stem.equals("")) {
            return "";
        }
        if (stem.equals("") || stem.equals("")) {
            return "";
        }
        return null;
    }

    /**
     * Two lists of five values give the two bands; any other value falls to the third result.
     */
    public static String bandOf(String value) {
        if (value.equals("") || value.equals("") || value.equals("") || value.equals("")
                || value.equals("")) {
            return "";
        }
        if (value.equals("") || value.equals("") || value.equals("") || value.equals("")
                || value.equals("")) {
            return "";
        }
        return "";
    }

    /**
     * Ten ordered stem pairs; an instance method although it reads no instance state, so calling
     * it requires a GanzhiTable object.
     */
    public boolean stemPairMatch(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Twelve ordered branch pairs, one true clause being enough.
     */
    public boolean branchPairTest(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Twelve ordered pairs; buildAnnotation calls it with the day branch as first.
     */
    public boolean dayBranchPairTest(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Only a three-character cycle label for the pillar can match; its third character selects one
     * of five blocks. Inside each block, either the given stem or the pillar's own first
     * character, combined with the expected code, returns true; every other path returns false.
     */
    public boolean pillarStemCodeMatch(String pillar, String stem, String code) {
        String label = cyclePairLabel(pillar);
        if (label.length() == 3) {
            String tail = label.substring(2, 3);
            String pillarStem = pillar.substring(0, 1);
            if (tail.equals("")) {
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
            }
            if (tail.equals("")) {
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
            }
            if (tail.equals("")) {
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
            }
            if (tail.equals("")) {
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
            }
            if (tail.equals("")) {
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((stem.equals("") || pillarStem.equals("")) && code.equals("")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gender 1 with one band, or gender 0 with the other, selects the first twelve-pair table;
     * every other combination, including gender values other than 0 and 1, uses the second. When
     * the first condition holds but no pair matches, the method returns false without trying the
     * second table.
     */
    public boolean genderedBranchMatch(String branch, String target, String band, int gender) {
        if (gender == 1 && band.equals("") || gender == 0 && band.equals("")) {
            if (branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                    || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                    || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                    || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                    || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                    || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")) {
                return true;
            }
        } else if (branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")
                || branch.equals("") && target.equals("") || branch.equals("") && target.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Same label gate and five tail blocks as pillarStemCodeMatch, with the pillar's stem tested
     * before the given stem; both must pair with the expected code in the same block to match.
     */
    public boolean pillarStemBranchMatch(String pillar, String stem, String code) {
        String label = cyclePairLabel(pillar);
        if (label.length() == 3) {
            String tail = label.substring(2, 3);
            String pillarStem = pillar.substring(0, 1);
            if (tail.equals("")) {
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
            }
            if (tail.equals("")) {
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
            }
            if (tail.equals("")) {
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
            }
            if (tail.equals("")) {
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
            }
            if (tail.equals("")) {
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
                if ((pillarStem.equals("") || stem.equals("")) && code.equals("")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets the row index of a month name in the month tables, 1 if not found.
     */
    public final int monthFromName(String monthName) {
        // Twelve names map to rows 1..12; an unrecognised name defaults to 1, so it reads the same
        // row as the first listed name and never the header row 0.
        if (monthName.equals("")) {
            return 1;
        }
        if (monthName.equals("")) {
            return 2;
        }
        if (monthName.equals("")) {
            return 3;
        }
        if (monthName.equals("")) {
            return 4;
        }
        if (monthName.equals("")) {
            return 5;
        }
        if (monthName.equals("")) {
            return 6;
        }
        if (monthName.equals("")) {
            return 7;
        }
        if (monthName.equals("")) {
            return 8;
        }
        if (monthName.equals("")) {
            return 9;
        }
        if (monthName.equals("")) {
            return 10;
        }
        if (monthName.equals("")) {
            return 11;
        }
        if (monthName.equals("")) {
            return 12;
        }
        return 1;
    }

    /** Moves the stem one step and the branch three steps forward. */
    public String shiftedPillar(String pillar) {
        // Moves the stem one position and the branch three, wrapping by modulo. Example: stem
        // position 9 and branch position 10 give (9+1)%10 = 0 and (10+3)%12 = 1. An unknown stem
        // (-1) yields 0 and an unknown branch (-1) yields 2, so no exception is thrown; the pillar
        // must be at least two characters long.
        String stem = pillar.substring(0, 1);
        String branch = pillar.substring(1, 2);
        int stemPosition = stemIndex(stem);
        int branchPosition = branchIndex(branch);
        int nextStem = (stemPosition + 1) % 10;
        int nextBranch = (branchPosition + 3) % 12;
        return stems[nextStem] + branches[nextBranch];
    }

    /**
     * Twelve ordered pairs; buildAnnotation passes the day branch as first and the candidate code
     * as second.
     */
    public boolean dayBranchPairCheck(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Twelve ordered pairs of the same form; the other day-branch tests below are separate lists
     * and can match independently.
     */
    public boolean dayBranchPairMatch(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Ten ordered pairs; buildAnnotation calls it once with baseStem and once with the day
     * pillar's stem.
     */
    public boolean stemBranchPairCheck(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Twelve ordered pairs, called for both the year branch and the day branch.
     */
    public boolean branchPairCheck(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Four groups, each of three first values paired with one second value; the early returns give
     * the same result as one combined condition.
     */
    public boolean branchGroupMatch(String first, String second) {
        if ((first.equals("") || first.equals("") || first.equals("")) && second.equals("")) {
            return true;
        }
        if ((first.equals("") || first.equals("") || first.equals("")) && second.equals("")) {
            return true;
        }
        if ((first.equals("") || first.equals("") || first.equals("")) && second.equals("")) {
            return true;
        }
        return (first.equals("") || first.equals("") || first.equals("")) && second.equals("");
    }

    /**
     * Twelve ordered pairs, applied to both the year and day branches.
     */
    public boolean branchPairFit(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Ten ordered pairs; buildAnnotation applies it to baseStem only, not to the day pillar's
     * stem.
     */
    public boolean baseStemPairMatch(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Twelve ordered pairs, applied only to the day branch.
     */
    public boolean dayBranchPairHit(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Ten clauses, each one first value with a set of second values; the fifth and sixth clauses
     * accept four second values and the rest accept two.
     */
    public boolean stemBranchWideMatch(String first, String second) {
        return first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals("")) || first.equals("")
                && (second.equals("") || second.equals("") || second.equals("") || second.equals(""))
                || first.equals("")
                && (second.equals("") || second.equals("") || second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""));
    }

    /**
     * Twelve ordered pairs, called for both the year and the day branch against the same code.
     */
    public boolean branchPairMatch(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Twelve ordered pairs; buildAnnotation passes the month pillar's branch as first.
     */
    public boolean monthBranchPairMatch(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }

    /**
     * Ten clauses, each one first value with two accepted second values, twenty ordered pairs in
     * all.
     */
    public boolean stemBranchPairMatch(String first, String second) {
        return first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""))
                || first.equals("") && (second.equals("") || second.equals(""));
    }

    /**
     * Twelve ordered pairs, applied to both the year and day branches near the end of the note
     * sequence.
     */
    public boolean branchPairHit(String first, String second) {
        return first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("")
                || first.equals("") && second.equals("") || first.equals("") && second.equals("");
    }
}
