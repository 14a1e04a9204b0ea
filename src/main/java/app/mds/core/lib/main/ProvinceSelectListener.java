/*
 * Spinner listener for the province of the 真太阳时 place. Each selection forwards its position, with
 * the page the listener was built with, to BzTimeInput.onProvinceSelected; a cleared selection
 * does nothing.
 */
package app.mds.core.lib.main;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * The province spinner of the 真太阳时 place.
 */
public class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
    public final BzTimeInput input;

    public ProvinceSelectListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        BzTimeInput.onProvinceSelected(input, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
