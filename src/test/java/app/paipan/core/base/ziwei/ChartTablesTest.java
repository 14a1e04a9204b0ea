/*
 * Unit tests of ChartTables, the 紫微斗数 rule tables that ZwView relies on. Each test pins worked
 * values for one rule group and checks the empty-string answer for a missing stem, 局 or branch.
 */
package app.paipan.core.base.ziwei;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

/** The 紫微斗数 rules ZwView asks ChartTables for. */
public class ChartTablesTest {
    /**
     * JUnit 4 builds a new test instance for every test method, so each test gets its own
     * ChartTables.
     */
    private final ChartTables t = new ChartTables();

    /** Star -> branch over the whole board, from mainStarsIn. */
    private String placeOf(String ziwei, String star) {
        // Scans all twelve branches through ChartTables.at and returns the first that holds the
        // star, or an empty string when none does.
        for (int b = 0; b < 12; b++) {
            ArrayList<String> in = t.mainStarsIn(ziwei, ChartTables.at(b));
            if (in.contains(star)) return ChartTables.at(b);
        }
        return "";
    }

    @Test
    public void mingAndShenPalaceWithTheirStemsByFiveTigers() {
        // 甲 year, 正月, 子时: 命 and 身 both at 寅, stem 丙.
        assertEquals("丙寅", ChartTables.mingGanZhiOf("甲", 1, "子"));
        // 庚 year, 二月, 巳时: 命 戌 (戊寅 on to 丙戌), 身 申.
        assertEquals("丙戌", ChartTables.mingGanZhiOf("庚", 2, "巳"));
        assertEquals("甲申", ChartTables.shenGanZhiOf("庚", 2, "巳"));
        // 子 and 丑 continue after 亥: for 甲 they take 丙, 丁 like 寅, 卯.
        assertEquals("丁丑", ChartTables.mingGanZhiOf("甲", 1, "丑"));
        // A leap 腊月 counted as the next month (13) wraps to 正月.
        assertEquals(ChartTables.mingGanZhiOf("癸", 1, "午"), ChartTables.mingGanZhiOf("癸", 13, "午"));
        // Without the year stem only the branch is left, which ZwView does not take.
        assertEquals("戌", ChartTables.mingGanZhiOf("", 2, "巳"));
    }

    @Test
    public void fiveElementJuFromMingGanZhiNaYin() {
        // Each expected value is the 纳音 element of the 命宫's stem and branch, followed by its 局
        // number.
        assertEquals("金四", t.juOf("甲", "子"));
        assertEquals("火六", t.juOf("丙", "寅"));
        assertEquals("木三", t.juOf("戊", "辰"));
        assertEquals("土五", t.juOf("庚", "午"));
        assertEquals("水二", t.juOf("壬", "戌"));
        assertEquals("", t.juOf("", "子"));
    }

    @Test
    public void ziweiPositionByJuAndDay() {
        // The day-1 and day-2 cases check the start of the count for each 局. The day-30 cases
        // check the end of the month for 土五 and 火六.
        assertEquals("丑", t.ziweiBranchOf("水二", 1));
        assertEquals("寅", t.ziweiBranchOf("水二", 2));
        assertEquals("辰", t.ziweiBranchOf("木三", 1));
        assertEquals("丑", t.ziweiBranchOf("木三", 2));
        assertEquals("亥", t.ziweiBranchOf("金四", 1));
        assertEquals("午", t.ziweiBranchOf("土五", 1));
        assertEquals("未", t.ziweiBranchOf("土五", 30));
        assertEquals("酉", t.ziweiBranchOf("火六", 1));
        assertEquals("午", t.ziweiBranchOf("火六", 30));
        assertEquals("", t.ziweiBranchOf("", 5));
    }

    @Test
    public void mainStarRingAroundZiwei() {
        String[] stars = {"天机", "太阳", "武曲", "天同", "廉贞", "天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "破军"};
        // Expected branches, in the same order as stars, when 紫微 is at 子.
        String[] atZi = {"亥", "酉", "申", "未", "辰", "辰", "巳", "午", "未", "申", "酉", "戌", "寅"};
        // The star name is passed as the failure message, so a failing case names its star.
        for (int k = 0; k < stars.length; k++) assertEquals(stars[k], atZi[k], placeOf("子", stars[k]));
        // 紫微 and 天府 share 寅; the list leaves 紫微 out and is new on every call.
        assertEquals("[天府]", t.mainStarsIn("寅", "寅").toString());
        t.mainStarsIn("寅", "寅").clear();
        assertEquals(1, t.mainStarsIn("寅", "寅").size());
        // Brightness takes the branch first, then the star.
        assertEquals("庙", t.brightnessOf("午", "太阳"));
        assertEquals("陷", t.brightnessOf("子", "太阳"));
    }

    @Test
    public void siHuaByYearStem() {
        // Under 甲 the four transformations fall on 廉贞, 破军, 武曲 and 太阳. A star without a
        // transformation, or an empty stem, gives an empty string.
        assertEquals("化禄", t.siHuaOfStar("甲", "廉贞"));
        assertEquals("化权", t.siHuaOfStar("甲", "破军"));
        assertEquals("化科", t.siHuaOfStar("甲", "武曲"));
        assertEquals("化忌", t.siHuaOfStar("甲", "太阳"));
        assertEquals("化科", t.siHuaOfStar("壬", "左辅"));
        assertEquals("化忌", t.siHuaOfStar("癸", "贪狼"));
        assertEquals("", t.siHuaOfStar("甲", "紫微"));
        assertEquals("", t.siHuaOfStar("", "太阳"));
        // siHuaOf joins each star with the last character of its transformation, separated by
        // spaces.
        assertEquals("太阳禄 武曲权 太阴科 天同忌", t.siHuaOf("庚"));
    }

    @Test
    public void decadeRangesForwardAndBackward() {
        // With 水二 the 命宫 decade starts at age 2. Going forward, 父母 takes the next decade and 兄弟
        // the last (112-121). Going backward with 火六, the order is reversed.
        assertEquals("2-11", t.decadeRange("水二", true, "命宫"));
        assertEquals("12-21", t.decadeRange("水二", true, "父母"));
        assertEquals("112-121", t.decadeRange("水二", true, "兄弟"));
        assertEquals("16-25", t.decadeRange("火六", false, "兄弟"));
        assertEquals("116-125", t.decadeRange("火六", false, "父母"));
        assertEquals("", t.decadeRange("", false, "命宫"));
        // 长生 of 水二 at 申, then 沐浴 forward at 酉, backward at 未.
        int fw = t.stageColumn("水二", true), bw = t.stageColumn("水二", false);
        assertEquals("申", ChartTables.stageTable[0][fw]);
        assertEquals("酉", ChartTables.stageTable[1][fw]);
        assertEquals("未", ChartTables.stageTable[1][bw]);
        assertEquals("寅", ChartTables.stageTable[0][t.stageColumn("火六", true)]);
    }

    @Test
    public void palaceNamesAndTheStarsCountedFromThem() {
        // palaceName takes the 命宫 branch and then another branch. With 命 at 戌, 兄弟 is one step back
        // at 酉 and 父母 one step forward at 亥.
        assertEquals("命宫", ChartTables.palaceName("戌", "戌"));
        assertEquals("兄弟", ChartTables.palaceName("戌", "酉"));
        assertEquals("父母", ChartTables.palaceName("戌", "亥"));
        assertEquals("", ChartTables.palaceName("", "亥"));
        // 天伤 in 交友, 天使 in 疾厄; 天才 from 命宫 forward by the year branch.
        assertEquals(true, t.isTianShang("戌", "卯"));
        assertEquals(true, t.isTianShi("戌", "巳"));
        assertEquals("福德", t.tianCaiPalaceOf("寅"));
        // 禄存 (博士) 申 for 庚, 擎羊 one ahead, 陀罗 one behind; 博士 names run from it.
        assertEquals("申", t.boShiOf("庚"));
        assertEquals("酉", t.qingYangOf("庚"));
        assertEquals("未", t.tuoLuoOf("庚"));
        // The 博士 names run from 禄存 at 申, forward or backward. 力士, the second name, is therefore at
        // 酉 going forward and at 未 going backward.
        assertEquals("力士", t.boShiName(t.boShiList("申", true), "酉"));
        assertEquals("力士", t.boShiName(t.boShiList("申", false), "未"));
        // 左辅 辰 / 右弼 戌 in 正月, 文昌 戌 / 文曲 辰 at 子时; 火星 寅午戌 年 from 丑.
        assertEquals("辰", t.zuoFuOf(1));
        assertEquals("酉", t.youBiOf(2));
        assertEquals("申", t.wenChangOf("寅"));
        assertEquals("午", t.wenQuOf("寅"));
        // Counting from 丑 at 子时, 巳 is five steps on, which gives 午.
        assertEquals("午", t.huoXingOf("午", "巳"));
        assertEquals("", t.huoXingOf("", "巳"));
        // 甲子 leaves 戌亥 empty; 庚辰 belongs to the 甲戌 旬, which leaves 申酉 empty.
        assertEquals("戌亥", t.xunKongOf("甲", "子"));
        assertEquals("申酉", t.xunKongOf("庚", "辰"));
        // Each branch is compared with itself: 午 on 午 is 岁建 in shenShaOf and 将星 in extraShenShaOf.
        assertEquals("岁建", t.shenShaOf("午", "午"));
        assertEquals("将星", t.extraShenShaOf("午", "午"));
    }
}
