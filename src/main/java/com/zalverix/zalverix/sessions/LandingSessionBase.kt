package com.zalverix.zalverix.sessions

import android.net.Uri

/**
 * One track a session player offers: the label shown in the duration picker, its length, where
 * it plays from, whether skipping ahead is locked, and the tag that selectTrack looks up.
 */
class LandingSessionBase(
    val label: String,
    minutes: Int,
    val uri: Uri,
    val shouldEnforceProgressionLock: Boolean,
    val trackTag: String
)
