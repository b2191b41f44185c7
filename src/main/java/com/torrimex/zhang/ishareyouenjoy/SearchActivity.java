/*
 * Shows one text asset as a list of paragraphs that the user can filter, copy and share. onCreate
 * sets up the toolbar, then calls init, which reads the asset named by the launching intent's
 * ExtraFileName extra, splits it into TextParagraph items held in the paragraphs list, and hands
 * that list to a ParagraphAdapter. Later actions go through that adapter: typing or pressing
 * search runs adapter.search, taps and long presses highlight a row before copying or sharing it,
 * and onActivityResult appends to the list. onResume reapplies the language, font and color
 * settings read from AppConfig.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.i18n.text.chinese.convert.i18n;

import butterknife.ButterKnife;

import com.me.kareluo.custom.toolbar.TitleToolbar;
import com.torrimex.zhang.maozedongworks.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"UnusedDeclaration", "UnusedAssignment"})
public class SearchActivity extends AppCompatActivity {

    private EditText searchEditText;
    private ImageView clearButton;
    // Created with the activity and passed to the adapter in init; onActivityResult appends to
    // this list and then resets the adapter and asks it to redraw.
    private ArrayList<TextParagraph> paragraphs = new ArrayList<>();
    private ListView listView;
    private ParagraphAdapter adapter;

    // Request code compared in onActivityResult; only results arriving with this value are taken
    // as a new paragraph.
    private int requestCode = 1;
    private RelativeLayout searchBoxLayout;
    private TitleToolbar toolbar;

    // Must run after setContentView, since each findViewById here needs the inflated layout; it
    // assigns listView, searchEditText and clearButton, which onCreate and onResume use
    // afterwards.
    void init() {

        // Headings are recognised by two leading full-width spaces, the character 第, one or more
        // word characters and then 条 for an article or 章 for a chapter; find is used, so the
        // heading may sit anywhere in the line.
        Pattern articlePattern = Pattern.compile("　　第\\w+条");
        Pattern chapterPattern = Pattern.compile("　　第\\w+章");

        //UI
        listView = this.findViewById(R.id.listview);

        searchEditText = this.findViewById(R.id.et_searchtext_search);
        searchEditText.setHint(i18n.convert("在该篇内搜索 ", AppConfig.languageCode, this.getApplicationContext()));
        searchEditText.setTypeface(AppConfig.typeface, AppConfig.typefaceStyle);
        clearButton = this.findViewById(R.id.ib_searchtext_delete);

        // The search box text size follows the app setting but is capped at 20: a setting of 24
        // gives 20, while a setting of 16 stays 16.
        int dp = AppConfig.textSizeSp;
        if (dp > 20) {
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }

        // read file content from file
        String fileName = getIntent().getStringExtra("ExtraFileName");

        // try-with-resources closes the asset stream; any failure while opening or reading is only
        // printed, so the list keeps whatever paragraphs were parsed up to that point and the
        // screen is still built, possibly empty. The reader uses the platform default charset.
        try (InputStream inputStream = getResources().getAssets().open(fileName)) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            // Lines following an article heading are joined into one paragraph until the
            // next article or chapter heading; outside articles every line is its own paragraph.
            String line = "";
            String text = "";
            // found is true while inside an article, meaning text holds collected lines that have
            // not yet been added to the list.
            boolean found = false;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped entirely, so they neither end an article nor become
                // paragraphs.
                if (line.length() > 0) {
                    Matcher matcher = articlePattern.matcher(line);
                    if (matcher.find()) {
                        // A new article heading first flushes the previous article's collected
                        // text, then starts collecting anew with the heading as its first line.
                        if (text.length() > 0) {
                            paragraphs.add(new TextParagraph(text));
                        }
                        text = line;
                        found = true;
                    } else {
                        // Outside an article no chapter check is made, so a chapter heading there
                        // becomes an ordinary single-line paragraph.
                        if (!found) {
                            paragraphs.add(new TextParagraph(line));
                        } else {
                            matcher = chapterPattern.matcher(line);
                            if (matcher.find()) {

                                if (text.length() > 0) {
                                    paragraphs.add(new TextParagraph(text));
                                    text = "";
                                }
                                paragraphs.add(new TextParagraph(line));
                                found = false;

                            } else {
                                text = text + "\r\n" + line;
                            }
                        }
                    }
                }
            }
            // An article still open at end of input was never flushed by a later heading, so it is
            // added here.
            if (found) {
                if (text.length() > 0) {
                    paragraphs.add(new TextParagraph(text));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new ParagraphAdapter(paragraphs, this);
        listView.setAdapter(adapter);
        // Highlights the first row before the user has picked any.
        adapter.highlight(0, true);

        // A long press shares a row: the text is read from the row's view, so it is what the row
        // currently shows, then a fixed footer is appended and the whole body is converted to the
        // selected language before the chooser opens. Returning true consumes the long press, so
        // the tap handler below does not also run.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                TextView paragraphTextView = view.findViewById(R.id.essayParagraphTextView);
                String text = paragraphTextView.getText().toString();

                adapter.highlight(position, true);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                String bodyText = text + "\r\n\r\n《毛泽东全集》APP" +
                        "Google Play应用市场链接：https://play.google.com/store/apps/details?id=com.example.maozedongworks";

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, i18n.convert("推荐《毛泽东全集》安卓手机版本电子书",
                        AppConfig.languageCode, getApplicationContext()));
                sendIntent.putExtra(Intent.EXTRA_TEXT, i18n.convert(bodyText, AppConfig.languageCode, getApplicationContext()));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, i18n.convert("分享该条诗文 ",
                        AppConfig.languageCode, getApplicationContext())));
                return true;
            }
        });

        // A tap copies the row's displayed text, converted to the selected language, to the system
        // clipboard and confirms with a toast.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView paragraphTextView = view.findViewById(R.id.essayParagraphTextView);
                String text = paragraphTextView.getText().toString();

                adapter.highlight(position, true);

                ClipboardManager clipboard = (ClipboardManager) SearchActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText(null, i18n.convert(text,
                        AppConfig.languageCode, getApplicationContext())));

                Toast.makeText(view.getContext(), i18n.convert("复制到了剪贴板。",
                        AppConfig.languageCode, view.getContext()), Toast.LENGTH_LONG).show();

            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box holds text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit re-runs the search with the untrimmed text, so the list filters as
                // the user types; the editor action below searches with trimmed text instead.
                adapter.search(i18n.convert(s.toString(), AppConfig.languageCode, getApplicationContext()));
            }

        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event can be null when the action comes from the soft keyboard, so it is checked
                // before reading the key code; a hardware Enter also triggers the search, and
                // returning false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    adapter.search(i18n.convert(searchEditText.getText().toString().trim(),
                            AppConfig.languageCode, getApplicationContext()));

                    return true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setText fires the text watcher, which hides this button and
                // re-runs the search with an empty string.
                searchEditText.setText("");
            }
        });

    }


    @Override
    protected void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);
        // Only a successful result for requestCode is used; the returned TextParagraph goes to the
        // end of the list, then the adapter is reset before the redraw.
        if (code == requestCode && resultCode == RESULT_OK) {
            TextParagraph paragraph = data.getParcelableExtra("TextParagraph");
            paragraphs.add(paragraph);
            adapter.reset();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The SDK level is read once for the color checks below; status and navigation bar colors
        // can only be set from Lollipop onward.
        int sdk = Build.VERSION.SDK_INT;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        setRequestedOrientation(AppConfig.screenOrientation);

        RelativeLayout relativeLayout = findViewById(R.id.searchRelativeLayout);
        searchBoxLayout = findViewById(R.id.searchBoxRelativeLayout);

        toolbar = findViewById(R.id.searchActivityToolbar);
        // The title is blanked before setSupportActionBar and the translated title is set
        // afterwards, so the translated text is what remains shown.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar.setTitle(i18n.convert(" 搜索 ",
                AppConfig.languageCode, this.getApplicationContext()));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        ButterKnife.bind(this);

        // init has to come before the color block below, which uses listView and searchBoxLayout
        // content assigned earlier and inside init.
        init();

        // nightMode 1 selects fixed dark grays; any other value uses the theme color and the
        // palette entry at colorIndex for the list background.
        if (AppConfig.nightMode == 1) {
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(0xFF222222);
                getWindow().setNavigationBarColor(0xFF222222);
            }
            toolbar.setBackgroundColor(0xFF222222);

            listView.setBackgroundColor(0xFF222222);
            listView.setDivider(new ColorDrawable(0xFF888888));
            listView.setDividerHeight(1);

            this.getWindow().getDecorView().setBackgroundColor(0xFF333333);
            searchBoxLayout.setBackgroundColor(0xFF222222);

        } else {
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(AppConfig.themeColor);
                getWindow().setNavigationBarColor(AppConfig.themeColor);
            }
            toolbar.setBackgroundColor(AppConfig.themeColor);

            listView.setBackgroundColor(AppConfig.colorPalette[AppConfig.colorIndex]);
            listView.setDivider(new ColorDrawable(0xFF888888));
            listView.setDividerHeight(1);

            this.getWindow().getDecorView().setBackgroundColor(0xFFFFFFFF);
            searchBoxLayout.setBackgroundColor(AppConfig.themeColor);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and plays the left-right slide;
        // overridePendingTransition is called right after finish so it applies to this exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(R.anim.left_right_in, R.anim.left_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The Up button calls onBackPressed, which does not pass through onKeyDown above, so this
        // path closes the activity without the custom slide.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, MoreActivity.class));  // 组件间的跳转
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // Repeats the language, font size, typeface and color setup from onCreate and init, so
        // AppConfig values changed while this activity was in the background take effect on
        // return; notifyDataSetChanged then redraws the rows with the current settings.
        int sdk = Build.VERSION.SDK_INT;
        super.onResume();

        toolbar.setTitle(i18n.convert(" 搜索    ", AppConfig.languageCode, getApplicationContext()));
        searchEditText.setHint(i18n.convert("在该篇内搜索 ", AppConfig.languageCode, getApplicationContext()));

        int dp = AppConfig.textSizeSp;
        if (dp > 20) {
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }
        searchEditText.setTypeface(AppConfig.typeface, AppConfig.typefaceStyle);

        if (AppConfig.nightMode == 1) {
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(0xFF222222);
                getWindow().setNavigationBarColor(0xFF222222);
            }
            toolbar.setBackgroundColor(0xFF222222);

            listView.setBackgroundColor(0xFF222222);
            listView.setDivider(new ColorDrawable(0xFF888888));
            listView.setDividerHeight(1);

            this.getWindow().getDecorView().setBackgroundColor(0xFF333333);
            searchBoxLayout.setBackgroundColor(0xFF222222);

        } else {
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(AppConfig.themeColor);
                getWindow().setNavigationBarColor(AppConfig.themeColor);
            }
            toolbar.setBackgroundColor(AppConfig.themeColor);

            listView.setBackgroundColor(AppConfig.colorPalette[AppConfig.colorIndex]);
            listView.setDivider(new ColorDrawable(0xFF888888));
            listView.setDividerHeight(1);

            this.getWindow().getDecorView().setBackgroundColor(0xFFFFFFFF);
            searchBoxLayout.setBackgroundColor(AppConfig.themeColor);
        }

        adapter.notifyDataSetChanged();

        setRequestedOrientation(AppConfig.screenOrientation);

    }


}
