/*
 * Shows the app settings from a preference XML resource and keeps each entry's summary line in
 * step with its stored value. onCreate loads the preferences and fills every named summary. While
 * a view exists, the fragment listens for preference changes, sets the changed entry's summary,
 * then refills the named ones. It also paints its container white while shown and restores the old
 * background when the view goes.
 */
package com.ralrerio.mobileclient;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrerio.mobileclient.connection.StorageManager;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The application's default shared preferences, set in onCreate; the summaries and the change
     * listener both read from them.
     */
    private SharedPreferences preferences = null;
    private StorageManager settingsStore = null;
    /**
     * The container given to onCreateView, kept so onDestroyView can put its background back.
     */
    private ViewGroup rootView = null;
    private Drawable savedBackground;

    /**
     * fallbackSummary is shown when the stored value is empty. Other preference types are left as
     * they are.
     */
    private void updateSummary(String key, String fallbackSummary) {
        // A null or empty key is ignored.
        if (TextUtils.isEmpty(key) == false) {
            Preference pref = findPreference(key);

            if (pref instanceof EditTextPreference) {
                final EditTextPreference editTextPref = (EditTextPreference) pref;
                String value = preferences.getString(key, "");

                // a password is not shown, only that it is set
                if (!TextUtils.isEmpty(value))
                    editTextPref.setSummary(key.equals("password") ? "********" : value);
                else
                    editTextPref.setSummary(fallbackSummary);
            } else if (pref instanceof RingtonePreference) {
                final RingtonePreference editRingPref = (RingtonePreference) pref;

                // A ringtone entry stores a value that the cache store turns into a title. An
                // empty title falls back to the given summary.
                String sound = settingsStore.getCacheStore().getRingtoneTitle(preferences.getString(key, ""));

                if (!TextUtils.isEmpty(sound))
                    editRingPref.setSummary(sound);
                else
                    editRingPref.setSummary(fallbackSummary);
            }
        }
    }

    /**
     * Only these eight keys get fallback summaries; any other key keeps whatever summary it
     * already had.
     */
    public void updateSummaries() {
        updateSummary("server_address", getResources().getString(R.string.settings_screen_url_summary));
        updateSummary("server_port", getResources().getString(R.string.settings_screen_port_summary));
        updateSummary("login", getResources().getString(R.string.settings_screen_login_summary));
        updateSummary("password", getResources().getString(R.string.settings_screen_pass_summary));
        updateSummary("sound_calls", getResources().getString(R.string.settings_screen_sound_calls_summary));
        updateSummary("sound_efir", getResources().getString(R.string.settings_screen_sound_efir_summary));
        updateSummary("sound_message", getResources().getString(R.string.settings_screen_sound_message_summary));
        updateSummary("sound_state", getResources().getString(R.string.settings_screen_sound_state_summary));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

        // A separate StorageManager, used here only to look up ringtone titles.
        settingsStore = new StorageManager(getActivity());

        ((android.support.v7.a.f)getActivity()).f().a(true);

        setHasOptionsMenu(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        updateSummaries();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = container;
        // Saved before the container is painted white, so the earlier background can be restored.
        savedBackground = container.getBackground();

        container.setBackgroundColor(Color.WHITE);

        // This is unregistered in onDestroyView, so each new view registers it again.
        preferences.registerOnSharedPreferenceChangeListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);

        if (rootView !=null)
            rootView.setBackground(savedBackground);

        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A key with no matching preference, or of another preference type, sets nothing here, but
        // the named summaries are still refreshed below.
        Preference pref = findPreference(key);

        if (pref instanceof EditTextPreference) {
            final EditTextPreference editTextPref = (EditTextPreference) pref;

            // This first shows the raw text, even for the password; the updateSummaries call that
            // follows masks it again as "********".
            pref.setSummary(editTextPref.getText());
        } else if (pref instanceof ListPreference) {
            final ListPreference listPref = (ListPreference) pref;

            // A list entry shows the label of the selected entry rather than its stored value.
            pref.setSummary(listPref.getEntry());
        } else if (pref instanceof RingtonePreference) {
            final RingtonePreference editRingPref = (RingtonePreference) pref;

            pref.setSummary(settingsStore.getCacheStore().getRingtoneTitle(preferences.getString(editRingPref.getKey(), "")));
        }

        updateSummaries();
    }
}
