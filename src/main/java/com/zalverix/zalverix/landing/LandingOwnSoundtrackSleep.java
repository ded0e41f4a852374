/*
 * Supplies the landing data for the sleep soundtrack session. The constructor fixes its string and
 * drawable resources, id, type and display name. Each override returns one of those values to
 * CommonLandingActivity, with CppOwnSoundtrackSleepActivity as the default session activity and no
 * audio ids.
 */
package com.zalverix.zalverix.landing;

import com.zalverix.zalverix.sessions.CppOwnSoundtrackSleepActivity;
import com.zalverix.lumenateaa.R;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class LandingOwnSoundtrackSleep
        extends CommonLandingActivity {

    /**
     * Each final field below must be assigned exactly once here, even though the declarations come
     * after the constructor.
     */
    public LandingOwnSoundtrackSleep() {

        titleRes = R.string.landing_title_cyos_sleep;
        descRes = R.string.landing_desc_cyos_sleep;
        imageRes = R.drawable.full_cyossleep;
        key = "own_soundtrack_sleep";
        sessionType = SessionType.SESSION_TYPE_SLEEP;
        title = "Choose Your Own Soundtrack - Sleep";
    }

    private final int titleRes;
    private final int descRes;
    private final int imageRes;
    /**
     * Never assigned, so it stays false and isPredownloaded() returns false.
     */
    private boolean highlighted;
    private final String key;
    private final SessionType sessionType;
    private final String title;

    @Override
    protected Class<?> getDefaultSessionActivityClass() {
        return CppOwnSoundtrackSleepActivity.class;
    }

    @Override
    protected int getSessionDescriptionRes() {
        return descRes;
    }

    @Override
    protected int getSessionIconRes() {
        return imageRes;
    }

    @Override
    protected String getSessionName() {
        return title;
    }

    @Override
    protected SessionType getSessionType() {
        return sessionType;
    }

    @Override
    protected String getSessionId() {
        return key;
    }

    @Override
    protected int getTitleRes() {
        return titleRes;
    }

    @Override
    protected boolean isPredownloaded() {
        return highlighted;
    }

    /**
     * This page has no audio ids; it returns an empty list, not null.
     */
    @Override
    protected List<String> getAudioIds() {
        return CollectionsKt.emptyList();
    }
}
