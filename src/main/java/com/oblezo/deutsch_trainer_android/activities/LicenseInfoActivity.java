/*
 * Shows the licenses layout under the toolbar, titled with the drawer_licenses string resource,
 * and has no other behavior.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.os.Bundle;

import com.oblezo.deutsch_trainer_android.R;

public class LicenseInfoActivity extends CenteredToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licenses);

        enableToolbar();

        setToolbarTitle(getResources().getString(R.string.drawer_licenses));
    }

}
