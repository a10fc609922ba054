/*
 * Shows the fee payment layout inside NavigationActivity's frame under a toolbar title, with no
 * input handling or network calls. Back returns to CiskDashboard.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Fee / transportation payment screen (title from Util.toolbarName); payment is not offered yet.
 */
public class FeePayment extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_fee_payment, null, false);
        frameLayout.addView(contentView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // A non-null Util.toolbarName overrides the default title.
        if (Util.toolbarName == null) {
            toolbar_title.setText("Fee Payment");
        } else {
            toolbar_title.setText(Util.toolbarName);
        }
        // createFromAsset throws if the font file is not in the app's assets.
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
    }

    @Override
    public void onBackPressed() {
        // The dashboard flag is set before CiskDashboard starts, and this screen is finished so it
        // leaves the back stack.
        Util.cisk_dashbord = true;
        startActivity(new Intent(this, CiskDashboard.class));
        finish();
    }
}
