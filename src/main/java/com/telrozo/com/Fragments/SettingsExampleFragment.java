/*
 * Hosts a leanback settings screen built from R.xml.prefs. The initial screen and each nested
 * screen are shown by a new PrefsFragment whose arguments carry the resource and the key of the
 * screen to root at; requests to open preference fragments are left unhandled. PrefsFragment vets
 * choices for the video player preference. It accepts "-1" or the package name of an installed
 * app, and for any other package it offers to install it from the store.
 */
package com.telrozo.com.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.fragment.NoOpDialogListener;

import androidx.leanback.preference.LeanbackPreferenceFragment;
import androidx.leanback.preference.LeanbackSettingsFragment;
import androidx.preference.PreferenceFragment;

import com.telrozo.com.Activities.SettingsExampleActivity;
import com.telrozo.com.R;

public class SettingsExampleFragment extends LeanbackSettingsFragment {

    @Override
    public void onPreferenceStartInitialScreen() {
        Fragment prefFragment = new PrefsFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        // A null root shows the top level of the resource.
        args.putString("root", null);
        prefFragment.setArguments(args);

        startPreferenceFragment(prefFragment);
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragment preferenceFragment, PreferenceScreen preferenceScreen) {
        // Each nested screen opens a new PrefsFragment rooted at preferenceScreen.getKey(); returning
        // true marks the screen as handled.
        String newRoot = preferenceScreen.getKey();
        Fragment prefFragment = new PrefsFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        args.putString("root", newRoot);
        prefFragment.setArguments(args);

        startPreferenceFragment(prefFragment);
        return true;
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment preferenceFragment, Preference preference) {
        // Returning false reports that fragment preferences are not opened here.
        return false;
    }

    public static class PrefsFragment extends LeanbackPreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(getArguments().getInt("preferenceResource"), getArguments().getString("root"));
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            // The change listener is attached when the preference is clicked, before the user
            // picks a value, and each click replaces it.
            if (preference.getKey().equals("video_player_pref_key")) {
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (newValue instanceof String) {
                            String pkg = (String) newValue;
                            if (pkg.equals("-1")) {
                                return true;
                            }
                            PackageManager packageManager = preference.getContext().getPackageManager();
                            boolean installed = false;
                            try {
                                // getPackageInfo throws NameNotFoundException for a package that
                                // is not installed, which leaves installed false.
                                packageManager.getPackageInfo(pkg, 0);
                                installed = true;
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                            if (installed) {
                                return true;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Player not found");
                            builder.setMessage("Would you like to install it now ?");
                            builder.setPositiveButton("Install", (dialog, which) -> {
                                        ((SettingsExampleActivity) getActivity()).videoPlayerPackage = pkg;
                                        try {
                                            // The market scheme needs an app that handles it;
                                            // without one, ActivityNotFoundException falls back to
                                            // the web store page for the same package id.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
                                            getActivity().startActivityForResult(intent, 8888);
                                        } catch (ActivityNotFoundException anfe) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
                                            getActivity().startActivityForResult(intent, 8888);
                                        }
                                    }
                            );
                            builder.setNegativeButton("Cancel", NoOpDialogListener.INSTANCE);
                            // The dialog can only be closed through Install or Cancel.
                            builder.setCancelable(false);
                            builder.create().show();
                        }

                        // Reached for a value that is not a string, or after the dialog is shown;
                        // false rejects the change, so the stored value stays as it was.
                        return false;
                    }
                } );
            }

            return super.onPreferenceTreeClick(preference);
        }
    }
}
