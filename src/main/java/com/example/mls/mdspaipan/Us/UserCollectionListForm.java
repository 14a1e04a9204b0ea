package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.chart.core.main.ui.UserItem;
import app.mds.core.lib.main.AppState;
import app.net.api.LocalDbHelper;
import app.net.api.NameFormatter;
import app.net.api.Settings2;

import com.example.mls.mdspaipan.R;

/**
 * 本地收藏列表: the cases of the current local database; tapping one opens it for editing.
 */
public class UserCollectionListForm extends Activity implements AdapterView.OnItemClickListener {
    // the listed cases; EditableUserNote edits the selected one in place
    public static ArrayList<UserItem> userItems = new ArrayList<UserItem>();
    public CaseAdapter adapter = new CaseAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collection_list);
        userItems = new LocalDbHelper(this).loadItems();
        ((TextView) findViewById(R.id.user_collection_db_name_tv)).setText(
                NameFormatter.format(LocalDbHelper.currentDbName));
        ListView listView = (ListView) findViewById(R.id.user_collection_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // an edited case was written back into userItems
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserItem item = userItems.get(position);
        AppState.hasSelectedItem = true;
        AppState.selectedFromCollected = false;
        AppState.selectedPosition = position;
        // the note shows the case's own sex and birth time
        AppState.sex = item.gender;
        AppState.isSolar = item.useSolar;
        AppState.solarYear = item.year;
        AppState.solarMonth = item.month;
        AppState.solarDay = item.day;
        AppState.lunarYear = item.lunarYear;
        AppState.lunarMonth = item.lunarMonth;
        AppState.lunarDay = item.lunarDay;
        AppState.hourUnknown = item.hour < 0;
        AppState.hour = item.hour;
        AppState.minute = item.minute;
        AppState.userKey = item.key;
        AppState.userName = item.name;
        Settings2.mode = 4;
        startActivity(new Intent(this, EditableUserNote.class));
    }

    /** The birth time of a case as listed. */
    public static String birthText(UserItem item) {
        String text = item.year + "年" + item.month + "月" + item.day + "日";
        if (item.hour >= 0)
            text += " " + item.hour + "时" + item.minute + "分";
        return text + "  " + item.key;
    }

    public class CaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userItems.size();
        }

        @Override
        public Object getItem(int position) {
            return userItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return userItems.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            UserItem item = userItems.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.name);
            ((TextView) view.findViewById(android.R.id.text2)).setText(birthText(item));
            return view;
        }
    }
}
