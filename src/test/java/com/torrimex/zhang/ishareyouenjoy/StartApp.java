/*
 * Not a check but a runner: it reuses SearchActivityTest.launch to start the app as a launcher
 * would, then prints the toolbar title and every row's text to standard output, with no
 * assertions.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.widget.ListView;

import com.me.kareluo.custom.toolbar.TitleToolbar;
import com.torrimex.zhang.maozedongworks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints what the search screen shows: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SearchActivity activity = SearchActivityTest.launch().get();
        System.out.println(((TitleToolbar) activity.findViewById(R.id.searchActivityToolbar)).getTitle());
        ListView list = activity.findViewById(R.id.listview);
        // Rows are built through the adapter, so every paragraph prints, not only those laid out
        // on screen.
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(SearchActivityTest.rowText(list, i).getText());
        }
    }
}
