/*
 * Shows a toolbar screen whose root fragment is LicenceFragment, set on the launch intent before
 * the base setup runs.
 */
package jp.go.fentaro.mpa.presentation.view.menu;

import android.os.Bundle;

import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;

import menu.LicenceFragment;

public class LicenceActivity extends ToolbarActivity {

    @Override
    protected void initRootFragment(Bundle savedInstanceState) {
        // The extra is written before the super call so it is already on the intent while the base
        // method runs.
        getIntent().putExtra("EXTRA_ROOT_FRAGMENT", LicenceFragment.class);
        super.initRootFragment(savedInstanceState);
    }
}
