/*
 * Android activity for editing the notes on a chart's user record and saving them to a local
 * database, a server, or both. onCreate picks the record from one of two shared lists according to
 * AppState, fills the edit fields, builds the gender and birth-time header, and resolves the
 * current database name. Static helpers flip panel visibility, copy dialog choices into save flags
 * and run the save, while showChoiceDialog and showDbListDialog open the dialogs whose listeners
 * lead back to them. Network posts go through postInBackground, and their replies reach
 * onResponseParsed or onRequestFailed, which read isNetworkMode to tell an update from a new
 * submission. userItem is the state every one of these paths shares.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.util.text.TextUtil;
import app.mds.core.lib.main.AppState;
import app.chart.core.main.ui.BackClickListener;
import app.chart.core.main.ui.ChoiceCancelListener;
import app.chart.core.main.ui.ChoiceConfirmListener;
import app.chart.core.main.ui.ChoiceItemListener;
import app.chart.core.main.ui.CollectionClickListener;
import app.chart.core.main.ui.ConfirmDbListener;
import app.chart.core.main.ui.DbRecord;
import app.chart.core.main.ui.DbSetClickListener;
import app.chart.core.main.ui.UpdateCancelListener;
import app.chart.core.main.ui.UpdateConfirmListener;
import app.chart.core.main.ui.ShowNoteClickListener;
import app.chart.core.main.ui.DbItemClickListener;
import app.chart.core.main.ui.UserItem;
import app.net.api.BaseActivity;
import app.net.api.DialogOwner;
import app.net.api.ItemCache;
import app.net.api.LocalDbHelper;
import app.net.api.NameFormatter;
import app.net.api.NetUtil;
import app.net.api.CollectionSettings;
import app.net.api.SyncService;
import app.net.api.DeviceCodes;
import base.view.common.dialog.toast.ToastUtil;

import com.example.mls.mdspaipan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Form state lives in public fields, which the static helpers below read and set on the instance
 * passed to them.
 */
public class EditableUserNote extends BaseActivity {
    public ImageView backButton;
    public ImageView collectionButton;
    public TextView showAddNoteView;
    public LinearLayout detailInputLayout;
    /**
     * Tracks whether detailInputLayout is shown; toggleNoteInput and onCreate keep this flag and
     * the layout's visibility in step.
     */
    public boolean isNoteVisible = false;
    /**
     * The record being edited. In onCreate it is either a fresh object deserialized from the
     * cached collected item or the very element of UserCollectionListForm.userItems, so in the
     * latter case validateInputs writes straight into that list entry. readInputsIntoItem replaces
     * it with a new object.
     */
    public UserItem userItem = null;
    /**
     * Timestamps at or below this value are shown without a time in the database list; it stays 0
     * when parsing in onCreate fails, and then any positive time is shown.
     */
    public long cutoffTime = 0L;
    public TextView dbNameView = null;
    // 网络模式 true 本地模式 false
    public boolean isNetworkMode = false;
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
    /**
     * Row id returned by LocalDbHelper.saveItem in saveByChoices; a negative value is reported as
     * a failed local save.
     */
    public long rowId = 0;
    public EditText nameEdit;
    public EditText familyEdit;
    public EditText educationEdit;
    public EditText professionEdit;
    public EditText marriageEdit;
    public EditText richEdit;
    public EditText luckEdit;
    public EditText liuyearEdit;
    public EditText otherEdit;
    public EditText analysisEdit;
    /**
     * Check states for the two entries of items in the multi-choice dialog; applyChoices reads
     * index 0 as the local flag and index 1 as the network flag, so both arrays must keep two
     * entries in this order.
     */
    public boolean[] choices = {true, true};
    public String[] items = {"", ""};
    public boolean saveLocal = false;
    public boolean saveNetwork = false;
    /**
     * The database list dialog from showDbListDialog, kept so showSelectedDbDialog can dismiss it
     * before opening its confirmation.
     */
    public Dialog dialog = null;
    public ArrayList<DbRecord> dbList = new ArrayList<DbRecord>(); //存放数据库名 创建时间等信息
    /**
     * Index into dbList of the picked database row; -1 means nothing picked, and
     * showSelectedDbDialog rejects that or any index past the list end.
     */
    public int selectedIndex = -1;
    /**
     * Database that local saves in saveByChoices write to; onCreate fills it from
     * LocalDbHelper.currentDbName and refreshDbName shows it.
     */
    public String dbName = "";

    /**
     * Finishes the activity without saving anything.
     */
    public static void closeNote(EditableUserNote note) {
        note.finish();
    }

    public static void onCollectionClick(EditableUserNote note) {
        note.showChoiceDialog();
    }

    /**
     * Each call inverts isNoteVisible and sets the layout to VISIBLE or GONE to match, clearing
     * the toggle label either way.
     */
    public static void toggleNoteInput(EditableUserNote note) {
        if (note.isNoteVisible) {
            note.showAddNoteView.setText("");
            note.isNoteVisible = false;
            note.detailInputLayout.setVisibility(View.GONE);
        } else {
            note.showAddNoteView.setText("");
            note.isNoteVisible = true;
            note.detailInputLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void onDbSetClick(EditableUserNote note) {
        note.showDbListDialog();
    }

    public static void onUpdateConfirm(EditableUserNote note) {
        note.updateUserItem();
    }

    /**
     * saveByChoices reads only these flags, so this must run first for it to see the user's latest
     * picks.
     */
    public static void applyChoices(EditableUserNote note) {
        note.saveLocal = note.choices[0];
        note.saveNetwork = note.choices[1];
    }

    /**
     * Runs the selected saves in order, local then network. With both flags set it reads the form
     * once, saves locally, may start a sync, then posts to the server only if checkLogin passes;
     * with only network set it checks login before reading the form; with neither set it does
     * nothing. A failed login after a local save leaves that local row in place.
     */
    public static void saveByChoices(EditableUserNote note) {
        boolean network = false;
        boolean local = false;
        if (note.saveLocal) {
            local = true;
            // The form is read into a new UserItem before this save, so the stored item carries
            // the current edits and AppState's birth data rather than the loaded record's values.
            note.readInputsIntoItem();
            LocalDbHelper dbHelper = new LocalDbHelper(note, note.dbName);
            note.rowId = dbHelper.saveItem(note.userItem);
            if (note.rowId < 0) {
                Toast.makeText(note, "\u672c\u5730\u6536\u85cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(note, "\u672c\u5730\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
            }
            // Sync is started after each local save when enabled, whatever the save result.
            if (CollectionSettings.isSyncEnabled()) {
                SyncService.runSync();
            }
            // Without a network save the method ends here, skipping the login check.
            if (!note.saveNetwork)
                return;
            if (!note.checkLogin()) {
                ToastUtil.showToast(note, "");
                return;
            }
        }
        if (note.saveNetwork) {
            network = true;
            // When the local branch ran, login was already checked and the form already read, so
            // both are skipped here.
            if (!local) {
                if (!note.checkLogin()) {
                    ToastUtil.showToast(note, "");
                    return;
                }
                note.readInputsIntoItem();
            }
        }

        if (network) {
            note.syncItemToServer();
        }
    }

    /**
     * Shows the formatted dbName in the header; needed whenever dbName changes.
     */
    public static void refreshDbName(EditableUserNote note) {
        note.dbNameView.setText(NameFormatter.format(note.dbName));
    }

    //显示选中的数据库
    public static void showSelectedDbDialog(EditableUserNote note) {
        // Guards the dbList lookup below; an unset index of -1, or a stale one after the list
        // shrinks, ends with a toast and no dialog.
        if (note.selectedIndex < 0 || note.selectedIndex >= note.dbList.size()) {
            ToastUtil.showToast(note, "");
            return;
        }

        // taken into note.dbName only when the user confirms (ConfirmDbListener)
        String dbName = note.dbList.get(note.selectedIndex).dbName;
        // Closes the list dialog first so only the confirmation stays on screen.
        if (note.dialog != null) {
            note.dialog.dismiss();
        }
        new AlertDialog.Builder(note).setMessage(TextUtil.builder("").append(dbName).toString()).setPositiveButton("", new ConfirmDbListener(note)).setNegativeButton("", null).show();
    }

    /**
     * The dialog depends on CollectionSettings.mode: modes 1 and 2 let the user pick local and
     * network saves, mode 4 asks to confirm an update of the existing record, and any other mode
     * shows nothing. The two tests are separate, but no single mode value can pass both.
     */
    public final void showChoiceDialog() {
        if (CollectionSettings.mode == 2 || CollectionSettings.mode == 1) {
            new AlertDialog.Builder(this).setTitle("").setMultiChoiceItems(items, choices, new ChoiceItemListener(this)).setPositiveButton("", new ChoiceConfirmListener(this)).setNegativeButton("", new ChoiceCancelListener(this)).show();
        }
        if (CollectionSettings.mode == 4) {
            TextUtil.buildDialog(this, "").setPositiveButton("", new UpdateConfirmListener(this)).setNegativeButton("", new UpdateCancelListener(this)).show();
        }
    }

    /**
     * Builds the screen from AppState: picks the record, fills the fields, writes the header
     * texts, hooks click listeners and settles the database name. userItem must be set before the
     * fields are filled, and views must be found before listeners are attached to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_note_ly);
        // Cleared on entry; set to 1 only after a successful update, in updateUserItem's local
        // branch or in onResponseParsed's update branch.
        AppState.resultCode = 0;
        // With no selected item, userItem stays null and the fields get only the AppState name.
        if (AppState.hasSelectedItem) {
            if (AppState.selectedFromCollected) {
                userItem = new UserItem();
                // The collected list keeps records as serialized data, so a new item is built from
                // it; the other list holds live UserItem objects and is used by reference.
                userItem.deserialize(ItemCache.collectedItems.get(AppState.selectedPosition).data);
            } else {
                userItem = UserCollectionListForm.userItems.get(AppState.selectedPosition);
            }
        }
        //指定控件
        backButton = (ImageView) findViewById(R.id.note_view_title_back_iv);
        collectionButton = (ImageView) findViewById(R.id.note_view_title_collection_tv);
        TextView bothTimeView = (TextView) findViewById(R.id.edit_collection_u_bothtime_tv);
        TextView sexView = (TextView) findViewById(R.id.edit_collection_u_sex_tv);

        dbNameView = (TextView) findViewById(R.id.edit_collection_current_dbname_tv);
        TextView dbSetView = (TextView) findViewById(R.id.edit_collection_current_db_set_tv);

        showAddNoteView = (TextView) findViewById(R.id.edit_collection_show_add_note_tv);
        detailInputLayout = (LinearLayout) findViewById(R.id.edit_collection_detail_input_ll);
        // The panel starts hidden; the fill block below may open it.
        detailInputLayout.setVisibility(View.GONE);
        showAddNoteView.setText("");

        nameEdit = (EditText) findViewById(R.id.edit_collection_u_name_et);
        familyEdit = (EditText) findViewById(R.id.edit_collection_u_familly_et);
        educationEdit = (EditText) findViewById(R.id.edit_collection_u_education_et);
        professionEdit = (EditText) findViewById(R.id.edit_collection_u_profession_et);
        marriageEdit = (EditText) findViewById(R.id.edit_collection_u_marrage_et);
        richEdit = (EditText) findViewById(R.id.edit_collection_u_rich_et);
        luckEdit = (EditText) findViewById(R.id.edit_collection_u_luck_et);
        liuyearEdit = (EditText) findViewById(R.id.edit_collection_u_liuyear_et);
        otherEdit = (EditText) findViewById(R.id.edit_collection_u_other_et);
        analysisEdit = (EditText) findViewById(R.id.edit_collection_u_analysize_et);

        //填入已有数据
        nameEdit.setText(AppState.userName);
        // AppState.userName is already in the name field; a non-empty stored name overrides it
        // below.
        if (userItem == null) {
            Log.v("test", "userItem==null");
        } else {
            // Counts only the eight detail fields; name and analysis are filled but not counted.
            // For example, a record with only analysis text keeps the panel hidden, while one with
            // family text opens it.
            int count = 0;
            if (userItem.name.length() > 0) {
                nameEdit.setText(userItem.name);
            }
            if (userItem.family.length() > 0) {
                count++;
                familyEdit.setText(userItem.family);
            }

            if (userItem.education.length() > 0) {
                count++;
                educationEdit.setText(userItem.education);
            }

            if (userItem.profession.length() > 0) {
                count++;
                professionEdit.setText(userItem.profession);
            }

            if (userItem.marriage.length() > 0) {
                count++;
                marriageEdit.setText(userItem.marriage);
            }

            if (userItem.rich.length() > 0) {
                count++;
                richEdit.setText(userItem.rich);
            }

            if (userItem.luck.length() > 0) {
                count++;
                luckEdit.setText(userItem.luck);
            }

            if (userItem.liuyear.length() > 0) {
                count++;
                liuyearEdit.setText(userItem.liuyear);
            }

            if (userItem.other.length() > 0) {
                count++;
                otherEdit.setText(userItem.other);
            }

            if (userItem.analysis.length() > 0) {
                analysisEdit.setText(userItem.analysis);
            }

            if (count > 0) {
                showAddNoteView.setText("");
                detailInputLayout.setVisibility(View.VISIBLE);
                isNoteVisible = true;
            }
        }

        //注册点击事件
        backButton.setOnClickListener(new BackClickListener(this));
        collectionButton.setOnClickListener(new CollectionClickListener(this));
        // 计算用户基本信息内容：性别 时间
        String sex = "";
        // The key text is used only when non-empty; otherwise the empty default stays.
        if (AppState.userKey != null && AppState.userKey.length() > 0) {
            sex = TextUtil.builder("").append(AppState.userKey).toString();
        }

        StringBuilder sexBuilder;
        String gender;
        if (AppState.sex == 1) {
            sexBuilder = new StringBuilder();
            gender = "";
        } else {
            sexBuilder = new StringBuilder();
            gender = "";
        }
        TextUtil.appendPairToView(sexBuilder, gender, sex, sexView);

        StringBuilder timeBuilder;
        int day;
        // The date uses the solar or lunar set according to AppState.isSolar; both branches leave
        // the day for appendIntAndBuild to add.
        if (AppState.isSolar) {
            timeBuilder = TextUtil.builder("");
            timeBuilder.append(AppState.solarYear);
            timeBuilder.append("");
            timeBuilder.append(AppState.solarMonth);
            timeBuilder.append("");
            day = AppState.solarDay;
        } else {
            timeBuilder = TextUtil.builder("");
            timeBuilder.append(AppState.lunarYear);
            timeBuilder.append("");
            timeBuilder.append(AppState.lunarMonth);
            timeBuilder.append("");
            day = AppState.lunarDay;
        }
        String bothTime = TextUtil.appendIntAndBuild(timeBuilder, day, "");

        StringBuilder fullTimeBuilder;
        String timeSuffix;
        // With an unknown hour the time of day is left out of the header; otherwise hour and
        // minute follow the date.
        if (AppState.hourUnknown) {
            fullTimeBuilder = TextUtil.builder(bothTime);
            timeSuffix = "";
        } else {
            fullTimeBuilder = TextUtil.builder(bothTime);
            fullTimeBuilder.append(AppState.hour);
            fullTimeBuilder.append("");
            fullTimeBuilder.append(AppState.minute);
            timeSuffix = "";
        }
        TextUtil.appendAndSetText(fullTimeBuilder, timeSuffix, bothTimeView);
        showAddNoteView.setOnClickListener(new ShowNoteClickListener(this));
        dbSetView.setOnClickListener(new DbSetClickListener(this));

        // 早于此时间的数据库列表项不显示时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing throws, the exception is printed and cutoffTime falls back to 0 so onCreate
        // still completes.
        try {
            cutoffTime = sdf.parse("").getTime();
        } catch (Exception e) {
            e.printStackTrace();
            cutoffTime = 0L;
        }

        String tempdb = "";
        // Prefers the name already in LocalDbHelper.currentDbName; otherwise it constructs a
        // helper and reads the static again, taking whatever construction left there and replacing
        // null or empty.
        if (LocalDbHelper.currentDbName != null && LocalDbHelper.currentDbName.length() > 0) {
            tempdb = LocalDbHelper.currentDbName;
        } else {
            new LocalDbHelper(this);
            tempdb = LocalDbHelper.currentDbName;
            if (tempdb == null || tempdb.length() < 1) {
                tempdb = "";
            }
        }
        dbName = tempdb;
        dbNameView.setText(NameFormatter.format(dbName));
    }

    /**
     * Handles the server reply to either kind of post. A nonzero r_code is first offered to
     * NetUtil.handleRCode, and processing ends when that returns true; otherwise the message
     * depends on isNetworkMode, and for a new submission code 15 gets a dialog instead of a toast.
     * On r_code 0, an update also sets resultCode, copies the name to AppState and patches the
     * list entry, and either kind of success closes the activity.
     */
    @Override
    public void onResponseParsed() {
        try {
            // A missing r_code or malformed body throws and lands in the catch, which reports the
            // error and leaves the activity open.
            JSONObject jsonObject = new JSONObject(getResponseString());
            int rCode = jsonObject.getInt("r_code");
            if (rCode != 0) {
                if (NetUtil.handleRCode(rCode, this))
                    return;
                Log.v("test", "" + rCode);
                if (isNetworkMode) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                } else {
                    if (rCode == 15) {
                        Log.v("test", "" + rCode);
                        new AlertDialog.Builder(this).setMessage("\u7f51\u7edc\u6536\u85cf\u6570\u76ee\u5df2\u6ee1\uff0c\u8bf7\u53ca\u65f6\u6e05\u7406\u5df2\u7ecf\u7f51\u7edc\u6536\u85cf\u7684\u6570\u636e").setPositiveButton("", null).show();
                    } else {
                        Log.v("test", "" + rCode);
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            String msg = "";
            if (isNetworkMode) {
                AppState.resultCode = 1;
                AppState.userName = userItem.name;
                writeBackToList();
                msg = "\u7f51\u7edc\u6536\u85cf\u4fee\u6539\u6210\u529f";
            } else {
                msg = "\u7f51\u7edc\u6536\u85cf\u6210\u529f";
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            TextUtil.showError(e, this, "", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Refused in mode 4. dbList is cleared and refilled rather than replaced, so the one list
     * object stays shared by the adapter and the selectedIndex lookup in showSelectedDbDialog.
     */
    public final void showDbListDialog() {
        if (CollectionSettings.mode == 4) {
            ToastUtil.showToast(this, "");
            return;
        }
        NameFormatter nameFormatter = new NameFormatter();

        dbList.clear();
        dbList.addAll(nameFormatter.loadDbRecords());
        DbListAdapter adapter = new DbListAdapter(dbList, this);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.time_select_list, null);
        ListView dbListView = (ListView) view.findViewById(R.id.lv_time_list);
        dbListView.setAdapter(adapter);
        // Row clicks go to DbItemClickListener with this activity; the picked row is later read
        // through selectedIndex.
        dbListView.setOnItemClickListener(new DbItemClickListener(this));

        dialog = new AlertDialog.Builder(this).setTitle("").setView(view).setNegativeButton("", null).show();
    }

    /**
     * Saves edits to an already stored record. For a collected record it validates, sets
     * isNetworkMode true, checks the network and DialogOwner, then posts the serialized item with
     * the case id. For other records it validates, sets isNetworkMode false and updates the ten
     * note columns in the local table. validateInputs must run first because it copies the form
     * into userItem, which both branches send.
     */
    public final void updateUserItem() {
        if (AppState.selectedFromCollected) {
            boolean canProceed = validateInputs();
            if (!canProceed)
                return;
            isNetworkMode = true;
            //当前网络是否可用
            boolean netAvailable = NetUtil.isNetworkOk(this);
            if (!netAvailable) {
                ToastUtil.showToast(this, "");
                return;
            }

            boolean available = DialogOwner.isAvailable(this);
            if (!available)
                return;
            // Serialized after validateInputs, so the payload holds the edited fields.
            String jsonPayload = userItem.serialize();

            String updateUrl = serverApi.getUpdateCollectionUrl();
            long caseId = AppState.selectedCaseId;
            String itemName = userItem.name;
            DeviceCodes codes = NetUtil.getDcInfo(serverApi.appContext);
            String updateParams = null;
            // Params are built only when device codes exist; with null codes a toast is shown
            // below and nothing is posted. The name and payload go through Uri.encode because they
            // are placed inside the parameter string.
            if (codes != null) {
                updateParams = TextUtil.builder("").append(NetUtil.userId).append("").append(codes.dcL).append("").append(codes.dcS).toString();
                updateParams = TextUtil.concat(updateParams, "");
                updateParams = updateParams + "" + caseId;
                updateParams = TextUtil.concatThree(updateParams, "", Uri.encode(itemName));
                updateParams = TextUtil.concatThree(updateParams, "", Uri.encode(jsonPayload));
            }
            // Built before the null check and passed to postInBackground as the alternative
            // parameter set.
            String fallbackParams = serverApi.getCollectionParams(userItem.name, jsonPayload);

            if (updateParams == null) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            // The reply arrives in onResponseParsed or onRequestFailed with isNetworkMode true.
            postInBackground(updateUrl, updateParams, fallbackParams, "");
        } else {
            boolean canProceed = validateInputs();
            if (!canProceed)
                return;

            //本地收藏
            isNetworkMode = false;
            LocalDbHelper dbHelper = new LocalDbHelper(this);
            UserItem item = userItem;
            int rowId = item.id;
            // Stays -1 when the database is not ready, so that case reports failure the same way
            // as a negative update result.
            long dbRes = -1;

            boolean dbReady = dbHelper.isReady();
            if (dbReady) {
                ContentValues values = new ContentValues();
                values.put("user_name", item.name);
                values.put("user_family", item.family);
                values.put("user_educational", item.education);
                values.put("user_profession", item.profession);
                values.put("user_marriage", item.marriage);
                values.put("user_rich", item.rich);
                values.put("user_luck", item.luck);
                values.put("user_liuyear", item.liuyear);
                values.put("user_other", item.other);
                values.put("user_analysis", item.analysis);
                String whereClause = "" + rowId;
                String tableName = dbHelper.tableName;
                // SQLiteDatabase.update returns the count of changed rows, so only the not-ready
                // case reaches the failure toast.
                dbRes = dbHelper.db.update(tableName, values, whereClause, null);
                // The database is closed right after the update, and only inside the ready branch.
                dbHelper.db.close();
            }
            if (dbRes < 0) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            } else {
                // On success the shared list and AppState are patched before finishing, so the
                // in-memory list matches what was written.
                AppState.resultCode = 1;
                AppState.userName = userItem.name;
                writeBackToList();
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Shows a toast chosen by isNetworkMode; no state changes and the activity stays open for
     * another try.
     */
    @Override
    public void onRequestFailed() {
        if (isNetworkMode)
            ToastUtil.showToast(this, "");
        else
            ToastUtil.showToast(this, "");
    }

    /**
     * Creates a DialogOwner only to ask isLoggedIn for this activity.
     */
    public boolean checkLogin() {
        DialogOwner checker = new DialogOwner();
        return checker.isLoggedIn(this);
    }

    /**
     * Builds a brand-new UserItem from the form and AppState, dropping whatever the loaded record
     * held, its id included. Birth date and time come from the leap set when useLeapCalendar is
     * true, otherwise from the solar set, and an unknown hour is stored as -1; for example, a
     * solar chart at 14:30 with hourUnknown set saves hour -1 and minute 30.
     */
    public final void readInputsIntoItem() {
        userItem = new UserItem();
        name = nameEdit.getEditableText().toString();
        family = familyEdit.getEditableText().toString();
        education = educationEdit.getEditableText().toString();
        profession = professionEdit.getEditableText().toString();
        marriage = marriageEdit.getEditableText().toString();
        rich = richEdit.getEditableText().toString();
        luck = luckEdit.getEditableText().toString();
        liuyear = liuyearEdit.getEditableText().toString();
        other = otherEdit.getEditableText().toString();
        analysis = analysisEdit.getEditableText().toString();
        userItem.name = name;
        userItem.family = family;
        userItem.education = education;
        userItem.profession = profession;
        userItem.marriage = marriage;
        userItem.rich = rich;
        userItem.luck = luck;
        userItem.liuyear = liuyear;
        userItem.other = other;
        userItem.analysis = analysis;
        userItem.gender = AppState.sex;
        userItem.useLeap = AppState.useLeapCalendar;
        if (userItem.useLeap) {
            userItem.year = AppState.leapYear;
            userItem.month = AppState.leapMonth;
            userItem.day = AppState.leapDay;
            userItem.hour = AppState.leapHour;
            if (AppState.hourUnknown) {
                userItem.hour = -1;
            }
            userItem.minute = AppState.leapMinute;
        } else {
            userItem.year = AppState.solarYear;
            userItem.month = AppState.solarMonth;
            userItem.day = AppState.solarDay;
            userItem.hour = AppState.hour;
            if (AppState.hourUnknown) {
                userItem.hour = -1;
            }
            userItem.minute = AppState.minute;
        }
        userItem.lunarYear = AppState.lunarYear;
        userItem.lunarMonth = AppState.lunarMonth;
        userItem.lunarDay = AppState.lunarDay;
        userItem.useSolar = AppState.isSolar;
        userItem.extraInfo = AppState.extraInfoFlag;
        userItem.dataType = AppState.dataType;
        userItem.reminder = AppState.reminderFlag;
        userItem.useLeap = AppState.useLeapCalendar;
        // The key joins primaryPrefix with userKey, and is replaced by the secondaryPrefix form
        // when useSecondaryPrefix is set.
        userItem.key = AppState.primaryPrefix + "" + AppState.userKey;
        if (AppState.useSecondaryPrefix) {
            userItem.key = AppState.secondaryPrefix + "" + AppState.userKey;
        }
    }

    /**
     * Reads all ten fields, then checks name, analysis and the eight detail fields in that order;
     * the first check where warnIfEmpty returns true ends with false. userItem is written only
     * after every check passes, so a failed validation leaves it unchanged. userItem must be
     * non-null when this runs.
     */
    public final boolean validateInputs() {
        name = TextUtil.textOf(nameEdit);
        family = TextUtil.textOf(familyEdit);
        education = TextUtil.textOf(educationEdit);
        profession = TextUtil.textOf(professionEdit);
        marriage = TextUtil.textOf(marriageEdit);
        rich = TextUtil.textOf(richEdit);
        luck = TextUtil.textOf(luckEdit);
        liuyear = TextUtil.textOf(liuyearEdit);
        other = TextUtil.textOf(otherEdit);
        analysis = TextUtil.textOf(analysisEdit);
        if (ToastUtil.warnIfEmpty(this, "", name))
            return false;
        if (ToastUtil.warnIfEmpty(this, "", analysis))
            return false;
        if (ToastUtil.warnIfEmpty(this, "", family))
            return false;
        if (ToastUtil.warnIfEmpty(this, "", education))
            return false;
        if (ToastUtil.warnIfEmpty(this, "", profession))
            return false;
        if (ToastUtil.warnIfEmpty(this, "", marriage))
            return false;
        if (ToastUtil.warnIfEmpty(this, "", rich))
            return false;
        if (ToastUtil.warnIfEmpty(this, "", luck))
            return false;
        if (ToastUtil.warnIfEmpty(this, "", liuyear))
            return false;
        if (ToastUtil.warnIfEmpty(this, "", other))
            return false;
        userItem.name = name;
        userItem.family = family;
        userItem.education = education;
        userItem.profession = profession;
        userItem.marriage = marriage;
        userItem.rich = rich;
        userItem.luck = luck;
        userItem.liuyear = liuyear;
        userItem.other = other;
        userItem.analysis = analysis;

        return true;
    }

    /**
     * Pushes edited values to the shared list userItem came from, at AppState.selectedPosition.
     * The collected list gets the name and re-serialized data; the other list gets the ten text
     * fields. Does nothing when no item was selected.
     */
    public final void writeBackToList() {
        if (AppState.hasSelectedItem) {
            if (AppState.selectedFromCollected) {
                ItemCache.collectedItems.get(AppState.selectedPosition).name = userItem.name;
                ItemCache.collectedItems.get(AppState.selectedPosition).data = userItem.serialize();
            } else {
                UserCollectionListForm.userItems.get(AppState.selectedPosition).name = userItem.name;
                UserCollectionListForm.userItems.get(AppState.selectedPosition).family = userItem.family;
                UserCollectionListForm.userItems.get(AppState.selectedPosition).education = userItem.education;
                UserCollectionListForm.userItems.get(AppState.selectedPosition).profession = userItem.profession;
                UserCollectionListForm.userItems.get(AppState.selectedPosition).marriage = userItem.marriage;
                UserCollectionListForm.userItems.get(AppState.selectedPosition).rich = userItem.rich;
                UserCollectionListForm.userItems.get(AppState.selectedPosition).luck = userItem.luck;
                UserCollectionListForm.userItems.get(AppState.selectedPosition).liuyear = userItem.liuyear;
                UserCollectionListForm.userItems.get(AppState.selectedPosition).other = userItem.other;
                UserCollectionListForm.userItems.get(AppState.selectedPosition).analysis = userItem.analysis;
            }
        }
    }

    /**
     * Posts a new collection entry built from the current userItem; with no network it only shows
     * a toast. The reply reaches onResponseParsed with isNetworkMode as last set, which is false
     * unless an update ran earlier.
     */
    public final void syncItemToServer() {
        boolean networkAvailable = NetUtil.isNetworkOk(this);
        if (networkAvailable) {
            boolean available = DialogOwner.isAvailable(this);
            if (!available)
                return;
            String jsonStr = userItem.serialize();
            String submitUrl = serverApi.getSubmitCollectionUrl();
            String postData = serverApi.getCollectionParams(userItem.name, jsonStr);
            String fallbackParams = serverApi.getCollectionParams(userItem.name, jsonStr);
            // A null parameter string ends with a toast and no post.
            if (postData == null) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.v("test", submitUrl + "" + postData);
            postInBackground(submitUrl, postData, fallbackParams, "");

        } else {
            ToastUtil.showToast(this, "");
            return;
        }
    }

    /**
     * Adapter over the shared dbList for the database picker. getItem returns null and getItemId
     * 0, so click handling has to index the list by position.
     */
    public class DbListAdapter extends BaseAdapter {

        public ArrayList<DbRecord> list = null;
        public Activity activity = null;

        public DbListAdapter(ArrayList<DbRecord> lst, Activity owner) {
            list = lst;
            activity = owner;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row for every position without reusing convertView. It marks the current
         * database by comparing names with LocalDbHelper.currentDbName, hides the rename control,
         * and shows a last-modified time.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = activity.getLayoutInflater().inflate(R.layout.c_db_list_item, null);

            //指定id
            TextView dbNameTextView = (TextView) view.findViewById(R.id.c_db_list_db_name_tv);
            TextView timeTextView = (TextView) view.findViewById(R.id.c_db_list_db_time_tv);
            TextView renameTextView = (TextView) view.findViewById(R.id.c_db_list_db_rename_tv);

            renameTextView.setVisibility(View.GONE);
            String db = list.get(position).dbName;
            if (db.equals(LocalDbHelper.currentDbName)) {
                dbNameTextView.setText(NameFormatter.format(db) + "");
            } else {
                dbNameTextView.setText(NameFormatter.format(db));
            }

            String time = "";
            // A primaryTime at or below 10 counts as unset and fallbackTime is used instead; for
            // example, primaryTime 5 shows the record's fallbackTime.
            long lastModify = list.get(position).primaryTime;
            if (lastModify <= 10)
                lastModify = list.get(position).fallbackTime;
            // Only times after cutoffTime are shown, formatted as year.month.day
            // hour:minute:second; any other time leaves the field blank.
            if (lastModify > cutoffTime) {
                Date date = new Date(lastModify);
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                time = format.format(date);
                time = TextUtil.concat("", time);
            } else time = "";

            timeTextView.setText(time);
            return view;
        }

    }
}
