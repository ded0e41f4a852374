/*
 * Supplies the landing data for the Releasing Creativity guided session. The constructor fixes its
 * resources, id, type and display name, and each override returns one of them to
 * CommonLandingActivity. CppReleasingCreativityActivity is the default session activity.
 */
package com.zalverix.zalverix.landing;

import com.zalverix.zalverix.sessions.CppReleasingCreativityActivity;
import com.zalverix.lumenateaa.R;

import java.util.List;

public final class LandingReleasingCreativity
        extends CommonLandingActivity {

    /**
     * Every final field must be assigned exactly once in this constructor; the later declarations
     * do not change that.
     */
    public LandingReleasingCreativity() {

        titleRes = R.string.landing_title_releasing_creativity;
        descRes = R.string.landing_desc_releasing_creativity;
        imageRes = R.drawable.full_releasingcreativity;
        // True here, so isPredownloaded() returns true for this page.
        highlighted = true;
        key = "releasing_creativity";
        sessionType = SessionType.SESSION_TYPE_GUIDED;
        title = "Releasing Creativity";
    }

    private final int titleRes;
    private final int descRes;
    private final int imageRes;
    private final boolean highlighted;
    private final String key;
    private final SessionType sessionType;
    private final String title;

    @Override
    protected Class<?> getDefaultSessionActivityClass() {
        return CppReleasingCreativityActivity.class;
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
     * Returns the static landingUrls object itself, so every caller shares that one list.
     */
    @Override
    protected List<String> getAudioIds() {

        return CppReleasingCreativityActivity.landingUrls;
    }
}
