/*
 * Lists saved cases either from the local database or from the user's network collection fetched
 * from the server, and opens a tapped case for editing. onCreate loads userItems and wires up the
 * views. The switch text either returns to the local list or, once login, network and availability
 * checks pass, posts a background request; onResponseParsed turns the answer into
 * ItemCache.collectedItems and then calls showList(true). The network flag decides which list
 * getCount, itemAt and the adapter read. A tap copies the case into AppState and starts
 * EditableUserNote.
 */
package com.example.mls.mdspaipan.Us;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chart.core.main.ui.CollectedItem;
import app.chart.core.main.ui.UserItem;
import app.mds.core.lib.main.AppState;
import app.net.api.BaseActivity;
import app.net.api.ChartSettings;
import app.net.api.DialogOwner;
import app.net.api.ItemCache;
import app.net.api.LocalDbHelper;
import app.net.api.NameFormatter;
import app.net.api.NetUtil;
import app.net.api.CollectionSettings;
import base.view.common.dialog.toast.ToastUtil;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.NoteForm;

/**
 * 本地收藏列表: the cases of the current local database, or (switched in the title bar) the
 * user's network cases; tapping one opens it for editing. 说明 opens the note of the list shown.
 */
public class UserCollectionListForm extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    // the listed cases; EditableUserNote edits the selected one in place
    public static ArrayList<UserItem> userItems = new ArrayList<UserItem>();
    /**
     * Holds no copy of its own: every call reads network and the two static lists, so a change to
     * either must be followed by notifyDataSetChanged.
     */
    public CaseAdapter adapter = new CaseAdapter();
    // true: the network cases (ItemCache.collectedItems) are listed
    public boolean network = false;
    public TextView titleView;
    public TextView dbNameView;
    public TextView switchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collection_list);
        // Replaces the static list each time the screen is created, dropping whatever list an
        // earlier instance left there.
        userItems = new LocalDbHelper(this).loadItems();
        titleView = (TextView) findViewById(R.id.user_collection_title_tv);
        dbNameView = (TextView) findViewById(R.id.user_collection_db_name_tv);
        // The database name belongs only to the local list; showList hides this view while network
        // cases are shown.
        dbNameView.setText(NameFormatter.format(LocalDbHelper.currentDbName));
        switchView = (TextView) findViewById(R.id.user_collection_switch_tv);
        switchView.setOnClickListener(this);
        findViewById(R.id.user_collection_note_tv).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.user_collection_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // an edited case was written back into userItems or ItemCache.collectedItems
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_collection_note_tv) {
            // The note type follows the list on screen, and NoteForm reads it from ChartSettings
            // when it starts.
            ChartSettings.noteType = network ? "collection_net" : "collection_local";
            startActivity(new Intent(this, NoteForm.class));
        } else if (network) {
            showList(false);
        } else if (!new DialogOwner().isLoggedIn(this)) {
            ToastUtil.showToast(this, "请先登录");
        } else if (!NetUtil.isNetworkOk(this)) {
            ToastUtil.showToast(this, "网络不可用");
        } else if (DialogOwner.isAvailable(this)) {
            // the user's network cases, fetched off the main thread
            postInBackground(serverApi.getQueryACollectionUrl(), serverApi.getDeviceCodeParams(), null, "");
        }
    }

    /** The server's answer to the network list: {"r_code":0,"c_list":[{"c_id","c_name","c_content"}]}. */
    @Override
    public void onResponseParsed() {
        try {
            // Any missing key or malformed JSON lands in the catch below, which shows the same
            // failure toast as a bad r_code.
            JSONObject answer = new JSONObject(getResponseString());
            int rCode = answer.getInt("r_code");
            if (rCode != 0) {
                // handleRCode deals with some codes itself; only when it returns false does the
                // generic failure toast appear, and the shown list is left untouched.
                if (!NetUtil.handleRCode(rCode, this))
                    ToastUtil.showToast(this, "网络收藏读取失败");
                return;
            }
            JSONArray list = answer.getJSONArray("c_list");
            // Cleared only after r_code is 0 and c_list has been read, so a rejected answer keeps
            // the previous network list.
            ItemCache.collectedItems.clear();
            for (int i = 0; i < list.length(); i++) {
                CollectedItem item = new CollectedItem();
                item.id = list.getJSONObject(i).getLong("c_id");
                item.name = list.getJSONObject(i).getString("c_name");
                item.data = list.getJSONObject(i).getString("c_content");
                ItemCache.collectedItems.add(item);
            }
            // Called after the rebuild so that the adapter's getCount already sees the new size.
            showList(true);
        } catch (Exception e) {
            ToastUtil.showToast(this, "网络收藏读取失败");
        }
    }

    @Override
    public void onRequestFailed() {
        ToastUtil.showToast(this, "网络连接失败");
    }

    /** Lists the network cases (true) or the local ones. */
    public void showList(boolean net) {
        // Must be set before notifyDataSetChanged, because the adapter's next getCount and getView
        // read this flag to pick the list.
        network = net;
        titleView.setText(net ? "网络收藏" : "本地收藏");
        switchView.setText(net ? "本地收藏" : "网络收藏");
        dbNameView.setVisibility(net ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /** The listed case at position; a network case is read from its JSON. */
    public UserItem itemAt(int position) {
        // A local case is the stored object itself, so an edit made to it in place shows up when
        // onResume refreshes the list.
        if (!network)
            return userItems.get(position);
        // A network case is rebuilt from its JSON on every call, from getView, getItemId and
        // onItemClick alike, so changes to the returned object are not kept in ItemCache.
        UserItem item = new UserItem();
        item.deserialize(ItemCache.collectedItems.get(position).data);
        return item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserItem item = itemAt(position);
        // The source list, the position and, for a network case, the server id tell the editor
        // where the case came from.
        AppState.hasSelectedItem = true;
        AppState.selectedFromCollected = network;
        AppState.selectedPosition = position;
        if (network)
            AppState.selectedCaseId = ItemCache.collectedItems.get(position).id;
        // the note shows the case's own sex and birth time
        AppState.sex = item.gender;
        AppState.isSolar = item.useSolar;
        AppState.solarYear = item.year;
        AppState.solarMonth = item.month;
        AppState.solarDay = item.day;
        AppState.lunarYear = item.lunarYear;
        AppState.lunarMonth = item.lunarMonth;
        AppState.lunarDay = item.lunarDay;
        // A negative stored hour marks the hour as unknown; the hour itself is still copied
        // unchanged.
        AppState.hourUnknown = item.hour < 0;
        AppState.hour = item.hour;
        AppState.minute = item.minute;
        AppState.userKey = item.key;
        AppState.userName = item.name;
        CollectionSettings.mode = 4;
        startActivity(new Intent(this, EditableUserNote.class));
    }

    /** The birth time of a case as listed. */
    public static String birthText(UserItem item) {
        // Example: year 1990, month 5, day 3, hour 14, minute 30 and key K give "1990年5月3日 14时30分
        // K"; with hour -1 the time part is left out.
        String text = item.year + "年" + item.month + "月" + item.day + "日";
        if (item.hour >= 0)
            text += " " + item.hour + "时" + item.minute + "分";
        return text + "  " + item.key;
    }

    public class CaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return network ? ItemCache.collectedItems.size() : userItems.size();
        }

        @Override
        public Object getItem(int position) {
            return itemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // For a network case this is the id inside its deserialized JSON, not the c_id kept in
            // ItemCache.
            return itemAt(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one; either way both text lines are
            // overwritten below.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            UserItem item = itemAt(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.name);
            ((TextView) view.findViewById(android.R.id.text2)).setText(birthText(item));
            return view;
        }
    }
}
