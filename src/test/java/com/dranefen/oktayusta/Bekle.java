/*
 * Test helpers that start the recipe server once per JVM, wait for the launcher's list, send
 * synthetic touches and poll a condition while running the Robolectric main looper. All waits go
 * through kadar, so background threads get real time and their posted results get delivered.
 */
package com.dranefen.oktayusta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sunucu.TarifSunucu;

/** Starts the stand-in server once and waits for the app's background work. */
final class Bekle {

    /** Starts the stand-in server unless this JVM already has it. */
    static void sunucu() {
        try {
            TarifSunucu.baslat();
        } catch (Exception e) {
            // Wraps the checked start failure, so @Before methods need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the launcher's shown fragment has bound its list or grid. */
    static void yuklensin(AnaActivity activity) {
        kadar(() -> {
            // The view is null until the fragment has created it; after that, any of the six list
            // and grid ids with an adapter counts.
            View v = activity.getSupportFragmentManager().findFragmentById(R.id.icerik).getView();
            for (int id : new int[]{R.id.list, R.id.favoriler, R.id.kategoriListesi, R.id.AnaGrid,
                    R.id.favorilerimgrid, R.id.kategorigrid}) {
                View liste = v == null ? null : v.findViewById(id);
                if (liste != null && ((AbsListView) liste).getAdapter() != null) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A touch at x going down, through the moves, up at the last y. */
    static void dokun(View v, float x, float... yler) {
        // All events share one down time, and each next event is 20 ms later.
        long an = SystemClock.uptimeMillis();
        for (int i = 0; i < yler.length; i++) {
            // The first event is the down, the last the up and the rest moves. Example: y values
            // 20, 40, 60, 60 give a down at 20, moves at 40 and 60, and an up at 60; two values
            // give a down and an up with no move, a tap.
            int olay = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == yler.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(an, an + i * 20, olay, x, yler[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Runs the main looper until the condition holds, for 15 seconds at most. */
    static void kadar(BooleanSupplier kosul) {
        long son = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the looper clock by 20 ms and runs what falls due before each check, so
            // even a condition that is already true gets one round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (kosul.getAsBoolean()) {
                return;
            }
            // The deadline is in wall time, 15 seconds from the call.
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("the awaited state did not come");
            }
            try {
                // A real sleep gives worker threads time, which the looper clock does not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
