// Stand-in for Firebase Performance Monitoring. The registry serves only firebase-perf 22.0.5,
// which needs Firebase core 22 (firebase-common 22, components 19, config, sessions), while the
// served firebase-messaging 20.1.5 needs core 19.3: the two cannot load together. Traces are logged.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
