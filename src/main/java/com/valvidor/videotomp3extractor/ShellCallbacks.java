package com.valvidor.videotomp3extractor;

public class ShellCallbacks {
    /**
     * Receives each output line of a shell process, its exit value, and whether it started.
     */
    public interface ShellCallback {
        void shellOut(String shellLine);

        void processComplete(int exitValue);

        void processNotStartedCheck(boolean started);
    }
}
