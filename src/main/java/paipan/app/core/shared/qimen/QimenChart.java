/*
 * Computes a 奇门 chart from the four pillars and the lunar date. The constructor derives the 遁, the
 * 局 and the 旬首, and the public arrays hold the nine palaces by grid index. The activity fills
 * diPan, jiuXing, baMen, zhiFu and zhiShi. Only after that do computeTianPan, arrangeYinGan and
 * analyzeJuYan give meaningful results. analyzePalaces reads tianPan, so it must follow
 * computeTianPan. zhiFuIndex supplies the position from which arrangeBaShen spreads the eight gods
 * around the ring.
 */
package paipan.app.core.shared.qimen;

/**
 * The 奇门 chart (阴盘) of a birth, filled together with QmActivity: the activity lays the earth
 * plate, 值符/值使, the stars, the doors and the outer ring; this class computes the rest.
 * <p>
 * Numbering: grid index 0..8 is the board in reading order with south on top (巽 离 坤 / 震 中 兑 /
 * 艮 坎 乾); a grid palace is the grid index + 1; the Luoshu number is 坎1 坤2 震3 巽4 中5 乾6 兑7 艮8
 * 离9; the twelve outer cells run 0..11 from 巳 round to 辰.
 */
public class QimenChart {
    /**
     * Stem order. indexOf gives 0 for 甲 up to 9 for 癸, which is the index XING_INDEX and MU_INDEX
     * use.
     */
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    /**
     * Branch order starting from 子. Unlike zhiNames, index 0 here is 子. The 局 sum and the 旬 count
     * both use this order.
     */
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    /** The terms from 冬至 to 夏至 give 阳遁, those from 夏至 to 冬至 阴遁. */
    private static final String[] YANG_TERMS = {"冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种"};
    private static final String[] YIN_TERMS = {"夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪"};
    /** Grid index of each Luoshu number 1..9. */
    private static final int[] LUOSHU_INDEX = {-1, 7, 2, 3, 0, 4, 8, 5, 6, 1};
    /**
     * Palace names with their Luoshu numbers, by grid index, used in juYanText.
     */
    private static final String[] PALACE_NAMES = {"巽四", "离九", "坤二", "震三", "中五", "兑七", "艮八", "坎一", "乾六"};
    /**
     * The element of each grid palace, one character per index, compared with the door's element
     * for 迫.
     */
    private static final String PALACE_ELEMENTS = "木火土木土金土水金";
    /** Each element overcomes the next one: 木克土, 土克水, 水克火, 火克金, 金克木. */
    private static final String KE = "木土水火金";
    /** By stem (甲..癸): the grid index where a 仪 punishes itself (六仪击刑), -1 for none. */
    private static final int[] XING_INDEX = {-1, -1, -1, -1, 3, 2, 6, 1, 0, 0};
    /** By stem (甲..癸): the grid index of its tomb branch (未 坤, 戌 乾, 丑 艮, 辰 巽). */
    private static final int[] MU_INDEX = {2, 8, 8, 6, 8, 6, 6, 0, 0, 2};

    /** 三奇六仪 in laying order; [0] goes to the Luoshu palace of the 局. */
    public static final String[] diPanOrder = {"戊", "己", "庚", "辛", "壬", "癸", "丁", "丙", "乙"};
    /** The branches in the outer cells' order. */
    public static final String[] zhiNames = {"巳", "午", "未", "申", "酉", "戌", "亥", "子", "丑", "寅", "卯", "辰"};
    /** The ring stars clockwise from 巽, as ringPalaces, then the centre's 天禽. */
    public static final String[] starNames = {"天辅", "天英", "天芮", "天柱", "天心", "天蓬", "天任", "天冲", "天禽"};
    /**
     * One element character per star, in starNames order; elementOf pairs name and character by
     * index.
     */
    private static final String STAR_ELEMENTS = "木火土金金水土木土";
    /** The doors clockwise from 巽, as ringPalaces. */
    public static final String[] doorNames = {"杜门", "景门", "死门", "惊门", "开门", "休门", "生门", "伤门"};
    /**
     * Door elements in doorNames order.
     */
    private static final String DOOR_ELEMENTS = "木火土金金水土木";
    /**
     * Laid out from 值符 by arrangeBaShen, so this order is the order the gods take around the ring.
     */
    private static final String[] GOD_NAMES = {"值符", "腾蛇", "太阴", "六合", "白虎", "玄武", "九地", "九天"};
    private static final String GOD_ELEMENTS = "土火金木金水土金";
    /**
     * Elements in yueJiangNames order, starting from 神后.
     */
    private static final String YUEJIANG_ELEMENTS = "水土木木土火火土金金土水";
    /**
     * Elements in guiRenNames order.
     */
    private static final String GUIREN_ELEMENTS = "土火火木土木土金土水金水";

    /**
     * Stays -1 if jieQiName is in neither term list.
     */
    public int dunType = -1;   // 0 阴遁, 1 阳遁
    /**
     * Always 1..9 once the constructor has run; a remainder of 0 is turned into 9.
     */
    public int juNumber;
    /** 甲, the 旬 branch and the 仪 that hides the 甲 of the hour's 旬, e.g. "甲子戊". */
    public String xunShou;
    /**
     * Set by the activity. arrangeYinGan looks up zhiShi among the current doors in baMen.
     */
    public String zhiFu = "";
    public String zhiShi = "";
    public String dayGan, hourGan, hourZhi, hourGanZhi, monthZhi, yearZhi;
    public String jieQi;
    /**
     * yinGanType selects the hidden-stem method in arrangeYinGan: 2 flies by Luoshu number, 3
     * turns backward in 阴遁, and any other value turns clockwise. jianYueType is only stored here.
     */
    public int yinGanType, jianYueType;

    /** The home star and door of each palace. */
    public String[] palaceStars = {"天辅", "天英", "天芮", "天冲", "天禽", "天柱", "天任", "天蓬", "天心"};
    /**
     * By grid index. The centre has no door, so its entry is empty.
     */
    public String[] palaceDoors = {"杜门", "景门", "死门", "伤门", "", "惊门", "生门", "休门", "开门"};
    /**
     * The eight outer grid indices clockwise from 巽 at the top left, skipping the centre 4. Ring
     * slot n is grid index ringPalaces[n].
     */
    public int[] ringPalaces = {0, 1, 2, 5, 8, 7, 6, 3};

    public String[] diPan = blank(9);
    public String[] tianPan = blank(9);
    /**
     * These start as copies of the home layout, so each palace keeps its own star and door until
     * the activity moves them. Copying keeps palaceStars intact, and computeTianPan relies on it
     * to find each star's home.
     */
    public String[] jiuXing = palaceStars.clone();
    public String[] baMen = palaceDoors.clone();
    public String[] baShen = blank(9);
    public String[] yinGan = blank(9);
    /**
     * Earth stems in ring order, a working copy for arrangeYinGan. Slot 2 (坤) also carries the
     * centre stem.
     */
    public String[] ringGan = blank(8);
    /**
     * The centre stem. analyzePalaces and analyzeJuYan count it on the palace at jiGongIndex.
     */
    public String jiGongGan = "";
    /** Where the centre stem rides on the heaven plate (with 天芮); 4 shows it nowhere. */
    public int jiGongIndex = 4;

    public String[] yueJiang = blank(12);
    public String[] guiRen = blank(12);
    public String[] nianSha = blank(12);
    /** The twelve month generals from 子. */
    public String[] yueJiangNames = {"神后", "大吉", "功曹", "太冲", "天罡", "太乙", "胜光", "小吉", "传送", "从魁", "河魁", "登明"};
    public String[] guiRenNames = {"贵人", "腾蛇", "朱雀", "六合", "勾陈", "青龙", "天空", "白虎", "太常", "玄武", "太阴", "天后"};
    /** The twelve spirits of the year, from the year branch on. */
    public String[] nianShaNames = {"太岁", "太阳", "丧门", "太阴", "官符", "死符", "岁破", "龙德", "白虎", "福德", "吊客", "病符"};

    /**
     * Flags by grid index, filled by analyzePalaces. xingFlags and muFlags are only ever set to
     * true there, while poFlags is assigned on every run.
     */
    public boolean[] xingFlags = new boolean[9];
    public boolean[] poFlags = new boolean[9];
    public boolean[] muFlags = new boolean[9];
    /**
     * Grid palace 1..9 of the 局眼. It stays 0 when analyzeJuYan finds no palace or the stem lands
     * in the centre.
     */
    public int eyePalace;
    public String juYanText = "";
    /** The corner palaces are drawn gray and the side ones white. */
    public int[] grayPalaces = {1, 3, 7, 9};
    public int[] whitePalaces = {2, 4, 6, 8};

    /**
     * beforeQi is "lunar month,lunar day" of the birth. The 局 is (ordinal of the lunar year's 干支
     * + lunar month + lunar day + ordinal of the hour branch) mod 9, a remainder of 0 being 9; the
     * 遁 follows the solar term jieQiName, the latest at or before the birth (its time jieQiTime is
     * not needed).
     */
    public QimenChart(String yearPillar, String monthPillar, String dayPillar, String hourPillar, int lunarYear,
                      String jieQiName, String jieQiTime, String beforeQi, int yinganType, int jianyueType) {
        yinGanType = yinganType;
        jianYueType = jianyueType;
        // Each pillar is a stem followed by a branch, so character 0 is the stem and character 1
        // is the branch. A pillar shorter than two characters throws.
        yearZhi = yearPillar.substring(1, 2);
        monthZhi = monthPillar.substring(1, 2);
        dayGan = dayPillar.substring(0, 1);
        hourGanZhi = hourPillar;
        hourGan = hourPillar.substring(0, 1);
        hourZhi = hourPillar.substring(1, 2);
        jieQi = jieQiName;
        // beforeQi must contain a comma; otherwise monthDay[1] throws.
        String[] monthDay = beforeQi.split(",");
        // A leap month may come as a negative number.
        int lunarMonth = Math.abs(Integer.parseInt(monthDay[0].trim()));
        int lunarDay = Integer.parseInt(monthDay[1].trim());

        // A term found in neither list leaves dunType at -1.
        if (find(YANG_TERMS, jieQiName) >= 0) {
            dunType = 1;
        } else if (find(YIN_TERMS, jieQiName) >= 0) {
            dunType = 0;
        }
        // Takes (lunarYear - 4) mod 60, made non-negative, then adds 1. Year 4 and year 1984 both
        // give 1 (甲子), 1985 gives 2, and year 3 gives 60 instead of a negative number.
        int yearOrdinal = ((lunarYear - 4) % 60 + 60) % 60 + 1;   // 甲子 = 1
        // Example: year ordinal 1, month 1, day 1 and a 子 hour (0 + 1) sum to 4, giving 局 4. A sum
        // of 18 leaves 0, which becomes 9 below.
        juNumber = (yearOrdinal + lunarMonth + lunarDay + ZHI.indexOf(hourZhi) + 1) % 9;
        if (juNumber == 0) {
            juNumber = 9;
        }
        // The 旬 begins where the hour stem counts back to 甲.
        int xunZhi = (ZHI.indexOf(hourZhi) - GAN.indexOf(hourGan) + 12) % 12;
        // The 旬 branch is always even. (12 - xunZhi) % 12 / 2 maps 子 to 戊, 戌 to 己, 申 to 庚, 午 to 辛,
        // 辰 to 壬 and 寅 to 癸. So 甲戌 gives "甲戌己".
        xunShou = "甲" + ZHI.charAt(xunZhi) + "戊己庚辛壬癸".charAt((12 - xunZhi) % 12 / 2);
    }

    /**
     * Fills with empty strings rather than nulls, so concatenation and equals in the analysis
     * never meet a null.
     */
    private static String[] blank(int size) {
        String[] values = new String[size];
        java.util.Arrays.fill(values, "");
        return values;
    }

    /**
     * A linear search with equals that returns the first match, or -1 when the name is absent or
     * null.
     */
    private static int find(String[] names, String name) {
        for (int n = 0; n < names.length; n++) {
            if (names[n].equals(name)) {
                return n;
            }
        }
        return -1;
    }

    /**
     * Returns the ring position 0..7 of a grid index. The centre 4, or any index not on the ring,
     * gives -1.
     */
    private int ringSlot(int index) {
        for (int n = 0; n < 8; n++) {
            if (ringPalaces[n] == index) {
                return n;
            }
        }
        return -1;
    }

    /** The hour stem, or for a 甲 hour the 仪 that hides it. */
    private String hourStem() {
        // The 仪 is the third character of xunShou. For example, 甲午辛 gives 辛.
        return hourGan.equals("甲") ? xunShou.substring(2, 3) : hourGan;
    }

    private static String elementOf(String[] names, String elements, String name) {
        // Line breaks are removed first, because a displayed name may be split over two lines. An
        // unknown name gives an empty element.
        int n = find(names, name.replace("\n", ""));
        return n < 0 ? "" : elements.substring(n, n + 1);
    }

    /** Luoshu number to grid palace 1..9, or -1. */
    public int palaceOf(int luoshu) {
        // Example: Luoshu 1 (坎) is grid index 7, so palace 8; Luoshu 5 gives palace 5, the centre.
        return luoshu >= 1 && luoshu <= 9 ? LUOSHU_INDEX[luoshu] + 1 : -1;
    }

    /** Grid palace 1..9 to Luoshu number, or -1. */
    public int numberOf(int palace) {
        // The inverse of palaceOf, found by scanning. Palace 8 gives 1, and a palace outside 1..9
        // gives -1.
        for (int n = 1; n <= 9; n++) {
            if (LUOSHU_INDEX[n] == palace - 1) {
                return n;
            }
        }
        return -1;
    }

    /** Outer cell of a branch, -1 if unknown. */
    public int zhiIndex(String zhi) {
        return find(zhiNames, zhi);
    }

    /** Whether the branch is one of 亥子丑寅卯辰, the night half where the 贵人 moves forward. */
    public boolean isNightZhi(String zhi) {
        return find(new String[]{"亥", "子", "丑", "寅", "卯", "辰"}, zhi) >= 0;
    }

    /** Grid index where the 值符 goes: the hour stem's earth palace, the centre counted as 坤; -1 if none. */
    public int zhiFuIndex() {
        int pos = find(diPan, hourStem());
        // The centre has no ring slot, so a stem in the centre is sent to 坤 (grid 2). -1 passes
        // through when the stem is on no palace.
        return pos == 4 ? 2 : pos;
    }

    /** The eight gods from 值符 at zhiFuPos, clockwise in 阳遁 and counter-clockwise in 阴遁. */
    public boolean arrangeBaShen(int zhiFuPos, boolean yang) {
        int slot = ringSlot(zhiFuPos);
        // The centre and -1 have no ring slot. In that case baShen is left unchanged and false is
        // returned.
        if (slot < 0) {
            return false;
        }
        for (int n = 0; n < 8; n++) {
            // Example with 值符 at 离 (slot 1): in 阳 遁 腾蛇 goes to slot 2 (坤); in 阴 遁 it goes to slot
            // (1 + 7) % 8 = 0 (巽). For n = 0, 8 - 0 wraps back to the 值符's own slot.
            baShen[ringPalaces[(slot + (yang ? n : 8 - n)) % 8]] = GOD_NAMES[n];
        }
        return true;
    }

    /** Each star carries the earth stem of its home palace; 天芮 also carries the centre stem. */
    public void computeTianPan() {
        // Fills only the eight ring palaces; tianPan[4], the centre, keeps whatever it had.
        for (int n = 0; n < 8; n++) {
            int palace = ringPalaces[n];
            // jiuXing[palace] is the star that has moved onto this palace. Its index in
            // palaceStars is its home grid index, and it brings that home's earth stem. Every ring
            // palace must therefore hold a known star.
            int home = find(palaceStars, jiuXing[palace]);
            tianPan[palace] = diPan[home];
            // Home 2 is 坤, the home of 天芮, which also carries the centre stem. The palace it moved
            // to becomes jiGongIndex.
            if (home == 2) {
                jiGongIndex = palace;
            }
        }
    }

    /**
     * Hidden stems: the hour stem (甲 by its 仪) is set on the palace of the 值使 door and the earth
     * stems follow it. Type 2 flies all nine by Luoshu number (the earth plate's own direction,
     * 阳顺阴逆); types 1 and 3 turn the ring of eight (the centre stem with 坤's), clockwise, or for
     * type 3 counter-clockwise in 阴遁. An hour stem in the centre (centre true) starts at 坤.
     */
    public boolean arrangeYinGan(boolean centre) {
        int door = find(baMen, zhiShi);
        int ganPos = find(diPan, hourStem());
        // If the 值使 door or the hour stem is missing from the plates, the method returns false
        // without changing anything.
        if (door < 0 || ganPos < 0) {
            return false;
        }
        if (yinGanType == 2) {
            // shift is the Luoshu distance from the stem's palace to the door's. Each Luoshu
            // number n takes the earth stem of number n - shift, wrapped into 1..9. Example: stem
            // at 坎 (1), door at 坤 (2), so shift is 1. Then 坤 takes 坎's stem, 震 takes 坤's, and 坎
            // takes 离's.
            int shift = numberOf(door + 1) - numberOf(ganPos + 1);
            for (int n = 1; n <= 9; n++) {
                yinGan[palaceOf(n) - 1] = diPan[palaceOf(((n - 1 - shift) % 9 + 9) % 9 + 1) - 1];
            }
            return true;
        }
        for (int n = 0; n < 8; n++) {
            ringGan[n] = diPan[ringPalaces[n]];
        }
        // Slot 2 is 坤 (ringPalaces[2] = 2). It carries the centre stem joined by a line break, so
        // the two stems travel together.
        ringGan[2] = diPan[2] + "\n" + diPan[4];
        // The run of stems starts at the stem's own slot. It starts at 坤's slot instead when the
        // stem is in the centre or centre is true.
        int start = ringSlot(centre || ganPos == 4 ? 2 : ganPos);
        int slot = ringSlot(door);
        // Only type 3 turns backward, and only when dunType is not 1. A chart with an unknown 遁
        // (-1) therefore also turns backward.
        boolean back = yinGanType == 3 && dunType != 1;
        for (int n = 0; n < 8; n++) {
            // Example: stem at 坎 (slot 5), door at 乾 (slot 4). Going forward, 乾 gets ringGan[5], 坎
            // gets ringGan[6], and so on. Going backward, (8 - n + 4) % 8 steps through slots 4,
            // 3, 2 …, so 兑 gets ringGan[6].
            yinGan[ringPalaces[(back ? 8 - n + slot : slot + n) % 8]] = ringGan[(start + n) % 8];
        }
        return true;
    }

    /** 刑 (a 仪 on its punishing palace), 迫 (the door overcomes its palace) and 墓 (a stem on its tomb) of the heaven plate. */
    public void analyzePalaces() {
        for (int p = 0; p < 9; p++) {
            // The centre stem is counted on the palace at jiGongIndex, alongside that palace's own
            // heaven stem.
            String stems = tianPan[p] + (p == jiGongIndex ? jiGongGan : "");
            // A string may hold several stems or a line break. Every character is checked, and
            // anything that is not a stem fails the g >= 0 test.
            for (int c = 0; c < stems.length(); c++) {
                int g = GAN.indexOf(stems.charAt(c));
                // Example: 戊 (index 4) on grid 3, which is 震, sets xingFlags[3]. 甲 through 丁 have
                // -1 and never match.
                if (g >= 0 && XING_INDEX[g] == p) {
                    xingFlags[p] = true;
                }
                if (g >= 0 && MU_INDEX[g] == p) {
                    muFlags[p] = true;
                }
            }
            String door = doorElement(baMen[p]);
            // The element after the door's element in KE is the one the door overcomes. For
            // example, 伤门 is 木 and the next element is 土, so 伤门 on 坤 (土) is 迫. An unknown or empty
            // door, such as the centre's, gives no 迫.
            poFlags[p] = door.length() > 0 && KE.charAt((KE.indexOf(door) + 1) % 5) == PALACE_ELEMENTS.charAt(p);
        }
    }

    /** 局眼: the palace where the hour stem (甲 by its 仪) stands on the heaven plate. */
    public void analyzeJuYan() {
        String stem = hourStem();
        int pos = find(tianPan, stem);
        // A stem missing from the heaven plate may be the centre stem riding with 天芮.
        if (pos < 0 && stem.equals(jiGongGan)) {
            pos = jiGongIndex;
        }
        // A stem found nowhere, or only in the centre, leaves eyePalace and juYanText as they
        // were.
        if (pos >= 0 && pos != 4) {
            eyePalace = pos + 1;
            juYanText = "时干" + stem + "落" + PALACE_NAMES[pos] + "宫";
        }
    }

    /**
     * Each element getter maps a name to one character of its element string; an unknown name
     * gives an empty string.
     */
    public String starElement(String star) {
        return elementOf(starNames, STAR_ELEMENTS, star);
    }

    public String doorElement(String door) {
        return elementOf(doorNames, DOOR_ELEMENTS, door);
    }

    public String godElement(String god) {
        return elementOf(GOD_NAMES, GOD_ELEMENTS, god);
    }

    public String yueJiangElement(String name) {
        return elementOf(yueJiangNames, YUEJIANG_ELEMENTS, name);
    }

    public String guiRenElement(String name) {
        return elementOf(guiRenNames, GUIREN_ELEMENTS, name);
    }
}
