/*
 * Shows a fixed privacy text by reusing the generic note layout, with only the title and body text
 * set in code.
 */
package com.example.mls.mdspaipan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The privacy policy that TkNote's agreement names, in NoteForm's layout.
 */
public class PrivateNoteForm extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_form);
        // The back arrow in the title bar only closes this screen.
        findViewById(R.id.note_form_title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.note_form_title_title_iv)).setText("隐私政策");
        ((TextView) findViewById(R.id.note_form_note_tv)).setText(
                "本应用的排盘在手机上计算，不需要联网。\n\n"
                + "1.保存在手机上的信息\n"
                + "(1)排盘设置、字体大小和分享声明的阅读标记；\n"
                + "(2)排盘记录：每次排盘的出生时间、姓名和出生地；\n"
                + "(3)本地收藏：收藏的案例及其备注，保存在本应用的收藏数据库中。\n"
                + "以上信息保存在本应用的数据目录中，卸载本应用或清除其数据后即被删除。\n\n"
                + "2.发送到本应用服务器的信息\n"
                + "只在用户使用以下联网功能时发送：\n"
                + "(1)用户编号和设备识别码，用于识别用户；\n"
                + "(2)注册和验证时填写的手机号码；\n"
                + "(3)网络收藏的案例及其备注，以及网络备份时上传的本地收藏数据库；\n"
                + "(4)案例交流、休闲练习中发布的案例、论断、答案和评论；\n"
                + "(5)测算时提交的案例编号和出生时间。");
    }
}
