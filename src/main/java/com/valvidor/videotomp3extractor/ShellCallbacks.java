/*
 * Runs ffmpeg as a child process and reports back through ShellCallback: each output line, the
 * exit value and whether the process started. Runner implements the interface itself and stores
 * started and exitValue on the background thread. onPostExecute reads them after doInBackground
 * returns and uses them to choose between opening Main and showing a failure toast.
 */
package com.valvidor.videotomp3extractor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShellCallbacks {
    /**
     * Callbacks for a shell process's output lines, its exit value and whether it started.
     */
    public interface ShellCallback {
        void shellOut(String shellLine);

        void processComplete(int exitValue);

        void processNotStartedCheck(boolean started);
    }

    /**
     * Makes the output's folder, then runs ffmpeg with the given arguments off the main thread
     * behind a progress dialog and hears from it as a ShellCallback. On exit 0 the output file is
     * scanned and Main is started with EXIT, so that it opens the list of created videos or audio
     * (by the output's mime type); otherwise a toast says that it failed and the screen stays.
     */
    public static class Runner extends AsyncTask<String, Void, Void> implements ShellCallback {
        private final Activity activity;
        private final String output;
        private final String mimeType;
        private ProgressDialog mDialog;
        private boolean started;
        /**
         * Stays 0 until processComplete sets it, so success also depends on started.
         */
        private int exitValue;

        public Runner(Activity activity, String output, String mimeType) {
            this.activity = activity;
            this.output = output;
            this.mimeType = mimeType;
        }

        @Override
        protected void onPreExecute() {
            mDialog = new ProgressDialog(activity);
            mDialog.setMessage(activity.getResources().getString(R.string.loading));
            mDialog.setCancelable(false);
            mDialog.show();
        }

        @Override
        protected Void doInBackground(String... arguments) {
            // Example: execute("-i", "in.mp4", "out.mp3") runs ffmpeg -nostdin -y -i in.mp4
            // out.mp3. -nostdin stops ffmpeg from reading input, and -y overwrites an existing
            // output without asking.
            List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-nostdin", "-y"));
            command.addAll(Arrays.asList(arguments));
            new File(output).getParentFile().mkdirs();
            Process process;
            try {
                // ffmpeg writes its log to stderr. Merging stderr into stdout lets one reader
                // drain both, so the process cannot stall on a full pipe.
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
            } catch (IOException e) {
                // A command that cannot start, such as when ffmpeg is not found, leaves started
                // false and leads to the failure toast.
                processNotStartedCheck(false);
                return null;
            }
            processNotStartedCheck(true);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // All output is read before waitFor, because waiting first could block on an
                // unread pipe.
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    shellOut(line);
                }
                processComplete(process.waitFor());
            } catch (Exception e) {
                // An interrupted wait or a read error counts as failure, with exit value -1.
                processComplete(-1);
            }
            return null;
        }

        @Override
        public void shellOut(String shellLine) {
            Log.d("ffmpeg", shellLine);
        }

        @Override
        public void processComplete(int exitValue) {
            this.exitValue = exitValue;
        }

        @Override
        public void processNotStartedCheck(boolean started) {
            this.started = started;
        }

        @Override
        protected void onPostExecute(Void result) {
            mDialog.dismiss();
            if (started && exitValue == 0) {
                MediaScan.scanMedia(activity, new String[]{output}, new String[]{mimeType});
                Intent main = new Intent(activity, Main.class);
                main.putExtra("EXIT", true);
                // True for mime types starting with "video", such as "video/mp4", and false for
                // "audio/mpeg".
                main.putExtra("video", mimeType.startsWith("video"));
                // If Main is already in the task, the activities above it are closed.
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(main);
            } else {
                Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
