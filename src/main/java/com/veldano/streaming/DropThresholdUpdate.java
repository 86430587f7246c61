package com.veldano.streaming;

import java.util.HashMap;

/**
 * Carries one drop threshold to the main thread and packs it as a "dropThreshold" string entry.
 */
class DropThresholdUpdate implements Runnable
    {
        final BitrateMonitor monitor;
        final double dropThreshold;

        DropThresholdUpdate(BitrateMonitor monitor, double dropThreshold)
        {
            super();
            this.monitor = monitor;
            this.dropThreshold = dropThreshold;
        }

        public void run()
        {
            HashMap hashmap = new HashMap();
            hashmap.put("dropThreshold", String.valueOf(dropThreshold));
        }
    }
