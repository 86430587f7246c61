package com.veldano.streaming;

import java.util.HashMap;

/**
 * Carries one drop threshold to the main thread and packs it as a "dropThreshold" string entry.
 */
class b implements Runnable
    {
        final a b;
        final double a;

        b(a monitor, double d)
        {
            super();
            b = monitor;
            a = d;
        }

        public void run()
        {
            HashMap hashmap = new HashMap();
            hashmap.put("dropThreshold", String.valueOf(a));
        }
    }
