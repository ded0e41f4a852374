/*
 * Supplies the landing data for the Time Allocation guided session. The constructor fixes its
 * title and description strings, drawable, id, type and display name. Each override hands one of
 * them back to CommonLandingActivity, with CppTimeAllocationActivity as the default session
 * activity.
 */
package com.zalverix.zalverix.landing;

import com.zalverix.zalverix.sessions.CppTimeAllocationActivity;
import com.zalverix.lumenateaa.R;

import java.util.List;

public final class LandingTimeAllocation
        extends CommonLandingActivity {

    /**
     * All final fields must be assigned exactly once here; declaring them after the constructor
     * does not change that.
     */
    public LandingTimeAllocation() {

        titleRes = R.string.landing_title_time_allocation;
        descRes = R.string.landing_desc_time_allocation;
        imageRes = R.drawable.full_timeallocation;
        key = "time_allocation";
        sessionType = SessionType.SESSION_TYPE_GUIDED;
        title = "Time Allocation";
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
        return CppTimeAllocationActivity.class;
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

    @Override
    protected List<String> getAudioIds() {
        // Returns the static landingUrls object itself, so all callers share that one list.
        return CppTimeAllocationActivity.landingUrls;
    }
}
