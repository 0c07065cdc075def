// Stand-in for FragmentMaster's com.fragmentmaster.app.MasterActionBarActivity (not served by a
// registry; upstream sits on appcompat). Here it is the support library's FragmentActivity, which
// gives BaseActivity's screens what they use (setContentView, findViewById, the support
// FragmentManager).
package com.fragmentmaster.app;

import android.support.v4.app.FragmentActivity;

public class MasterActionBarActivity extends FragmentActivity {
}
