/*
 * Binds each settings control to one static AppConfig field. Each control first shows the current
 * value, then a listener writes every change back at once, with no save step. bindCheck maps a
 * check box to 0 or 1, bindChoice maps a radio group's checked button to its child index, and the
 * seek bar maps progress to a size above MIN_TEXT_SIZE_SP. Other screens see the changes only when
 * they read AppConfig again, as the test shows on returning to SearchActivity.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.torrimex.zhang.maozedongworks.R;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

/** The settings screen: each control shows an AppConfig value and changes it at once. */
public class MoreActivity extends AppCompatActivity {

    /**
     * The child order of rg_typeface must match this list, because a chosen child index is looked
     * up here. AppConfig.typeface must be one of these entries for indexOf to find a button.
     */
    private static final List<Typeface> TYPEFACES =
            Arrays.asList(Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE);
    /**
     * Same index mapping for rg_orientation: child 2 gives SCREEN_ORIENTATION_LANDSCAPE, as the
     * settings test checks.
     */
    private static final List<Integer> ORIENTATIONS = Arrays.asList(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    // The text size bar starts at this size.
    private static final int MIN_TEXT_SIZE_SP = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        // Each check box stands for a value of 0 or 1; Typeface.BOLD is 1 and NORMAL 0.
        bindCheck(R.id.cb_traditional, AppConfig.languageCode, value -> AppConfig.languageCode = value);
        bindCheck(R.id.cb_bold, AppConfig.typefaceStyle, value -> AppConfig.typefaceStyle = value);
        bindCheck(R.id.cb_night, AppConfig.nightMode, value -> AppConfig.nightMode = value);
        bindChoice(R.id.rg_typeface, TYPEFACES.indexOf(AppConfig.typeface),
                index -> AppConfig.typeface = TYPEFACES.get(index));
        bindChoice(R.id.rg_background, AppConfig.colorIndex, index -> AppConfig.colorIndex = index);
        bindChoice(R.id.rg_orientation, ORIENTATIONS.indexOf(AppConfig.screenOrientation),
                index -> AppConfig.screenOrientation = ORIENTATIONS.get(index));

        SeekBar textSize = findViewById(R.id.sb_text_size);
        // Progress is the offset above 12 sp, so the default of 18 sp shows as progress 6.
        textSize.setProgress(AppConfig.textSizeSp - MIN_TEXT_SIZE_SP);
        textSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for setProgress called from code, since fromUser is ignored; progress
                // 20 gives 12 + 20 = 32 sp.
                AppConfig.textSizeSp = MIN_TEXT_SIZE_SP + progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void bindCheck(int id, int current, IntConsumer onChange) {
        CheckBox box = findViewById(id);
        // Any stored value other than 1 shows as unchecked.
        box.setChecked(current == 1);
        // The listener is attached after setChecked, so showing the initial state writes nothing
        // back to AppConfig.
        box.setOnCheckedChangeListener((button, checked) -> onChange.accept(checked ? 1 : 0));
    }

    // The radio buttons of a group stand for the indexes of its choices.
    private void bindChoice(int id, int current, IntConsumer onChange) {
        RadioGroup group = findViewById(id);
        // current must be a valid child index; for example, colorIndex 1 checks the second button.
        // The listener is not yet set, so this check writes nothing.
        group.check(group.getChildAt(current).getId());
        // Turns the checked button's id back into its position among the group's children.
        group.setOnCheckedChangeListener((radioGroup, checkedId) ->
                onChange.accept(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));
    }
}
