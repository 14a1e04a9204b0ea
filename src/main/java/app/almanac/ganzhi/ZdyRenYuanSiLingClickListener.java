package app.almanac.ganzhi;

import android.view.View;

import com.example.mls.mdspaipan.pp.ZdyRenYuanSiLing;

public class ZdyRenYuanSiLingClickListener implements View.OnClickListener {
    public final ZdyRenYuanSiLing ling;

    public ZdyRenYuanSiLingClickListener(ZdyRenYuanSiLing ling) {
        this.ling = ling;
    }

    @Override
    public void onClick(View v) {
        // 选中地支“子”
        ZdyRenYuanSiLing.selectBranch(ling, "子");
    }
}
