// Stand-in for Firebase Performance Monitoring's trace (see FirebasePerformance): it logs its
// duration and metrics when stopped.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, Long> metrics = new LinkedHashMap<>();
    private long started;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        started = SystemClock.elapsedRealtime();
    }

    public void incrementMetric(String metric, long by) {
        metrics.merge(metric, by, Long::sum);
    }

    public void stop() {
        Log.i("FirebasePerf", name + ": " + (SystemClock.elapsedRealtime() - started) + " ms " + metrics);
    }
}
