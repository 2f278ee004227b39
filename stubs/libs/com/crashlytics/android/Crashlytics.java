// Stand-in for the Crashlytics crash-reporting service: not served by the registry here.
// Only the kit object handed to Fabric.with; nothing is reported anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
