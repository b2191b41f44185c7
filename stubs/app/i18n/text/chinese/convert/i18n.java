// Stand-in for the script-conversion library that no registry serves: it converts between
// simplified (0) and traditional (1) Chinese by handing on to ICU4J's transliterators.
package app.i18n.text.chinese.convert;

import android.content.Context;

import com.ibm.icu.text.Transliterator;

public class i18n {

    private static final Transliterator TO_SIMPLIFIED = Transliterator.getInstance("Hant-Hans");
    private static final Transliterator TO_TRADITIONAL = Transliterator.getInstance("Hans-Hant");

    public static String convert(String text, int languageCode, Context context) {
        return (languageCode == 1 ? TO_TRADITIONAL : TO_SIMPLIFIED).transliterate(text);
    }
}
