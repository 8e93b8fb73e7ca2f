/*
 * Turns microphone loudness into the shared FireWActivity.fireLevel value on a background thread.
 * run records 16-bit PCM at 8 kHz and converts each read to decibels. It nudges fireLevel and
 * pauses about 50 ms per pass until running is cleared, then stops the recorder. Loud readings
 * also play a one-shot clip when sound is enabled. playSound and releasePlayer are synchronized
 * because the player's completion and error callbacks also release it.
 */
package com.garbenex.night;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

final class NoiseMonitorThread extends Thread {
    private static int sampleRate = 8000;
    boolean running = false;
    private boolean soundEnabled;
    private int bufferSize;
    private PrefsHelper prefs;
    private AudioRecord recorder;
    private FireWActivity activity;
    private Object lock;
    /**
     * Set once fireLevel first reaches 84; after that, any reading of 70 dB or more pins the level
     * at 84.
     */
    private boolean peakReached;
    private MediaPlayer player;

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            releasePlayer();
            return false;
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            releasePlayer();
        }
    };

    public NoiseMonitorThread(FireWActivity activity) {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                                                  AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
        lock = new Object();
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                                   AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT,
                                   bufferSize);
        this.activity = activity;
        // Constructing PrefsHelper fills its static preferences, which the following static
        // isSound call reads, so this order matters.
        prefs = new PrefsHelper(activity);
        soundEnabled = PrefsHelper.isSound();
        preparePlayer();
        peakReached = false;
    }

    /**
     * A fresh player is made when none exists or the old one has stopped, so an idle call restarts
     * the clip from its beginning and a call during playback leaves it running. Exceptions are
     * swallowed, so a failure only means silence.
     */
    private synchronized void playSound() {
        if (soundEnabled) {
            try {
                if (player == null) {
                    preparePlayer();
                } else if (!player.isPlaying()) {
                    releasePlayer();
                    preparePlayer();
                }
                player.start();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns early when sound is off or a player already exists, so at most one player is held.
     */
    private void preparePlayer() {
        if (!soundEnabled || player != null) {
            return;
        }
        int mediaId = activity.getResources().getIdentifier("firewind", "raw",
                activity.getPackageName());
        player = MediaPlayer.create(activity, mediaId);
        player.setLooping(false);
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
    }

    @Override
    public void run() {
        super.run();

        recorder.startRecording();
        final short[] buffer = new short[bufferSize];
        running = true;

        while (running) {
            int count = recorder.read(buffer, 0, bufferSize);
            long sum = 0;

            for (int i = 0; i < buffer.length; i++) {
                // Each square fits in an int, being at most 32768 squared, while the running total
                // needs the long.
                sum += buffer[i] * buffer[i];
            }

            // Mean signal power in decibels
            double db = Math.log10(sum / (double) count) * 10;

            // Samples of amplitude 1000 give a mean power of 1,000,000, which is 60 dB: this
            // raises the level while it is under 60 but stays below the 70 dB sound threshold.
            if (peakReached && db >= 70) {
                FireWActivity.fireLevel = 84;
                playSound();
            } else if (db > FireWActivity.fireLevel) {
                FireWActivity.fireLevel += 1.15f;
                if (!peakReached && FireWActivity.fireLevel >= 84) {
                    peakReached = true;
                }
                if (db >= 70) {
                    playSound();
                    FireWActivity.fireCounter = 14;
                }
            } else {
                FireWActivity.fireLevel -= .35f;
                if (FireWActivity.fireLevel < 0) {
                    FireWActivity.fireLevel = 0;
                }
                // Once the level decays to 48 or less, any clip still playing is cut off by
                // releasing the player.
                if (FireWActivity.fireLevel <= 48) {
                    releasePlayer();
                }
            }

            synchronized (lock) {
                try {
                    // No code in this class notifies this private lock, so the wait acts as a
                    // pause of about 50 ms per pass.
                    lock.wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        recorder.stop();
        recorder.release();
        recorder = null;
    }

    @Override
    public void start() {
        if (!running) {
            super.start();
        }
    }

    final synchronized void releasePlayer() {
        if (!soundEnabled || player == null) {
            return;
        }
        try {
            player.release();
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
