/*
 * Builds a settings screen from the settings XML resource and wires each preference row to an
 * action: sending feedback by email, choosing a save folder, sharing a store link for the app, and
 * opening store pages. The folder row's summary shows the path saved under "changed_loc" in the
 * "location" preferences, or a default folder on external storage when none is saved. That summary
 * is set in onCreate and set again in onActivityResult once the folder screen, started with
 * request code 1234, returns RESULT_OK.
 */
package com.valvidor.videotomp3extractor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

public class Preferenceactivity extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    Preference rate;
    Preference more;
    Preference share;
    Preference feedback;
    Preference Change_location;
    Preference help;
    Preference lang;


    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        Change_location = findPreference("Change_location");
        // This is the same preferences file, key and default that onActivityResult reads. The two
        // default paths must match, or the summary would change with no saved path behind it.
        SharedPreferences shprf = getActivity().getSharedPreferences("location", Context.MODE_PRIVATE);
        String locati = shprf.getString("changed_loc", Environment.getExternalStorageDirectory() + "/" + "Video to Mp3 Extractor");
        Change_location.setSummary(locati);
        feedback = findPreference("feedback");
        feedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // ACTION_SENDTO with a mailto URI sends the chooser to apps that handle email
                // addresses, with the subject already filled in.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
                // Returning true marks the click as handled, so the framework takes no further
                // default action.
                return true;
            }
        });


        Change_location.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent fragmentSampleIntent = new Intent(getActivity(), Chane_path.class);
                // 1234 is the request code that onActivityResult checks. If this value changes
                // without that check, the summary no longer refreshes after a folder is picked.
                startActivityForResult(fragmentSampleIntent, 1234);

                // Returning false tells the framework the click was not consumed, so it can still
                // run any default action the preference declares.
                return false;
            }
        });


        share = findPreference("share");
        share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The app id is written into this text by hand. It does not follow
                // getPackageName() the way the rate row does.
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.valvidor.videotomp3extractor";
                String subject = getResources().getString(R.string.app_name);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                return false;
            }
        });



        more = findPreference("more");
        more.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    Intent query = new Intent(Intent.ACTION_VIEW);
                    // If no app handles the market scheme, startActivity throws
                    // ActivityNotFoundException, and the catch turns it into a toast.
                    query.setData(Uri.parse("market://search?q=pub:" + "Demo Studio"));
                    getActivity().startActivity(query);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Install Playstore", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        rate = findPreference("rate");
        rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                try {

                    Intent query = new Intent(Intent.ACTION_VIEW);
                    // The details URI is built from the running package name, so the page that
                    // opens always matches this build's app id.
                    query.setData(Uri.parse("market://details?id="+getActivity().getPackageName()));
                    getActivity().startActivity(query);

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Install Playstore", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // This starts the folder screen without a request code, so onActivityResult never runs and
        // the summary is not refreshed on this path.
        Intent change_loc = new Intent(getActivity(), Chane_path.class);
        startActivity(change_loc);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Results that arrive with any other request code are ignored.
        if (requestCode == 1234) {

            // The new path is re-read from the "location" preferences, not taken from data, so it
            // appears only if Chane_path saved "changed_loc" before returning.
            if (resultCode == Activity.RESULT_OK) {

                SharedPreferences shprf = getActivity().getSharedPreferences("location", Context.MODE_PRIVATE);
                String locati = shprf.getString("changed_loc", Environment.getExternalStorageDirectory() + "/" + "Video to Mp3 Extractor");
                Change_location.setSummary(locati);
            }


        }

    }


}
