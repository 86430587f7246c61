package com.veldano.streaming.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.veldano.streaming.R5Stream;

import java.util.TimerTask;

/**
 * Run by the view's stats timer: while debug is shown, puts the engine's debug text on the view,
 * adding its text view on the main thread when there is none.
 */
class DebugUpdateTask extends TimerTask {

    final R5VideoView source;
    final R5VideoView target;

    DebugUpdateTask(R5VideoView source, R5VideoView target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public void run() {
        final R5Stream stream = source.stream;
        if (!source.debugEnabled || stream == null) {
            return;
        }
        final String info = stream.getDebugInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target.debugText == null) {
                    target.debugText = new TextView(target.getContext());
                    target.addView(target.debugText);
                }
                target.debugText.setText(info);
            }
        });
    }
}
