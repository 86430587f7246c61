/*
 * Runs on its own thread for as long as a stream is in use, polling every two seconds. Whenever
 * the network is ready, it reads stats from statsSource, folds the received bitrate into
 * stream.smoothedBitrate, and posts a drop threshold derived from that value to the main thread.
 */
package com.veldano.streaming;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class BitrateMonitor implements Runnable
    {
        final R5Stream stream;
        final R5Stream statsSource;

        BitrateMonitor(R5Stream stream, R5Stream statsSource)
        {
            super();
            this.stream = stream;
            this.statsSource = statsSource;
        }

        public void run()
        {
            // The loop ends only once _streamInUse is false, for example after stop(). The
            // two-second sleep still runs when the network is not ready.
            while (this.stream._streamInUse)
            {
                if(this.stream._networkIsReady){
                    Log.d("R5Stream", "network");
                    R5Stream.R5Stats stats = new R5Stream.R5Stats();
                    this.statsSource.getR5Stats(stats);
                    // exponential moving average of the received bitrate
                    this.stream.smoothedBitrate = this.stream.smoothedBitrate * 0.95F + stats.bitrate_received_smoothed * 0.05F;
                    Log.d("R5Stream", "Bitrate: " + (this.stream.smoothedBitrate / 1000));
                    double errorCorrection = 0.4F;
                    // Worked example: a smoothed bitrate of 1,000,000 gives 0.4 × 1,000,000 / 578
                    // ≈ 692. Any smoothed bitrate below 289,000 lands under 200 and is raised to
                    // that floor.
                    double dropThreshold = errorCorrection * ((this.stream.smoothedBitrate) / 578);
                    if (dropThreshold < 200)
                    {
                        dropThreshold = 200;
                    }
                    Log.d("R5Stream", "Packet count: " + dropThreshold);
                    new Handler(Looper.getMainLooper()).post(new DropThresholdUpdate(this, dropThreshold));
                }

                try
                {
                    Thread.sleep(2000L);
                }
                catch (Exception e)
                {}
            }
        }
    }
