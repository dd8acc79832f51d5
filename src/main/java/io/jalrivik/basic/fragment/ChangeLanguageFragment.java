/*
 * Lets the user pick English or Spanish from a radio group. The button that matches the stored
 * language code is checked first. A later change applies the new locale, saves the code and
 * display name, and asks the host MainActivity to reload so the new language takes effect.
 */
package io.jalrivik.basic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.LanguageUtil;

public class ChangeLanguageFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_change_language, container, false);


        RadioGroup languageGroup = (RadioGroup) rootView.findViewById(R.id.radioLanguage);
        RadioButton english = (RadioButton) rootView.findViewById(R.id.radioEnglish);
        RadioButton spanish = (RadioButton) rootView.findViewById(R.id.radioSpanish);

        //Set the already selected language to checked
        String currentLanguageCode = ContextHelper.getCurrentLanguageCode(getContext());
        // Only "en" and "es" are matched; any other stored code leaves both buttons unchecked.
        switch (currentLanguageCode) {
            case "en":
                english.setChecked(true);
                break;
            case "es":
                spanish.setChecked(true);
                break;
        }

        // The listener is attached after the initial check, so restoring the current choice does
        // not trigger a save and a reload.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The locale is applied, then saved, then the activity is reloaded. The cast
                // requires this fragment to be hosted by a MainActivity, otherwise it throws
                // ClassCastException.
                if (checkedId == R.id.radioEnglish) {
                    LanguageUtil.setLanguageConfiguration(getContext(), "en");
                    ContextHelper.saveCurrentLanguage(getContext(), "en", "English");
                    ((MainActivity) getActivity()).reloadActivity();
                }

                if (checkedId == R.id.radioSpanish) {
                    LanguageUtil.setLanguageConfiguration(getContext(), "es");
                    ContextHelper.saveCurrentLanguage(getContext(), "es", "Español");
                    ((MainActivity) getActivity()).reloadActivity();
                }
            }
        });

        return rootView;
    }
}
