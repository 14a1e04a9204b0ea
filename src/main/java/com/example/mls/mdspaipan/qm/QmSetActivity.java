/*
 * Lets the user choose the 奇门 hidden-stem layout (1 to 3) and the 月将 method (1 or 2). Both are
 * stored together as one small JSON string through Settings. onCreate reads the stored string,
 * falls back to defaults, checks the matching radio buttons and only then attaches the listener,
 * so the initial checks save nothing. Every later change rewrites both values and raises
 * settingsChanged.
 */
package com.example.mls.mdspaipan.qm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import app.net.api.Settings;

import com.example.mls.mdspaipan.R;

import org.json.JSONObject;

//奇门设置：隐干布局与月将取法
public class QmSetActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set when a choice here changes the stored settings; QmActivity reads and clears it on return.
     */
    public static boolean settingsChanged;

    /**
     * These defaults are also kept when the stored JSON is missing, empty or unparsable.
     */
    public int yinganType = 1;
    public int jianyueType = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qm_set);

        // The stored settings, with the same defaults as QmActivity.
        String json = Settings.loadQimenSettings(this);
        if (json != null && json.length() > 0) {
            try {
                JSONObject obj = new JSONObject(json);
                int yingan = obj.optInt("yingan_type");
                int jianyue = obj.optInt("jianyue_type");
                // optInt gives 0 for a missing key, so 0 or a negative value means the default:
                // {"jianyue_type":0} gives 2. Values above the range are kept as they are.
                yinganType = yingan < 1 ? 1 : yingan;
                jianyueType = jianyue < 1 ? 2 : jianyue;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        RadioGroup yinganGroup = (RadioGroup) findViewById(R.id.qm_set_yingan_rg);
        RadioGroup jianyueGroup = (RadioGroup) findViewById(R.id.qm_set_jianyue_rg);
        // Any yingan value other than 3 or 2 checks the first button; any jianyue value other than
        // 1 checks the second.
        yinganGroup.check(yinganType == 3 ? R.id.qm_set_yingan_rb3 : yinganType == 2 ? R.id.qm_set_yingan_rb2 : R.id.qm_set_yingan_rb1);
        jianyueGroup.check(jianyueType == 1 ? R.id.qm_set_jianyue_rb1 : R.id.qm_set_jianyue_rb2);
        yinganGroup.setOnCheckedChangeListener(this);
        jianyueGroup.setOnCheckedChangeListener(this);

        findViewById(R.id.qm_set_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.qm_set_yingan_rb1) {
            yinganType = 1;
        } else if (checkedId == R.id.qm_set_yingan_rb2) {
            yinganType = 2;
        } else if (checkedId == R.id.qm_set_yingan_rb3) {
            yinganType = 3;
        } else if (checkedId == R.id.qm_set_jianyue_rb1) {
            jianyueType = 1;
        } else if (checkedId == R.id.qm_set_jianyue_rb2) {
            jianyueType = 2;
        }
        // Both values are written together as one object, so a change in one group keeps the other
        // group's current value.
        Settings.saveQimenSettings(this, "{\"yingan_type\":" + yinganType + ",\"jianyue_type\":" + jianyueType + "}");
        settingsChanged = true;
    }
}
