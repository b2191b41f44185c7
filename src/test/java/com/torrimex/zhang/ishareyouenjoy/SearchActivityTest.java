/*
 * Robolectric tests that follow the real launch path into SearchActivity on the bundled rules.txt.
 * They check list contents, filtering, copy, share, closing and the settings round trip through
 * MoreActivity. defaults resets AppConfig before each test because its fields are static, so
 * changes would otherwise leak into later tests. launch, rowView and rowText are shared with
 * StartApp, and the row helpers build rows through the adapter rather than reading what is on
 * screen.
 */
package com.torrimex.zhang.ishareyouenjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.me.kareluo.custom.toolbar.TitleToolbar;
import com.torrimex.zhang.maozedongworks.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;
    private ListView list;
    private EditText box;

    @Before
    public void defaults() {
        AppConfig.languageCode = 0;
        AppConfig.nightMode = 0;
        AppConfig.textSizeSp = 18;
        AppConfig.typeface = Typeface.DEFAULT;
        AppConfig.typefaceStyle = Typeface.NORMAL;
        AppConfig.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        AppConfig.colorIndex = 0;
    }

    // Starts the manifest's launcher activity as a launcher does and follows it into SearchActivity.
    static ActivityController<SearchActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Finds the launcher activity named in the manifest instead of naming LaunchActivity, so
        // the test follows whatever the manifest declares.
        String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        Activity start = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        assertTrue(start.isFinishing());
        // Builds SearchActivity from the exact Intent the launcher started, so its extras arrive
        // as in the app.
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    static View rowView(ListView list, int position) {
        // A null convertView forces a fresh inflate on each call, so the returned view is not the
        // one shown in the ListView.
        return list.getAdapter().getView(position, null, list);
    }

    static TextView rowText(ListView list, int position) {
        return rowView(list, position).findViewById(R.id.essayParagraphTextView);
    }

    private void open() throws Exception {
        controller = launch();
        activity = controller.get();
        list = activity.findViewById(R.id.listview);
        box = activity.findViewById(R.id.et_searchtext_search);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(rowText(list, i).getText().toString());
        }
        return rows;
    }

    private int background(View view) {
        // The cast assumes a ColorDrawable background, which setBackgroundColor in getView
        // provides.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private boolean marked(int position) {
        // Any nonzero colour counts as marked, because unmarked rows get 0.
        return background(rowView(list, position)) != 0;
    }

    @Test
    public void launcherOpensSearchOnBundledText() throws Exception {
        open();
        assertEquals("rules.txt", activity.getIntent().getStringExtra("ExtraFileName"));
        // Nine paragraphs, the same ones the next test lists one by one.
        assertEquals(9, list.getCount());
    }

    @Test
    public void opensTextAsParagraphsWithSettingsApplied() throws Exception {
        open();
        // Each row keeps its two leading full-width spaces, and the lines inside one paragraph
        // stay joined by \r\n within a single row.
        assertEquals(Arrays.asList("　　图书馆借阅规则", "　　本规则适用于本馆全体读者。", "　　第1章　总则",
                "　　第1条　读者凭借书证借阅图书。",
                "　　第2条　每位读者一次最多借书五册，\r\n　　借期为三十天，\r\n　　到期可续借一次。",
                "　　第2章　附则", "　　本章规定赔偿与解释。", "　　第3条　损坏图书者应照价赔偿。",
                "　　第4条　本规则由图书馆负责解释，\r\n　　自公布之日起施行。"), rows());
        // Row 0 is already marked before any tap.
        assertTrue(marked(0));
        TitleToolbar toolbar = activity.findViewById(R.id.searchActivityToolbar);
        assertEquals("搜索", toolbar.getTitle().toString().trim());
        assertEquals("在该篇内搜索 ", box.getHint().toString());
        // getTextSize returns pixels; 18 matches the default textSizeSp of 18.
        assertEquals(18f, box.getTextSize(), 0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // colorIndex 0 from defaults picks palette entry 0 for the list background.
        assertEquals(AppConfig.colorPalette[0], background(list));
        assertEquals(AppConfig.themeColor, background(toolbar));
    }

    @Test
    public void typingNarrowsListAndShowsClearButton() throws Exception {
        open();
        View clear = activity.findViewById(R.id.ib_searchtext_delete);
        // Setting the text alone filters the list, with no search action; only paragraph 第2条
        // contains the query.
        box.setText("续借");
        assertEquals(1, list.getCount());
        assertTrue(rows().get(0).startsWith("　　第2条"));
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Emptying the box shows all 9 rows again and hides the clear button.
        box.setText("");
        assertEquals(9, list.getCount());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void searchComparesInTraditionalScript() throws Exception {
        // Set before open, so the activity starts in traditional script.
        AppConfig.languageCode = 1;
        open();
        box.setText("圖書館");
        // The traditional-script query is matched against the converted rows, so exactly the two
        // paragraphs containing it remain.
        assertEquals(Arrays.asList("　　圖書館借閱規則", "　　第4條　本規則由圖書館負責解釋，\r\n　　自公佈之日起施行。"), rows());
    }

    @Test
    public void searchKeyAndEnterSearchTrimmedText() throws Exception {
        open();
        box.setText(" 续借 ");
        // With spaces around it, live typing finds nothing because the query is compared
        // untrimmed; the search action below trims it and finds 1 row.
        assertEquals(0, list.getCount());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getCount());
        box.setText(" 附则 ");
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        // Enter arriving as IME_NULL with a key event is handled too, and the listener must return
        // true.
        assertTrue(shadowOf(box).getOnEditorActionListener().onEditorAction(box, EditorInfo.IME_NULL, enter));
        assertEquals(1, list.getCount());
    }

    @Test
    public void clearButtonEmptiesBoxAndShowsAll() throws Exception {
        open();
        box.setText("续借");
        activity.findViewById(R.id.ib_searchtext_delete).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(9, list.getCount());
    }

    @Test
    public void tapCopiesParagraphInChosenScript() throws Exception {
        AppConfig.languageCode = 1;
        open();
        // Tapping row 3 copies its converted text, shows a toast and moves the mark from row 0 to
        // row 3.
        list.performItemClick(rowView(list, 3), 3, 3);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("　　第1條　讀者憑借書證借閱圖書。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("複製到了剪貼板。", ShadowToast.getTextOfLatestToast());
        assertTrue(marked(3));
        assertFalse(marked(0));
    }

    @Test
    public void longPressSharesParagraphInChosenScript() throws Exception {
        AppConfig.languageCode = 1;
        open();
        // The long press must consume the event by returning true.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, 5), 5, 5));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("推薦"));
        // The shared text is the paragraph, a blank line, then a recommendation that mentions an
        // app market; (?s) lets .* cross the line breaks.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)　　第2章　附則\r\n\r\n.*應用市場.*"));
        assertTrue(marked(5));
    }

    @Test
    public void backKeyClosesWithSlide() throws Exception {
        open();
        // onKeyDown returns true and finishes with the left_right slide animations.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.left_right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.left_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void upArrowCloses() throws Exception {
        open();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultAppendsParagraphAndShowsAll() throws Exception {
        open();
        box.setText("续借");
        // A cancelled result changes nothing, and the filtered count of 1 stays.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(1, list.getCount());
        // An OK result appends the parcelled paragraph and shows the whole list again: 9 + 1 = 10
        // rows, with the new one last.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("TextParagraph", new TextParagraph("　　附记")));
        assertEquals(10, list.getCount());
        assertEquals("　　附记", rows().get(9));
    }

    @Test
    public void settingsItemOpensMoreActivity() throws Exception {
        open();
        TitleToolbar toolbar = activity.findViewById(R.id.searchActivityToolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsChangedInMoreActivityApplyOnReturn() throws Exception {
        open();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Pausing and stopping mimic SearchActivity going behind MoreActivity, so restart and
        // resume later run the same callbacks as a real return.
        controller.pause().stop();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        more.findViewById(R.id.cb_traditional).performClick();
        more.findViewById(R.id.cb_night).performClick();
        // Progress 20 sets textSizeSp to 12 + 20 = 32, which the row text size confirms at the
        // end.
        more.<SeekBar>findViewById(R.id.sb_text_size).setProgress(20);
        more.<RadioGroup>findViewById(R.id.rg_typeface).getChildAt(1).performClick();
        more.<RadioGroup>findViewById(R.id.rg_orientation).getChildAt(2).performClick();
        more.<RadioGroup>findViewById(R.id.rg_background).getChildAt(1).performClick();
        more.onBackPressed();
        assertTrue(more.isFinishing());
        // Settings reach SearchActivity only through AppConfig, read again when it restarts and
        // resumes.
        controller.restart().resume();
        assertEquals("在該篇內搜索 ", box.getHint().toString());
        assertEquals(20f, box.getTextSize(), 0);
        assertEquals(Typeface.SERIF, box.getTypeface());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // With night mode on, the list gets this dark background instead of a palette colour.
        assertEquals(0xFF222222, background(list));
        assertEquals("　　圖書館借閱規則", rows().get(0));
        assertEquals(32f, rowText(list, 0).getTextSize(), 0);
        // colorIndex is still stored as 1, even though night mode covers the palette background.
        assertEquals(1, AppConfig.colorIndex);
    }
}
