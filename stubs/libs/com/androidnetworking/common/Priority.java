// Stand-in for the Fast Android Networking library's request priority: not served by the
// registry here. OkHttp has no request priority, so it is only accepted.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
