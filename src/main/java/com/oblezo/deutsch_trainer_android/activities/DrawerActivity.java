/*
 * Sets up the navigation drawer for subclasses. A toggle links the drawer to the toolbar, and the
 * list shows the entries of the drawer_entries string array. A tap closes the drawer and picks the
 * action by list position. The first three entries start the licence, legal and social network
 * screens, and any later position calls showPreferencesDialog, which each subclass supplies.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblezo.deutsch_trainer_android.R;

/**
 * An activity with the navigation drawer of activity_main, which opens the screens that nothing
 * else starts: the licences, the imprint, the social networks and the scores table.
 */
public abstract class DrawerActivity extends CenteredToolbarActivity {

    protected void enableNavigationDrawer() {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // mToolbar is set by enableToolbar, so that method has to run before this one or null is
        // passed here.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the toggle's icon to match whether the drawer is open right now.
        toggle.syncState();

        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_entries)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // Positions follow the order of drawer_entries, so reordering that array changes
                // which screen each entry opens.
                switch (position) {
                    case 0:
                        startActivity(new Intent(DrawerActivity.this, LicenseInfoActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(DrawerActivity.this, LegalInfoActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(DrawerActivity.this, SocialNetworksActivity.class));
                        break;
                    default:
                        showPreferencesDialog();
                        break;
                }
            }
        });
    }

    protected abstract void showPreferencesDialog();
}
