/*
 * Serves as the app's launch screen. Once storage read access is confirmed or granted, it loads a
 * banner ad, installs the toolbar and wires four image tiles that each open another screen. When
 * started with an EXIT extra, it can also forward straight to a list screen. If access is missing,
 * onCreate asks for it, and onRequestPermissionsResult either runs init or closes the activity.
 * Leaving with the back key shows a rating dialog until a rating or a refusal stores false under
 * "checksum" in the "share" preferences.
 */
package com.valvidor.videotomp3extractor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Main extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Tiles that init wires to this activity; onClick tells them apart by view id.
     */
    private ImageView video_to_mp3,video_cutter,audio_cutter,output_files;
    private Toolbar toolbar;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on this
     * code.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // On API 22 and below checkPermission always reports true, so init runs at once; otherwise
        // init waits for the permission callback.
        if (checkPermission())
        {
            init();
        }
        else
        {
            call_permissions();
        }
    }
    /**
     * Returns false only on API 23 or later when external-storage read access has not been
     * granted; on older versions the permission is treated as held.
     */
    private boolean checkPermission()
    {
        boolean permission=true;
        if (Build.VERSION.SDK_INT > 22)
        {
            int result = ContextCompat.checkSelfPermission(Main.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                permission=false;
            }
        }
        return permission;
    }
    /**
     * Permissions asked for at start; call_permissions filters this array down to the ones not yet
     * granted.
     */
    String[] permissions =new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Collects the entries of permissions that are still missing and requests them together under
     * MULTIPLE_PERMISSIONS. The answer arrives later in onRequestPermissionsResult. If nothing is
     * missing, no request is sent.
     */
    private void call_permissions()
    {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p:permissions) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(),p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty())
        {
            // A presized array makes toArray return a String[] holding exactly the missing
            // entries, for example one element when only storage read is absent.
            ActivityCompat.requestPermissions(this,listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),MULTIPLE_PERMISSIONS );
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results for any other request code fall through the switch and are ignored.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // Only the first result is checked, which matches the single entry in permissions.
                // An empty result array counts as a refusal and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    init();
                } else {
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Sets up the screen once permission is settled. It requests a banner ad, installs the toolbar
     * as the action bar, wires the tiles to onClick, and then checks the launching intent for a
     * forward request.
     */
    private void init()
    {

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The tiles are looked up and given listeners only inside this check, so they are
            // wired only when the layout has R.id.toolbar.
            if (toolbar != null)
            {
                toolbar.setTitle(getResources().getString(R.string.app_name));
                // Any failure from setSupportActionBar is swallowed, so the tile wiring below
                // still runs.
                try
                {
                    setSupportActionBar(toolbar);
                }
                catch (Throwable t)
                {
                }
                video_to_mp3 = (ImageView) findViewById(R.id.video_to_mp3);
                video_cutter=(ImageView)findViewById(R.id.video_cutter);
                audio_cutter=(ImageView)findViewById(R.id.audio_cutter);
                output_files=(ImageView)findViewById(R.id.output);

                video_to_mp3.setOnClickListener(this);
                video_cutter.setOnClickListener(this);
                audio_cutter.setOnClickListener(this);
                output_files.setOnClickListener(this);
            }
            // When EXIT is true, a second screen opens at once, chosen by the video extra: true
            // opens Add_music_created, while false or absent opens ActivityS2. Main is not
            // finished, so pressing back there returns here.
            boolean exit=getIntent().getBooleanExtra("EXIT",false);
            if(exit)
            {
               boolean video=getIntent().getBooleanExtra("video",false);
               if(video)
               {
                   Intent video_list=new Intent(Main.this,Add_music_created.class);
                   startActivity(video_list);
               }
               else
               {
                   Intent audio_list=new Intent(Main.this,ActivityS2.class);
                   startActivity(audio_list);
               }
            }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true lets the inflated main menu be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Only the setting item is handled here; every other id is left to the superclass.
        if (id == R.id.setting) 
        {
            Intent setting=new Intent(Main.this,Settingclass.class);
            startActivity(setting);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Only the four tiles wired in init call this. Each tile id starts its own screen, and any
     * other id does nothing.
     */
    @Override
    public void onClick(View v)
    {
        Intent intent;
        Intent intent2,output_intent;
        Intent audio_intent;
        switch (v.getId()) {
            case R.id.video_to_mp3:
                intent2 = new Intent(Main.this,Video_Folder_2.class);
                startActivity(intent2);
                break;
            case R.id.video_cutter:
                intent = new Intent(Main.this,Video_Folder.class);
                startActivity(intent);
                break;
            case R.id.audio_cutter:
                audio_intent=new Intent(Main.this,Music_list.class);
                startActivity(audio_intent);
                break;
            case R.id.output:
                output_intent=new Intent(Main.this,Output.class);
                startActivity(output_intent);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the screen, first showing a rating dialog while "checksum" in the "share" preferences
     * is true, which is also its default when never written. Any button choice except a zero
     * rating finishes the activity. Only rate_now with a nonzero rating and no_thanks store false,
     * so later brings the dialog back next time.
     */
    @Override
    public void onBackPressed()
    {
        SharedPreferences share =getSharedPreferences("share", MODE_PRIVATE);
        boolean exit_check=share.getBoolean("checksum",true);
        if(exit_check)
        {
            AlertDialog.Builder rate_dialog = new AlertDialog.Builder(Main.this);
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with a null parent because the dialog supplies its own container through
            // setView.
            View dialogView = inflater.inflate(R.layout.alert_label_editor, null);
            rate_dialog.setView(dialogView);
            final RatingBar rate_bar = (RatingBar) dialogView.findViewById(R.id.rate_bar);
            final Button no_thanks = (Button) dialogView.findViewById(R.id.no_thanks);
            final Button rate_now = (Button) dialogView.findViewById(R.id.rate_now);
            final Button later = (Button) dialogView.findViewById(R.id.later);
            rate_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rating of 0 means no star was chosen, so the dialog stays open for another
                    // try.
                    if (rate_bar.getRating() == 0) {
                        Toast.makeText(Main.this, "Please tap on stars to rate us.", Toast.LENGTH_SHORT).show();
                    } else if (rate_bar.getRating() >= 4.5) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(i);
                        SharedPreferences share =getSharedPreferences("share", MODE_PRIVATE);
                        SharedPreferences.Editor editor = share.edit();
                        editor.putBoolean("checksum", false);
                        // commit writes synchronously, so the flag is saved before finish tears
                        // the activity down.
                        editor.commit();
                        finish();
                    } else {
                        Toast.makeText(Main.this, "Thanks for the rating.", Toast.LENGTH_SHORT).show();
                        SharedPreferences share =getSharedPreferences("share", MODE_PRIVATE);
                        SharedPreferences.Editor editor = share.edit();
                        editor.putBoolean("checksum", false);
                        editor.commit();
                        finish();
                    }
                }
            });
            // later finishes without touching the flag, so the dialog appears again on the next
            // back press.
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Being cancelable lets the back key close only the dialog, leaving the activity open
            // and the flag unchanged.
            rate_dialog.setCancelable(true);
            rate_dialog.setTitle(R.string.rating);
            no_thanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences share =getSharedPreferences("share", MODE_PRIVATE);
                    SharedPreferences.Editor editor = share.edit();
                    editor.putBoolean("checksum", false);
                    editor.commit();
                    finish();
                }
            });
            rate_dialog.show();
        }
        else
        {
            finish();
        }
    }
    /**
     * Handles the back key before the framework would route it to onBackPressed and repeats the
     * same rating-dialog logic there. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            SharedPreferences share =getSharedPreferences("share", MODE_PRIVATE);
            // Same default of true as in onBackPressed: a flag that was never written still shows
            // the dialog.
            boolean exit_check=share.getBoolean("checksum",true);
            if(exit_check)
            {
                AlertDialog.Builder rate_dialog = new AlertDialog.Builder(Main.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.alert_label_editor, null);
                rate_dialog.setView(dialogView);
                final RatingBar rate_bar = (RatingBar) dialogView.findViewById(R.id.rate_bar);
                final Button no_thanks = (Button) dialogView.findViewById(R.id.no_thanks);
                final Button rate_now = (Button) dialogView.findViewById(R.id.rate_now);
                final Button later = (Button) dialogView.findViewById(R.id.later);
                rate_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same branches as in onBackPressed: 0 keeps the dialog open, 4.5 or above
                        // opens the store page, and anything between shows thanks; both nonzero
                        // branches clear the flag.
                        if (rate_bar.getRating() == 0) {
                            Toast.makeText(Main.this, "Please tap on stars to rate us.", Toast.LENGTH_SHORT).show();
                        } else if (rate_bar.getRating() >= 4.5) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(i);
                            SharedPreferences share =getSharedPreferences("share", MODE_PRIVATE);
                            SharedPreferences.Editor editor = share.edit();
                            editor.putBoolean("checksum", false);
                            editor.commit();
                            finish();
                        } else {
                            Toast.makeText(Main.this, "Thanks for the rating.", Toast.LENGTH_SHORT).show();
                            SharedPreferences share =getSharedPreferences("share", MODE_PRIVATE);
                            SharedPreferences.Editor editor = share.edit();
                            editor.putBoolean("checksum", false);
                            editor.commit();
                            finish();
                        }
                    }
                });
                later.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                rate_dialog.setCancelable(true);
                rate_dialog.setTitle(R.string.rating);
                no_thanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences share =getSharedPreferences("share", MODE_PRIVATE);
                        SharedPreferences.Editor editor = share.edit();
                        editor.putBoolean("checksum", false);
                        editor.commit();
                        finish();
                    }
                });
                rate_dialog.show();
            }
            else
            {
                finish();
            }

            // The back key is consumed here, so onBackPressed does not show a second dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
