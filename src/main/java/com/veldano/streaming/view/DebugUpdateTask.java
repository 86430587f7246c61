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

    final R5VideoView a;
    final R5VideoView b;

    DebugUpdateTask(R5VideoView view, R5VideoView view2) {
        this.a = view;
        this.b = view2;
    }

    @Override
    public void run() {
        final R5Stream stream = a.stream;
        if (!a.debugEnabled || stream == null) {
            return;
        }
        final String info = stream.getDebugInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (b.debugText == null) {
                    b.debugText = new TextView(b.getContext());
                    b.addView(b.debugText);
                }
                b.debugText.setText(info);
            }
        });
    }
}
