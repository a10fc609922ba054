/*
 * Shows the forgot-password layout with an up arrow in the action bar. Both the up arrow and Back
 * start LoginScreen and finish this screen.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Forgot-password screen, opened from the login screen before anyone is logged in.
 */
public class Forgotpassword extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // getSupportActionBar returns non-null only when the activity's theme provides an action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // LoginScreen is started again rather than returned to, and this screen is finished.
        startActivity(new Intent(this, LoginScreen.class));
        finish();
    }
}
