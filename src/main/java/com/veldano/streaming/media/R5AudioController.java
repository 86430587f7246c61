/*
 * Keeps one lazily made instance that runs audio on two worker threads: StartPlayback pulls
 * decoded 16-bit mono samples from a stream into an AudioTrack, and StartRecording reads the
 * microphone in byte blocks for a publisher. Each Start pairs with its Stop, which clears a
 * volatile flag, waits for the thread to end and only then stops and releases the device, so the
 * loop never touches a released object. Both sides use sampleRate as it stands when Start is
 * called.
 */
package com.veldano.streaming.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.veldano.streaming.R5Stream;
import com.veldano.streaming.source.R5Publisher;

/**
 * The one audio device of the process: plays the samples of a subscribed stream, and records the
 * microphone for a publisher.
 */
public class R5AudioController {

    private static R5AudioController instance;

    public int sampleRate = 44100;

    private AudioTrack track;
    private AudioRecord record;
    private Thread playThread, recordThread;
    private volatile boolean playing, recording;

    /**
     * Synchronized so that two threads calling at once still share one instance.
     */
    public static synchronized R5AudioController getInstance() {
        if (instance == null) {
            instance = new R5AudioController();
        }
        return instance;
    }

    /**
     * Plays the samples that the stream's engine decodes until StopPlayback.
     */
    public void StartPlayback(final R5Stream stream) {
        // The track uses the smallest buffer that the platform allows for this rate and format.
        int size = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        track.play();
        playing = true;
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] samples = new short[1024];
                while (playing) {
                    int count = stream.getAudioSamples(samples, samples.length);
                    if (count > 0) {
                        track.write(samples, 0, count);
                    } else {
                        // With no samples yet, the thread sleeps 10 ms rather than spin at full
                        // speed.
                        pause();
                    }
                }
            }
        });
        playThread.start();
    }

    public void StopPlayback() {
        playing = false;
        join(playThread);
        playThread = null;
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    /**
     * Records the microphone and hands each block of samples to the publisher until StopRecording.
     */
    public void StartRecording(final R5Publisher publisher) {
        int size = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096));
        record.startRecording();
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 2048 bytes are 1024 16-bit samples; the publisher gets only the count actually
                // read.
                byte[] pcm = new byte[2048];
                // A failed read or encode ends the loop and is logged; recording stays true until
                // StopRecording.
                try {
                    while (recording) {
                        int count = record.read(pcm, 0, pcm.length);
                        if (count > 0) {
                            publisher.encodeAudio(pcm, count);
                        }
                    }
                } catch (Exception e) {
                    Log.e("R5AudioController", "Recording stopped: " + e);
                }
            }
        });
        recordThread.start();
    }

    public void StopRecording() {
        recording = false;
        join(recordThread);
        recordThread = null;
        if (record != null) {
            record.stop();
            record.release();
            record = null;
        }
    }

    /**
     * A null thread is skipped; an interrupt during the wait ends it early and sets the flag again
     * for the caller.
     */
    private static void join(Thread thread) {
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Same interrupt rule: the flag is restored, and the play loop carries on until playing is
     * false.
     */
    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
