/*
 * Shows the activity_about_me page with no action bar or content setup, and pops a short "kill"
 * toast when destroyed.
 */
package com.quameno.ocking.activitys.mine;

import android.widget.Toast;

import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void onDestroy() {
        Toast.makeText(this, "kill", Toast.LENGTH_SHORT).show();
        super.onDestroy();
    }
}
