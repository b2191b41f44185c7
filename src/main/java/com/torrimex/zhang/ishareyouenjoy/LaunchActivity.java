/*
 * Has no screen of its own: it starts SearchActivity with the text name under the ExtraFileName
 * extra.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The start: opens SearchActivity on the bundled text. */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SearchActivity.class).putExtra("ExtraFileName", "rules.txt"));
        // Finishing right after the start keeps this activity off the back stack, which the test's
        // launch() asserts.
        finish();
    }
}
