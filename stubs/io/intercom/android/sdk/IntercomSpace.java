// Stand-in for Intercom's IntercomSpace.
package io.intercom.android.sdk;

public enum IntercomSpace {
    Home
}
