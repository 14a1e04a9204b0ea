/*
 * Click listener that, whatever view is clicked, calls ZdyRenYuanSiLing.selectBranch on its form
 * with the fixed branch 子.
 */
package app.almanac.ganzhi;

import android.view.View;

import com.example.mls.mdspaipan.pp.ZdyRenYuanSiLing;

public class ZdyRenYuanSiLingClickListener implements View.OnClickListener {
    public final ZdyRenYuanSiLing form;

    public ZdyRenYuanSiLingClickListener(ZdyRenYuanSiLing form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // 选中地支“子”
        ZdyRenYuanSiLing.selectBranch(form, "子");
    }
}
