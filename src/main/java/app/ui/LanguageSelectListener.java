/*
 * Handles the language spinner. The chosen label sets the static Hindi and English flags and
 * languageMode. After that, preferences are saved and the title text is refreshed.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class LanguageSelectListener implements AdapterView.OnItemSelectedListener {

    public final MPA mainActivity;

    public LanguageSelectListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Called before selectedLanguage is replaced, so it runs while the old label is still
        // stored.
        MPA.applyLanguageSelection(this.mainActivity);
        this.mainActivity.selectedLanguage = parent.getItemAtPosition(position).toString();
        // "Hindi" maps to languageMode 0 and "English" maps to 1, with both booleans set so
        // exactly one is true. Any other label leaves all three statics unchanged, but preferences
        // are still saved and the title refreshed.
        if (this.mainActivity.selectedLanguage.equals("Hindi")) {
            MPA.isEnglish = false;
            MPA.isHindi = true;
            MPA.languageMode = 0;
        } else if (this.mainActivity.selectedLanguage.equals("English")) {
            MPA.isHindi = false;
            MPA.isEnglish = true;
            MPA.languageMode = 1;
        }
        this.mainActivity.savePreferences();
        this.mainActivity.updateTitleText();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
