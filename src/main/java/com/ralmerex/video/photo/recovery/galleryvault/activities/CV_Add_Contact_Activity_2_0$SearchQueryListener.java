/*
 * Passes every change to the contact dialog's search text to the activity's static filter hook, so
 * the list narrows as the user types. Returning false from both callbacks leaves the SearchView's
 * default handling in place.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.widget.SearchView;

public class CV_Add_Contact_Activity_2_0$SearchQueryListener implements SearchView.OnQueryTextListener {
    public final CV_Add_Contact_Activity_2_0 activity;

    public CV_Add_Contact_Activity_2_0$SearchQueryListener(CV_Add_Contact_Activity_2_0 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        CV_Add_Contact_Activity_2_0.applyFilter(this.activity, newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
