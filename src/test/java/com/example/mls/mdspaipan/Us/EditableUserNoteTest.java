/*
 * Robolectric tests for the case note screen EditableUserNote and the collection list
 * UserCollectionListForm. They cover local saves into SQLite files, the sync upload, and network
 * saves to a CollectionServer stub that records requests, uploads, updates and kept cases. setUp
 * points ServerApi at the stub through the serverapi.base system property and sets device codes
 * the stub accepts. It also resets the static AppState, CollectionSettings, ItemCache and
 * LocalDbHelper state, so each test starts as a new case from an unpaid user; tearDown stops the
 * stub and points the property away from it. Network work finishes off the main thread, so tests
 * poll with waitFor.
 */
package com.example.mls.mdspaipan.Us;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.NoteForm;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.chart.core.main.ui.UserItem;
import app.mds.core.lib.main.AppState;
import app.net.api.DialogOwner;
import app.net.api.ItemCache;
import app.net.api.LocalDbHelper;
import app.net.api.NetUtil;
import app.net.api.ServerApi;
import app.net.api.CollectionSettings;
import app.net.api.DeviceCodes;
import app.net.api.stub.CollectionServer;

@RunWith(RobolectricTestRunner.class)
public class EditableUserNoteTest {
    /**
     * The pillars given to every new case; the tests find them again in the note's header and in
     * what the server receives.
     */
    static final String KEY = "庚午 辛巳 壬申 甲辰";
    /**
     * The nine note fields after the name; requiredFieldsAreChecked blanks each one in turn.
     */
    static final int[] NOTE_IDS = {R.id.edit_collection_u_familly_et, R.id.edit_collection_u_education_et,
            R.id.edit_collection_u_profession_et, R.id.edit_collection_u_marrage_et, R.id.edit_collection_u_rich_et,
            R.id.edit_collection_u_luck_et, R.id.edit_collection_u_liuyear_et, R.id.edit_collection_u_other_et,
            R.id.edit_collection_u_analysize_et};
    CollectionServer server;

    @Before
    public void setUp() throws Exception {
        NetUtil.userCodes = new DeviceCodes("local-device", "local-session");
        // The stub is given the same user id, device code and session code as NetUtil, so requests
        // from the app match; serverAnswersOtherThanDoneKeepTheNoteOpen later swaps in another
        // session code to be refused.
        server = new CollectionServer(NetUtil.userId, "local-device", "local-session").start();
        System.setProperty("serverapi.base", server.url());
        ServerApi.serverSwitch = 0;
        DialogOwner.setPaidMember(false);
        // Cleared so that no database chosen in an earlier test is still the current one.
        LocalDbHelper.currentDbName = null;
        LocalDbHelper.appContext = null;
        CollectionSettings.mode = 1;
        CollectionSettings.syncEnabled = false;
        ItemCache.collectedItems.clear();
        // the chart screen's hand-over for a new case
        AppState.hasSelectedItem = false;
        AppState.selectedFromCollected = false;
        AppState.useLeapCalendar = false;
        AppState.sex = 1;
        AppState.isSolar = true;
        AppState.solarYear = 1990;
        AppState.solarMonth = 5;
        AppState.solarDay = 12;
        AppState.hour = 8;
        AppState.minute = 30;
        AppState.hourUnknown = false;
        AppState.userKey = KEY;
        AppState.userName = "";
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("serverapi.base", "http://127.0.0.1:9"); // no test reaches the fixed addresses
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about 10 seconds, idling the main looper each round so
        // callbacks posted from background work run; the final assertTrue fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static EditableUserNote open() {
        return Robolectric.buildActivity(EditableUserNote.class).setup().get();
    }

    static void setText(EditableUserNote note, int id, String text) {
        ((EditText) note.findViewById(id)).setText(text);
    }

    /** Taps the collection button, sets the local / network ticks as given and confirms. */
    static void collect(EditableUserNote note, boolean local, boolean network) {
        note.findViewById(R.id.note_view_title_collection_tv).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // choices holds each item's current tick, and clicking an item toggles it, so an item is
        // clicked only when its tick differs from the wanted one.
        if (note.choices[0] != local)
            shadowOf(choice).clickOnItem(0);
        if (note.choices[1] != network)
            shadowOf(choice).clickOnItem(1);
        confirm();
    }

    /** Taps the latest dialog's positive button. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button posted, such as a following dialog or toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Building a new list screen also refills the static UserCollectionListForm.userItems that
     * later checks read.
     */
    static ArrayList<String> listedNames() {
        UserCollectionListForm list = Robolectric.buildActivity(UserCollectionListForm.class).setup().get();
        ListView lv = list.findViewById(R.id.user_collection_lv);
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            names.add(((UserItem) lv.getAdapter().getItem(i)).name);
        return names;
    }

    /**
     * Every field is filled, so a blank required field cannot hide among empty ones and serialize
     * output can be compared whole.
     */
    static UserItem fullItem(String name) {
        UserItem item = new UserItem();
        item.name = name;
        item.family = "兄妹三人";
        item.education = "本科";
        item.profession = "教师";
        item.marriage = "已婚";
        item.rich = "小康";
        item.luck = "平稳";
        item.liuyear = "2010年升职";
        item.other = "无";
        item.analysis = "身弱用印";
        item.year = 1985;
        item.month = 3;
        item.day = 8;
        item.hour = 14;
        item.key = "乙丑 己卯 丙申 乙未";
        return item;
    }

    @Test
    public void databaseFileCopiedIntoTheFolderIsChosenListedAndEdited() throws Exception {
        // A positive return means the case was stored; with no name given, the helper writes
        // 我的收藏.sqlite, which the last check reads.
        assertTrue(new LocalDbHelper(RuntimeEnvironment.getApplication()).saveItem(fullItem("王五")) > 0);
        // the user copies a database file into the 'mds_paipan/dbs/' folder of the phone's storage
        File folder = new File(Environment.getExternalStorageDirectory(), "mds_paipan/dbs");
        File copied = new File(folder, "家人.sqlite");
        // The copy holds the same case, so the list later shows it first and the newly saved case
        // second.
        Files.copy(new File(folder, "我的收藏.sqlite").toPath(), copied.toPath());
        // With sync on, the local save below also uploads the chosen database file.
        CollectionSettings.syncEnabled = true;

        // the note for a new case offers it in the database choice
        EditableUserNote note = open();
        assertTrue(((TextView) note.findViewById(R.id.edit_collection_u_sex_tv)).getText().toString().contains(KEY));
        // The header runs year, month and day together: 1990, 5, 12 give 1990512.
        assertTrue(((TextView) note.findViewById(R.id.edit_collection_u_bothtime_tv)).getText().toString().startsWith("1990512"));
        assertEquals("我的收藏", ((TextView) note.findViewById(R.id.edit_collection_current_dbname_tv)).getText().toString());
        note.findViewById(R.id.edit_collection_current_db_set_tv).performClick();
        ListView dbs = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_time_list);
        assertEquals(2, dbs.getAdapter().getCount());
        // The order of dbList is not assumed; the index of 家人.sqlite is found first.
        int family = note.dbList.get(0).dbName.equals("家人.sqlite") ? 0 : 1;
        // a database picked and then declined is not the one the local save writes into
        shadowOf(dbs).performItemClick(family);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining keeps dbName at the default database.
        assertEquals("我的收藏.sqlite", note.dbName);
        note.findViewById(R.id.edit_collection_current_db_set_tv).performClick();
        dbs = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_time_list);
        shadowOf(dbs).performItemClick(family);
        confirm();
        assertEquals("家人", ((TextView) note.findViewById(R.id.edit_collection_current_dbname_tv)).getText().toString());
        setText(note, R.id.edit_collection_u_name_et, "李四");
        collect(note, true, false);
        // with sync on, the chosen database goes up to the server from the folder
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return server.uploads.size() == 1;
            }
        });
        // The upload must be the exact bytes of the folder's file after the new case was written
        // into it.
        assertArrayEquals(Files.readAllBytes(copied.toPath()), server.uploads.get(0));

        // the list shows its cases and its note; a case edited there changes the copy only
        UserCollectionListForm list = Robolectric.buildActivity(UserCollectionListForm.class).setup().get();
        ListView lv = list.findViewById(R.id.user_collection_lv);
        // Two cases: the copied one, then the one just saved.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("李四", ((UserItem) lv.getAdapter().getItem(1)).name);
        list.findViewById(R.id.user_collection_note_tv).performClick();
        assertEquals("本地收藏说明", noteTitle(list));
        EditableUserNote edit = editFirstCase(list, "王五", "身弱喜印比");
        assertTrue(edit.isFinishing());
        // The edit went into 家人.sqlite, while the default database keeps the old analysis.
        assertEquals("身弱喜印比", new LocalDbHelper(edit, "家人.sqlite").loadItems().get(0).analysis);
        assertEquals("身弱用印", new LocalDbHelper(edit, "我的收藏.sqlite").loadItems().get(0).analysis);
    }

    /** Taps the list's first case (named name), writes analysis into its note and confirms. */
    static EditableUserNote editFirstCase(UserCollectionListForm list, String name, String analysis) {
        shadowOf((ListView) list.findViewById(R.id.user_collection_lv)).performItemClick(0);
        EditableUserNote edit = Robolectric.buildActivity(EditableUserNote.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Checking the name first shows that the tap opened the expected case before it is
        // changed.
        assertEquals(name, ((EditText) edit.findViewById(R.id.edit_collection_u_name_et)).getText().toString());
        setText(edit, R.id.edit_collection_u_analysize_et, analysis);
        edit.findViewById(R.id.note_view_title_collection_tv).performClick();
        confirm();
        return edit;
    }

    /** The title of the note that the screen opened. */
    static String noteTitle(Activity screen) {
        // Takes the next started activity, so it must follow right after the tap that opened the
        // note.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoteForm.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NoteForm.class, next).setup().get().titleText.getText().toString();
    }

    @Test
    public void listedCaseEditedSavesToRowAndListAndSurvivesReopening() throws Exception {
        assertTrue(new LocalDbHelper(RuntimeEnvironment.getApplication()).saveItem(fullItem("王五")) > 0);
        UserCollectionListForm list = Robolectric.buildActivity(UserCollectionListForm.class).setup().get();
        shadowOf((ListView) list.findViewById(R.id.user_collection_lv)).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EditableUserNote.class.getName(), next.getComponent().getClassName());
        // The tap sets mode 4 before the note is built.
        assertEquals(4, CollectionSettings.mode);

        EditableUserNote note = Robolectric.buildActivity(EditableUserNote.class, next).setup().get();
        assertEquals("王五", ((EditText) note.findViewById(R.id.edit_collection_u_name_et)).getText().toString());
        // 1985, 3, 8 give 198538.
        assertTrue(((TextView) note.findViewById(R.id.edit_collection_u_bothtime_tv)).getText().toString().startsWith("198538"));
        setText(note, R.id.edit_collection_u_analysize_et, "身弱喜印比");
        note.findViewById(R.id.note_view_title_collection_tv).performClick();
        confirm();
        assertTrue(note.isFinishing());
        // A saved edit leaves 1 in AppState.resultCode.
        assertEquals(1, AppState.resultCode);
        assertEquals("身弱喜印比", UserCollectionListForm.userItems.get(0).analysis);

        // Opening a new list reloads the items, so the checks below show the edit reached storage
        // and not only the list in memory.
        listedNames();
        assertEquals("身弱喜印比", UserCollectionListForm.userItems.get(0).analysis);
        assertEquals("王五", UserCollectionListForm.userItems.get(0).name);
    }

    @Test
    public void networkSaveRefusedWhenUnpaidAndKeptByServerForPaidMember() throws Exception {
        EditableUserNote note = open();
        setText(note, R.id.edit_collection_u_name_et, "赵六");
        // The analysis holds & and +, and the check on the server's copy expects both to arrive
        // unchanged.
        setText(note, R.id.edit_collection_u_analysize_et, "官印相生 & 食神+财");
        collect(note, false, true);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("付费会员"));
        assertFalse(note.isFinishing());
        // The paid-member check refuses before any request is sent, so the stub recorded none.
        assertTrue(server.requests.isEmpty());

        DialogOwner.setPaidMember(true);
        // The same note is used again; collect sets the ticks afresh from its choices.
        collect(note, false, true);
        waitFor(note::isFinishing);
        assertEquals("网络收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.cases.size());
        assertEquals("赵六", server.cases.get(0).name);
        UserItem sent = new UserItem();
        // The stub keeps the serialized UserItem as content, and deserializing it checks that key,
        // date and text arrived.
        assertTrue(sent.deserialize(server.cases.get(0).content));
        assertEquals(KEY, sent.key);
        assertEquals(1990, sent.year);
        assertEquals(8, sent.hour);
        assertEquals("官印相生 & 食神+财", sent.analysis);
    }

    @Test
    public void paidMembersNetworkCasesAreListedOpenedAndTheirUpdateReachesTheServer() throws Exception {
        DialogOwner.setPaidMember(true);
        ServerApi api = new ServerApi(RuntimeEnvironment.getApplication());
        // The case is placed on the stub through ServerApi directly, as if saved earlier.
        api.postWithRetry(api.getSubmitCollectionUrl(), api.getCollectionParams("赵六", fullItem("赵六").serialize()));
        final UserCollectionListForm list = Robolectric.buildActivity(UserCollectionListForm.class).setup().get();
        // The switch is asynchronous; list.network turns true once the network list has loaded.
        list.findViewById(R.id.user_collection_switch_tv).performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return list.network;
            }
        });
        assertEquals("网络收藏", ((TextView) list.findViewById(R.id.user_collection_title_tv)).getText().toString());
        ListView lv = list.findViewById(R.id.user_collection_lv);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("赵六", ((UserItem) lv.getAdapter().getItem(0)).name);
        list.findViewById(R.id.user_collection_note_tv).performClick();
        assertEquals("网络收藏说明", noteTitle(list));

        // Toasts are counted first, so the wait ends on the toast the update produces and not on
        // an earlier one.
        final int toasts = ShadowToast.shownToastCount();
        EditableUserNote edit = editFirstCase(list, "赵六", "官印相生 & 食神");
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        // the update names the kept case by its id; its fields are joined with
        // blank literals, so the server cannot read it, answers an error and keeps the case as it was;
        // the user's text goes URL-encoded
        String update = server.updates.get(0);
        // Once decoded, the body starts with the user id, both codes, the kept case's id and the
        // name, run together, before the JSON.
        assertFalse(update.contains(" ") || update.contains("&"));
        update = URLDecoder.decode(update, StandardCharsets.UTF_8);
        assertTrue(update.startsWith(NetUtil.userId + "local-devicelocal-session" + server.cases.get(0).id + "赵六{"));
        assertTrue(update.contains("官印相生 & 食神"));
        // The kept case still holds the analysis from fullItem.
        assertTrue(server.cases.get(0).content.contains("身弱用印"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void unpaidUserIsRefusedTheNetworkList() {
        UserCollectionListForm list = Robolectric.buildActivity(UserCollectionListForm.class).setup().get();
        list.findViewById(R.id.user_collection_switch_tv).performClick();
        // The refusal comes from the paid-member check, before any request.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("付费会员"));
        assertFalse(list.network);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void requiredFieldsAreChecked() {
        assertTrue(new LocalDbHelper(RuntimeEnvironment.getApplication()).saveItem(fullItem("王五")) > 0);
        UserCollectionListForm list = Robolectric.buildActivity(UserCollectionListForm.class).setup().get();
        shadowOf((ListView) list.findViewById(R.id.user_collection_lv)).performItemClick(0);
        EditableUserNote note = Robolectric.buildActivity(EditableUserNote.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // ids holds the name field followed by the nine NOTE_IDS.
        int[] ids = new int[NOTE_IDS.length + 1];
        ids[0] = R.id.edit_collection_u_name_et;
        System.arraycopy(NOTE_IDS, 0, ids, 1, NOTE_IDS.length);
        for (int id : ids) {
            EditText field = note.findViewById(id);
            String kept = field.getText().toString();
            // A single space counts as empty, so each field alone blocks the save and the note
            // stays open.
            field.setText(" ");
            note.findViewById(R.id.note_view_title_collection_tv).performClick();
            confirm();
            assertFalse(note.isFinishing());
            // The old text goes back before the next field is tried, so only one field is blank at
            // a time.
            field.setText(kept);
        }
        // After all the refused saves, the stored case still matches fullItem.
        assertEquals(fullItem("王五").serialize(), listedItem().serialize());
    }

    @Test
    public void userItemJsonRoundTrip() {
        // The name holds & and quotes to test JSON escaping; hour -1 and the other changed fields
        // check that every field is carried.
        UserItem item = fullItem("钱九 & \"引号\"");
        item.gender = 0;
        item.useLeap = true;
        item.useSolar = false;
        item.hour = -1;
        item.lunarYear = 1985;
        item.lunarMonth = 1;
        item.lunarDay = 17;
        item.extraInfo = 2;
        item.dataType = 3;
        item.reminder = 4;
        UserItem back = new UserItem();
        assertTrue(back.deserialize(item.serialize()));
        // Comparing the serialize output catches any field lost in the round trip.
        assertEquals(item.serialize(), back.serialize());
        assertEquals("钱九 & \"引号\"", back.name);
        assertEquals(-1, back.hour);
        // Text that is not JSON makes deserialize return false.
        assertFalse(new UserItem().deserialize("not json"));
    }

    static UserItem listedItem() {
        listedNames();
        return UserCollectionListForm.userItems.get(0);
    }

    @Test
    public void serverAnswersOtherThanDoneKeepTheNoteOpen() throws Exception {
        DialogOwner.setPaidMember(true);
        // the network collection is full
        server.capacity = 0;
        // With capacity 0 the stub answers that the collection is full.
        EditableUserNote note = open();
        setText(note, R.id.edit_collection_u_name_et, "周八");
        collect(note, false, true);
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("网络收藏数目已满"));
        assertFalse(note.isFinishing());

        // the user's codes are no longer valid
        server.capacity = 100;
        // A session code the stub does not accept, with room restored so that only the codes can
        // cause the refusal.
        NetUtil.userCodes = new DeviceCodes("local-device", "expired");
        collect(note, false, true);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(note.isFinishing());

        // no server answers
        note.serverApi.baseUrl = "http://127.0.0.1:1";
        // Only this note's ServerApi is pointed away from the stub; toasts are counted first, so
        // the wait ends on the failure's toast.
        int toasts = ShadowToast.shownToastCount();
        collect(note, false, true);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(note.isFinishing());
        // None of the three attempts left a case on the stub.
        assertTrue(server.cases.isEmpty());
    }
}
