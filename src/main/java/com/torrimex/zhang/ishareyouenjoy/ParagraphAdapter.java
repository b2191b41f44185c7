/*
 * Adapter for a ListView that keeps the full paragraph list plus a filtered copy, shown, which
 * every count, item and view lookup uses. search rebuilds shown by matching the query against each
 * paragraph after script conversion. highlight marks one paragraph by object identity, and reset
 * restores every paragraph. Each row is styled from the current AppConfig values, so a redraw
 * picks up changed settings.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.i18n.text.chinese.convert.i18n;

import com.torrimex.zhang.maozedongworks.R;

import java.util.ArrayList;

/** Lists the paragraphs in the chosen script; shows those that hold the query and marks one row. */
public class ParagraphAdapter extends BaseAdapter {

    /**
     * This is the caller's own list, not a copy, so paragraphs the caller appends appear after the
     * next reset or search.
     */
    private final ArrayList<TextParagraph> paragraphs;
    private final Context context;
    /**
     * Positions given to getItem, getView and highlight index this list, not paragraphs.
     */
    private ArrayList<TextParagraph> shown;
    /**
     * Compared by reference in getView, so the mark stays on the same paragraph object through a
     * new search while it is still in shown.
     */
    private TextParagraph marked;

    public ParagraphAdapter(ArrayList<TextParagraph> paragraphs, Context context) {
        this.paragraphs = paragraphs;
        this.context = context;
        this.shown = new ArrayList<>(paragraphs);
    }

    private String shownText(TextParagraph paragraph) {
        return i18n.convert(paragraph.getText(), AppConfig.languageCode, context);
    }

    // The query comes converted into the chosen script, so it is compared with the shown text.
    public void search(String query) {
        shown = new ArrayList<>();
        for (TextParagraph paragraph : paragraphs) {
            // Every paragraph is converted again on each search. An empty query keeps all of them,
            // since contains("") is true.
            if (shownText(paragraph).contains(query)) {
                shown.add(paragraph);
            }
        }
        notifyDataSetChanged();
    }

    public void highlight(int position, boolean on) {
        // position must be valid in the current shown list; when on is false the mark is cleared
        // whatever the position.
        marked = on ? shown.get(position) : null;
        notifyDataSetChanged();
    }

    // Drops the search and the mark: every paragraph, appended ones included, shows again.
    public void reset() {
        // notifyDataSetChanged is not called here, so the caller has to refresh the list.
        shown = new ArrayList<>(paragraphs);
        marked = null;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public TextParagraph getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in shown, so they change after each search.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; the text, styles and background below are set again
        // on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paragraph, parent, false);
        }
        TextParagraph paragraph = shown.get(position);
        TextView textView = convertView.findViewById(R.id.essayParagraphTextView);
        textView.setText(shownText(paragraph));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.textSizeSp);
        textView.setTypeface(AppConfig.typeface, AppConfig.typefaceStyle);
        textView.setTextColor(AppConfig.nightMode == 1 ? 0xFFDDDDDD : 0xFF222222);
        // Set on every call so a recycled row loses an old mark; 0 is fully transparent.
        convertView.setBackgroundColor(paragraph == marked ? 0x553F51B5 : 0);
        return convertView;
    }
}
