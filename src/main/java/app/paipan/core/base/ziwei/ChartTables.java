/*
 * Computes 紫微斗数 chart placements as table lookups without state. Each public method turns a stem,
 * branch, month, day or 局 name into a branch, a name or a list of names for one palace. Inputs
 * pass through branch(), stem() and monthIndex() to become indexes, and at() wraps any sum back
 * into the twelve branches, so negative steps and large days need no extra checks. Several results
 * feed others: juOf gives the 局 read by ziweiBranchOf, decadeRange and stageColumn, and
 * ziweiBranchOf gives the branch that mainStarsIn needs.
 */
package app.paipan.core.base.ziwei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the 紫微斗数 chart as ZwView asks for them. Every branch in and out is one 地支
 * character; an unknown input gives "" (or an empty list, or -1) instead of a place.
 * Counting "forward" (顺) runs 子→丑→寅…, "backward" (逆) the other way.
 */
public class ChartTables {
    /**
     * Every method works with the position in these strings: 甲 = 0 and 子 = 0.
     */
    static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

    /** The twelve natal palaces, counterclockwise (branch -1 each step) from 命宫. */
    static final String[] PALACES = {"命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄",
            "迁移", "交友", "官禄", "田宅", "福德", "父母"};

    /** Decade palace names; ZwView places [k] k steps from the decade palace (see fillDecadeRing). */
    public static String[] decadePalaceNames = {"大命", "大兄", "大夫", "大子", "大财", "大疾",
            "大迁", "大友", "大官", "大田", "大福", "大父"};

    /** Year palace names, clockwise from the year's branch (兄弟 falls one step counterclockwise). */
    public static String[] yearPalaceNames = {"年命", "年父", "年福", "年田", "年官", "年友",
            "年迁", "年疾", "年财", "年子", "年夫", "年兄"};

    /** Row i: [0] the i-th 长生 stage, [col] its branch for the column stageColumn gives. */
    public static String[][] stageTable = new String[12][9];

    /** Where 长生 starts for columns 1-2, 3-4, 5-6, 7-8 (odd forward, even backward). */
    static final String STAGE_START = "申亥巳寅";

    static {
        // Row i of stageTable takes the i-th stage, so the row order here sets the order of the
        // cycle.
        String[] names = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
        for (int i = 0; i < 12; i++) {
            stageTable[i][0] = names[i];
            for (int j = 0; j < 4; j++) {
                // Column pair j starts at STAGE_START's j-th branch, the odd column counting
                // forward and the even one backward. Example: for j = 0, 沐浴 (row 1) is 酉 in column
                // 1 and 未 in column 2.
                int start = BRANCHES.indexOf(STAGE_START.charAt(j));
                stageTable[i][1 + 2 * j] = at(start + i);
                stageTable[i][2 + 2 * j] = at(start - i);
            }
        }
    }

    /** 五行 of the stars with a fixed element (the 甲级 stars). */
    public String[][] starElements = {{"紫微", "土"}, {"天机", "木"}, {"太阳", "火"}, {"武曲", "金"},
            {"天同", "水"}, {"廉贞", "火"}, {"天府", "土"}, {"太阴", "水"}, {"贪狼", "木"}, {"巨门", "水"},
            {"天相", "水"}, {"天梁", "土"}, {"七杀", "金"}, {"破军", "水"}, {"文昌", "金"}, {"文曲", "水"},
            {"左辅", "土"}, {"右弼", "水"}, {"天魁", "火"}, {"天钺", "火"}, {"禄存", "土"}, {"天马", "火"},
            {"擎羊", "金"}, {"陀罗", "金"}, {"火星", "火"}, {"铃星", "火"}, {"地空", "火"}, {"地劫", "火"}};

    /**
     * Matched by exact name in isWaterStar.
     */
    static final List<String> WATER_STARS = Arrays.asList("天姚", "红鸾", "天喜", "龙池", "天巫",
            "阴煞", "博士", "青龙", "病符");

    static final List<String> MAJOR_STARS = Arrays.asList("紫微", "天机", "太阳", "武曲", "天同",
            "廉贞", "天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "破军", "禄存", "天马", "地空", "地劫");

    /** 紫微 series: star and its steps backward from 紫微; 天府 series: steps forward from 天府. */
    static final String[] ZIWEI_SERIES = {"天机", "太阳", "武曲", "天同", "廉贞"};
    /**
     * ZIWEI_STEPS[k] belongs to ZIWEI_SERIES[k], so the two arrays must keep the same length and
     * order.
     */
    static final int[] ZIWEI_STEPS = {1, 3, 4, 5, 8};
    static final String[] TIANFU_SERIES = {"天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "破军"};
    /**
     * TIANFU_STEPS pairs with TIANFU_SERIES in the same way; 天府's step is 0, so it sits in the
     * mirrored branch itself.
     */
    static final int[] TIANFU_STEPS = {0, 1, 2, 3, 4, 5, 6, 10};

    /** Brightness per branch 子…亥; '-' for none. */
    static final String[][] BRIGHTNESS = {{"紫微", "平庙庙旺得旺庙庙旺平得旺"}, {"天机", "庙陷得旺利平庙陷得旺利平"},
            {"太阳", "陷陷旺庙旺旺庙得得平陷陷"}, {"武曲", "旺庙得利庙平旺庙得旺庙平"}, {"天同", "旺陷利平平庙陷陷旺平平庙"},
            {"廉贞", "平利庙平利陷平利庙平利陷"}, {"天府", "庙庙庙得庙得旺庙得旺庙得"}, {"太阴", "庙庙旺陷陷陷陷陷利旺旺庙"},
            {"贪狼", "旺庙平利庙陷旺庙平利庙陷"}, {"巨门", "旺陷庙庙陷旺旺陷庙庙陷旺"}, {"天相", "庙庙庙陷得得庙得庙陷得得"},
            {"天梁", "庙旺庙庙旺陷庙旺陷得旺陷"}, {"七杀", "旺庙庙陷旺平旺庙庙陷旺平"}, {"破军", "庙旺得陷旺平庙旺得陷旺平"},
            {"文昌", "得庙陷利得庙陷利得庙陷利"}, {"文曲", "得庙平旺得庙陷旺得庙陷旺"}, {"擎羊", "陷庙-陷庙-陷庙-陷庙-"},
            {"陀罗", "-庙陷-庙陷-庙陷-庙陷"}, {"火星", "平旺庙利陷得庙利陷得庙利"}, {"铃星", "陷陷庙庙旺得庙旺陷得庙旺"}};

    /** 化禄, 化权, 化科, 化忌 stars by year stem, two characters each. */
    static final String[] SIHUA = {"廉贞破军武曲太阳", "天机天梁紫微太阴", "天同天机文昌廉贞", "太阴天同天机巨门",
            "贪狼太阴右弼天机", "武曲贪狼天梁文曲", "太阳武曲太阴天同", "巨门太阳文曲文昌", "天梁紫微左辅武曲",
            "破军巨门太阴贪狼"};
    /**
     * The k-th character labels the k-th two-character star of a SIHUA row, so 甲 gives 廉贞 禄, 破军 权,
     * 武曲 科 and 太阳 忌.
     */
    static final String SIHUA_KINDS = "禄权科忌";

    /**
     * Read by 命宫 branch 子…亥; SHEN_ZHU is read by year branch mod 6, so 子 and 午 share 火星.
     */
    static final String[] MING_ZHU = {"贪狼", "巨门", "禄存", "文曲", "廉贞", "武曲", "破军", "武曲", "廉贞",
            "文曲", "禄存", "巨门"};
    static final String[] SHEN_ZHU = {"火星", "天相", "天梁", "天同", "文昌", "天机"};

    // Tables by year stem 甲…癸
    static final String LU_CUN = "寅卯巳午巳午申酉亥子";
    static final String TIAN_KUI = "丑子亥亥丑子丑午卯卯";
    static final String TIAN_YUE = "未申酉酉未申未寅巳巳";
    static final String JIE_KONG = "申未辰卯子酉午巳寅丑";
    static final String TIAN_GUAN = "未辰巳寅卯酉亥酉戌午";
    static final String TIAN_FU = "酉申子亥卯寅午巳午巳";

    // Tables by year branch 子…亥
    static final String HUO_START = "寅卯丑酉寅卯丑酉寅卯丑酉";
    static final String LING_START = "戌戌卯戌戌戌卯戌戌戌卯戌";
    static final String TIAN_MA = "寅亥申巳寅亥申巳寅亥申巳";
    static final String GU_CHEN = "寅寅巳巳巳申申申亥亥亥寅";
    static final String GUA_SU = "戌戌丑丑丑辰辰辰未未未戌";
    static final String FEI_LIAN = "申酉戌巳午未寅卯辰亥子丑";
    static final String PO_SUI = "巳丑酉巳丑酉巳丑酉巳丑酉";
    static final String JIANG_XING = "子酉午卯子酉午卯子酉午卯";

    // Tables by month 正…腊
    static final String JIE_SHEN = "申申戌戌子子寅寅辰辰午午";
    static final String TIAN_WU = "巳申寅亥巳申寅亥巳申寅亥";
    static final String TIAN_YUE_MONTH = "戌巳辰寅未卯亥未寅午戌寅";
    static final String YIN_SHA = "寅子戌申午辰寅子戌申午辰";

    static final String[] SUI_QIAN = {"岁建", "晦气", "丧门", "贯索", "官符", "小耗", "大耗", "龙德", "白虎",
            "天德", "吊客", "病符"};
    static final String[] JIANG_QIAN = {"将星", "攀鞍", "岁驿", "息神", "华盖", "劫煞", "灾煞", "天煞", "指背",
            "咸池", "月煞", "亡神"};
    static final String[] BO_SHI = {"博士", "力士", "青龙", "小耗", "将军", "奏书", "飞廉", "喜神", "病符",
            "大耗", "伏兵", "官府"};

    /** Index 0-11 of a branch (子 = 0), or -1. */
    static int branch(String b) {
        // The length check stops text such as "子丑" from matching through indexOf; null or empty
        // text gives -1.
        return b == null || b.length() != 1 ? -1 : BRANCHES.indexOf(b);
    }

    /**
     * Works like branch(): one character of 甲…癸, otherwise -1.
     */
    static int stem(String s) {
        return s == null || s.length() != 1 ? -1 : STEMS.indexOf(s);
    }

    /** The branch at index i, taken round the twelve. */
    static String at(int i) {
        // The double modulo keeps negative sums in range: at(-1) is 亥 and at(13) is 丑.
        int k = ((i % 12) + 12) % 12;
        return BRANCHES.substring(k, k + 1);
    }

    /** The char of a per-stem or per-branch table, or "" for an unknown index. */
    static String pick(String table, int i) {
        // Callers pass indexes from stem(), branch() or monthIndex(), which stay inside the 10- or
        // 12-character tables. The "" returned for -1 turns back into -1 when it passes through
        // branch().
        return i < 0 ? "" : table.substring(i, i + 1);
    }

    static int monthIndex(int month) {
        // Any int maps to 0-11, with 正月 = 0: month 0 gives 11 and month 13 gives 0.
        return ((month - 1) % 12 + 12) % 12;
    }

    /** Stem of a palace by 五虎遁: 寅 takes the year's 寅 stem, the others follow on to 丑. */
    static String palaceStem(String yearStem, int branchIdx) {
        int s = stem(yearStem);
        if (s < 0) return "";
        // In 甲 and 己 years (s % 5 = 0), 寅 takes 丙 (index 2), and each branch after 寅 adds one
        // stem. Example: 甲 year, 丑 (index 1): (0 + 2 + 11) % 10 = 3, which is 丁.
        int k = ((s % 5) * 2 + 2 + (branchIdx - 2 + 12) % 12) % 10;
        return STEMS.substring(k, k + 1);
    }

    /** 命宫: from 寅 forward to the month, then backward to the hour. */
    public static String mingGanZhiOf(String yearStem, int month, String hourBranch) {
        int h = branch(hourBranch);
        if (h < 0) return "";
        // Example: month 3, hour 卯 (3) gives (2 + 2 - 3 + 12) % 12 = 1, which is 丑, and a 甲 year
        // makes it "丁丑". Only palaceStem checks the year stem: a bad stem leaves the stem empty
        // but keeps the branch.
        int b = (2 + monthIndex(month) - h + 12) % 12;
        return palaceStem(yearStem, b) + at(b);
    }

    /** 身宫: from 寅 forward to the month, then forward to the hour. */
    public static String shenGanZhiOf(String yearStem, int month, String hourBranch) {
        int h = branch(hourBranch);
        if (h < 0) return "";
        // Same start, but the hour is added: month 3, hour 卯 gives (2 + 2 + 3) % 12 = 7, which is
        // 未.
        int b = (2 + monthIndex(month) + h) % 12;
        return palaceStem(yearStem, b) + at(b);
    }

    public static String palaceName(String mingBranch, String branch) {
        int m = branch(mingBranch);
        int b = branch(branch);
        if (m < 0 || b < 0) return "";
        // PALACES runs counterclockwise, so the index is how many steps b lies behind 命宫. Example:
        // 命宫 at 寅 and branch 子 give index 2, 夫妻.
        return PALACES[(m - b + 12) % 12];
    }

    public static boolean isWaterStar(String name) {
        return WATER_STARS.contains(name);
    }

    public static boolean isMainStar(String name) {
        return MAJOR_STARS.contains(name);
    }

    /** The number of a 局 name such as "水二", or 0. */
    static int juNumber(String ju) {
        if (ju == null || ju.length() != 2) return 0;
        // The two leading blanks make the found index equal the number itself. indexOf gives -1
        // for any other text, and n < 2 drops both -1 and the blanks.
        int n = "  二三四五六".indexOf(ju.substring(1));
        return n < 2 ? 0 : n;
    }

    /** 五行局 by the 纳音 of the 命宫 干支: stem pair value + branch pair value, less 5 above 5. */
    public String juOf(String mingStem, String mingBranch) {
        int s = stem(mingStem);
        int b = branch(mingBranch);
        if (s < 0 || b < 0) return "";
        // Example 丙寅: s = 2 and b = 2 give v = 2 + 2 = 4, which is 火六. Before the wrap v runs from
        // 2 to 8, so the "" at index 0 is never chosen.
        int v = s / 2 + 1 + (b % 6) / 2 + 1;
        if (v > 5) v = v - 5;
        return new String[]{"", "木三", "金四", "水二", "火六", "土五"}[v];
    }

    /**
     * 紫微: add the fewest days x so that day+x divides by the 局 number; the quotient counts from
     * 寅, then x steps back for odd x, forward for even x.
     */
    public String ziweiBranchOf(String ju, int day) {
        int n = juNumber(ju);
        if (n == 0 || day < 1) return "";
        // The loop always ends within n - 1 steps, because some x below n makes day + x a multiple
        // of n.
        int x = 0;
        while ((day + x) % n != 0) x++;
        // Example 水二, day 5: x = 1, the quotient is 3 and b = 2 + 3 - 1 = 4. x is odd, so the
        // result is 4 - 1 = 3, which is 卯.
        int b = 2 + (day + x) / n - 1;
        return at(x % 2 == 1 ? b - x : b + x);
    }

    public String mingZhuOf(String mingBranch) {
        int b = branch(mingBranch);
        return b < 0 ? "" : MING_ZHU[b];
    }

    public String shenZhuOf(String yearBranch) {
        int b = branch(yearBranch);
        return b < 0 ? "" : SHEN_ZHU[b % 6];
    }

    /** 子年斗君: from 子 backward to the month, then forward to the hour. */
    public String ziDouOf(int month, String hourBranch) {
        int h = branch(hourBranch);
        // Example: 正月 and hour 子 give 子; each later month moves one branch back and each later
        // hour one branch forward.
        return h < 0 ? "" : at(-monthIndex(month) + h);
    }

    public String siHuaOf(String yearStem) {
        int s = stem(yearStem);
        if (s < 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 4; k++) {
            if (k > 0) sb.append(" ");
            // append(CharSequence, start, end) copies the k-th two-character star, so 甲 gives "廉贞禄
            // 破军权 武曲科 太阳忌".
            sb.append(SIHUA[s], 2 * k, 2 * k + 2).append(SIHUA_KINDS.charAt(k));
        }
        return sb.toString();
    }

    /** "化禄", "化权", "化科" or "化忌" of the star by the stem, or "". */
    public String siHuaOfStar(String stem, String starName) {
        int s = stem(stem);
        // Only two-character names can match, because each SIHUA row holds four two-character
        // names.
        if (s < 0 || starName == null || starName.length() != 2) return "";
        for (int k = 0; k < 4; k++) {
            // startsWith with an offset checks only slot k, so a name cannot match across the join
            // of two neighbouring stars.
            if (SIHUA[s].startsWith(starName, 2 * k)) return "化" + SIHUA_KINDS.charAt(k);
        }
        return "";
    }

    public String jieKongOf(String yearStem) {
        return pick(JIE_KONG, stem(yearStem));
    }

    /** 天寿: from 身宫 as 子 forward to the year branch. */
    public String tianShouOf(String shenBranch, String yearBranch) {
        int s = branch(shenBranch);
        int y = branch(yearBranch);
        // The result is the 身宫 index plus the year index: 身宫 at 寅 and year 丑 give 卯.
        return s < 0 || y < 0 ? "" : at(s + y);
    }

    /** 天才: from 命宫 as 子 forward to the year branch; given as the palace name, null if unknown. */
    public String tianCaiPalaceOf(String yearBranch) {
        int y = branch(yearBranch);
        // Counting y steps forward from 命宫 lands y places back in PALACES, so 子 gives 命宫 and 丑
        // gives 父母.
        return y < 0 ? null : PALACES[(12 - y) % 12];
    }

    /** 左辅: 辰 is 正月, forward. */
    public String zuoFuOf(int month) {
        return at(4 + monthIndex(month));
    }

    /** 右弼: 戌 is 正月, backward. */
    public String youBiOf(int month) {
        return at(10 - monthIndex(month));
    }

    /** 文昌: 戌 is 子时, backward. */
    public String wenChangOf(String hourBranch) {
        int h = branch(hourBranch);
        return h < 0 ? "" : at(10 - h);
    }

    /** 文曲: 辰 is 子时, forward. */
    public String wenQuOf(String hourBranch) {
        int h = branch(hourBranch);
        return h < 0 ? "" : at(4 + h);
    }

    /** 博士 sits with 禄存. */
    public String boShiOf(String yearStem) {
        return pick(LU_CUN, stem(yearStem));
    }

    public String qingYangOf(String yearStem) {
        int s = stem(yearStem);
        // 擎羊 sits one branch after 禄存 and 陀罗 one branch before it; with 甲, 禄存 is at 寅, so they
        // fall at 卯 and 丑.
        return s < 0 ? "" : at(branch(pick(LU_CUN, s)) + 1);
    }

    public String tuoLuoOf(String yearStem) {
        int s = stem(yearStem);
        return s < 0 ? "" : at(branch(pick(LU_CUN, s)) - 1);
    }

    public String tianYueOf(String yearStem) {
        return pick(TIAN_YUE, stem(yearStem));
    }

    public String tianKuiOf(String yearStem) {
        return pick(TIAN_KUI, stem(yearStem));
    }

    /** The branch `steps` away from base (which is day 1), or "" for an unknown base. */
    static String countFrom(String base, int steps) {
        int b = branch(base);
        // An unknown base gives ""; steps may be negative because at() wraps them.
        return b < 0 ? "" : at(b + steps);
    }

    /** 三台: from 左辅 as 初一 forward to the day. */
    public String sanTaiOf(String zuoFuBranch, int day) {
        return countFrom(zuoFuBranch, day - 1);
    }

    /** 八座: from 右弼 as 初一 backward to the day. */
    public String baZuoOf(String youBiBranch, int day) {
        // Day 1 gives the base itself, and day 2 the branch one step backward.
        return countFrom(youBiBranch, 1 - day);
    }

    /** 恩光: from 文昌 as 初一 forward to the day, then one step back. */
    public String enGuangOf(String wenChangBranch, int day) {
        // Day 1 gives the branch just behind the base, day 2 the base itself.
        return countFrom(wenChangBranch, day - 2);
    }

    /** 天贵: from 文曲 as 初一 forward to the day, then one step back. */
    public String tianGuiOf(String wenQuBranch, int day) {
        return countFrom(wenQuBranch, day - 2);
    }

    /** The 博士十二神 by branch (子 = 0), from 博士 at the base, forward or backward. */
    public ArrayList<String> boShiList(String boShiBranch, boolean forward) {
        ArrayList<String> list = new ArrayList<String>();
        int b = branch(boShiBranch);
        if (b < 0) return list;
        // Every slot is filled with "" first, so list.set can place each name at any branch index.
        for (int i = 0; i < 12; i++) list.add("");
        // Example, forward from 午 (6): 力士 falls at 未 and 官府 at 巳.
        for (int k = 0; k < 12; k++) list.set(((forward ? b + k : b - k) + 12) % 12, BO_SHI[k]);
        return list;
    }

    public String boShiName(ArrayList<String> list, String branch) {
        int b = branch(branch);
        // The size check also covers the empty list that boShiList returns for an unknown base.
        return list == null || b < 0 || b >= list.size() ? "" : list.get(b);
    }

    /** 火星: a start by the year branch's triad as 子时, forward to the hour. */
    public String huoXingOf(String yearBranch, String hourBranch) {
        int y = branch(yearBranch);
        int h = branch(hourBranch);
        // y is checked first, so pick never receives -1 here.
        return y < 0 || h < 0 ? "" : at(branch(pick(HUO_START, y)) + h);
    }

    public String lingXingOf(String yearBranch, String hourBranch) {
        int y = branch(yearBranch);
        int h = branch(hourBranch);
        return y < 0 || h < 0 ? "" : at(branch(pick(LING_START, y)) + h);
    }

    /** The two void branches of the year's 旬, e.g. "戌亥" for 甲子. */
    public String xunKongOf(String yearStem, String yearBranch) {
        int s = stem(yearStem);
        int y = branch(yearBranch);
        if (s < 0 || y < 0) return "";
        // y - s is the branch paired with 甲 in this 旬; its ten stems end nine branches later,
        // leaving the next two branches void.
        return at(y - s + 10) + at(y - s + 11);
    }

    /**
     * "start-end" of the palace's decade: 命宫 starts at the 局 number; each next decade is ten
     * years on, going 命→父母→福德… forward, 命→兄弟→夫妻… backward.
     */
    public String decadeRange(String ju, boolean forward, String palaceName) {
        int n = juNumber(ju);
        int p = PALACES_LIST.indexOf(palaceName);
        if (n == 0 || p < 0) return "";
        // Forward runs 命→父母…, which is backward through PALACES, so 父母 (11) gives k = 1 and 兄弟 (1)
        // gives k = 11. Example: 水二, forward, 父母 gives "12-21".
        int k = forward ? (12 - p) % 12 : p;
        int start = n + 10 * k;
        return start + "-" + (start + 9);
    }

    /**
     * Although it is declared after decadeRange, this static field is set when the class loads,
     * before any method can run.
     */
    static final List<String> PALACES_LIST = Arrays.asList(PALACES);

    /** Column of stageTable: 长生 at 申 (水二, 土五), 亥 (木三), 巳 (金四), 寅 (火六). */
    public int stageColumn(String ju, boolean forward) {
        int n = juNumber(ju);
        if (n == 0) return -1;
        // j picks a STAGE_START pair, with 水二 and 土五 both falling to 0 (申); forward picks the odd
        // column of the pair.
        int j = n == 3 ? 1 : n == 4 ? 2 : n == 6 ? 3 : 0;
        return 1 + 2 * j + (forward ? 0 : 1);
    }

    /** 岁前十二星: 岁建 at the year branch, then forward. */
    public String shenShaOf(String yearBranch, String palaceBranch) {
        int y = branch(yearBranch);
        int p = branch(palaceBranch);
        // Example: year 子 and palace 寅 give index 2, which is 丧门.
        return y < 0 || p < 0 ? "" : SUI_QIAN[(p - y + 12) % 12];
    }

    /** 将前十二星: 将星 by the year branch's triad, then forward. */
    public String extraShenShaOf(String yearBranch, String palaceBranch) {
        int y = branch(yearBranch);
        int p = branch(palaceBranch);
        // JIANG_XING gives 将星's branch, and the palace's distance forward from it picks the name.
        return y < 0 || p < 0 ? "" : JIANG_QIAN[(p - branch(pick(JIANG_XING, y)) + 12) % 12];
    }

    /** The main stars in the palace other than 紫微; a new list each call. */
    public ArrayList<String> mainStarsIn(String ziweiBranch, String palaceBranch) {
        ArrayList<String> stars = new ArrayList<String>();
        int z = branch(ziweiBranch);
        int p = branch(palaceBranch);
        if (z < 0 || p < 0) return stars;
        for (int k = 0; k < ZIWEI_SERIES.length; k++) {
            // Counts backward from 紫微 by each step; 紫微 itself is never added.
            if ((z - ZIWEI_STEPS[k] + 12) % 12 == p) stars.add(ZIWEI_SERIES[k]);
        }
        // 天府 mirrors 紫微 across the 寅申 line.
        int f = (4 - z + 12) % 12;
        // Example: 紫微 at 子 puts 天府 at 辰, while 紫微 at 寅 leaves both at 寅.
        for (int k = 0; k < TIANFU_SERIES.length; k++) {
            if ((f + TIANFU_STEPS[k]) % 12 == p) stars.add(TIANFU_SERIES[k]);
        }
        return stars;
    }

    public String brightnessOf(String palaceBranch, String starName) {
        int p = branch(palaceBranch);
        if (p < 0) return "";
        for (String[] row : BRIGHTNESS) {
            // A '-' entry and a star with no row both give "".
            if (row[0].equals(starName)) return row[1].charAt(p) == '-' ? "" : row[1].substring(p, p + 1);
        }
        return "";
    }

    /** Adds name when its branch is the palace. */
    static void addIf(ArrayList<String> list, String starBranch, int palace, String name) {
        // The palace >= 0 test is needed: an unknown star branch and an unknown palace are both -1
        // and would otherwise match.
        if (branch(starBranch) == palace && palace >= 0) list.add(name);
    }

    /** 天刑 (酉 is 正月, forward), 天姚 (丑, forward), 解神, 天巫, 天月, 阴煞. */
    public ArrayList<String> monthStarsIn(int month, String palaceBranch) {
        ArrayList<String> list = new ArrayList<String>();
        // The month is not checked, because monthIndex wraps any value; an unknown palace adds
        // nothing, through addIf.
        int m = monthIndex(month);
        int p = branch(palaceBranch);
        addIf(list, at(9 + m), p, "天刑");
        addIf(list, at(1 + m), p, "天姚");
        addIf(list, pick(JIE_SHEN, m), p, "解神");
        addIf(list, pick(TIAN_WU, m), p, "天巫");
        addIf(list, pick(TIAN_YUE_MONTH, m), p, "天月");
        addIf(list, pick(YIN_SHA, m), p, "阴煞");
        return list;
    }

    /** 地劫 (亥 is 子时, forward), 地空 (亥, backward), 台辅 (午, forward), 封诰 (寅, forward). */
    public ArrayList<String> hourStarsIn(String hourBranch, String palaceBranch) {
        ArrayList<String> list = new ArrayList<String>();
        int h = branch(hourBranch);
        // An unknown hour gives an empty list before any placement is tried.
        if (h < 0) return list;
        int p = branch(palaceBranch);
        addIf(list, at(11 - h), p, "地空");
        addIf(list, at(11 + h), p, "地劫");
        addIf(list, at(6 + h), p, "台辅");
        addIf(list, at(2 + h), p, "封诰");
        return list;
    }

    /** 天马, 红鸾, 天喜, 天哭, 天虚, 龙池, 凤阁, 孤辰, 寡宿, 蜚廉, 破碎, 天空 by the year branch. */
    public ArrayList<String> yearBranchStarsIn(String yearBranch, String palaceBranch) {
        ArrayList<String> list = new ArrayList<String>();
        int y = branch(yearBranch);
        if (y < 0) return list;
        int p = branch(palaceBranch);
        addIf(list, pick(TIAN_MA, y), p, "天马");
        addIf(list, at(3 - y), p, "红鸾");
        addIf(list, at(9 - y), p, "天喜");
        addIf(list, at(6 - y), p, "天哭");
        addIf(list, at(6 + y), p, "天虚");
        addIf(list, at(4 + y), p, "龙池");
        addIf(list, at(10 - y), p, "凤阁");
        addIf(list, pick(GU_CHEN, y), p, "孤辰");
        addIf(list, pick(GUA_SU, y), p, "寡宿");
        addIf(list, pick(FEI_LIAN, y), p, "蜚廉");
        addIf(list, pick(PO_SUI, y), p, "破碎");
        addIf(list, at(y + 1), p, "天空");
        return list;
    }

    /** 禄存, 天官, 天福 by the year stem. */
    public ArrayList<String> yearStemStarsIn(String yearStem, String palaceBranch) {
        ArrayList<String> list = new ArrayList<String>();
        int s = stem(yearStem);
        int p = branch(palaceBranch);
        // An unknown stem makes pick return "", which never matches a palace, so the list stays
        // empty.
        addIf(list, pick(LU_CUN, s), p, "禄存");
        addIf(list, pick(TIAN_GUAN, s), p, "天官");
        addIf(list, pick(TIAN_FU, s), p, "天福");
        return list;
    }

    /** 天伤 sits in the 交友 palace. */
    public boolean isTianShang(String mingBranch, String palaceBranch) {
        // palaceName gives "" for unknown input, so this check and isTianShi are both false then.
        return palaceName(mingBranch, palaceBranch).equals("交友");
    }

    /** 天使 sits in the 疾厄 palace. */
    public boolean isTianShi(String mingBranch, String palaceBranch) {
        return palaceName(mingBranch, palaceBranch).equals("疾厄");
    }
}
