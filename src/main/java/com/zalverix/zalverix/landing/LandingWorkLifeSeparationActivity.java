/*
 * Supplies the landing data for the Work-Life Separation guided session. Because it extends
 * WorkLifeSeparationInjectionBase, its dependencies arrive through injectWorkLifeSeparation once a
 * context exists. The constructor fixes its session strings, drawable, id, type and name, which
 * the overrides return, with CppWorkLifeSeparationActivity as the default session activity.
 */
package com.zalverix.zalverix.landing;

import com.zalverix.zalverix.sessions.CppWorkLifeSeparationActivity;
import com.zalverix.lumenateaa.R;

import java.util.List;

public final class LandingWorkLifeSeparationActivity
        extends WorkLifeSeparationInjectionBase {

    /**
     * Assigns each final field exactly once, as required for the field declarations below.
     */
    public LandingWorkLifeSeparationActivity() {

        titleRes = R.string.session_work_life_separation_title;
        descRes = R.string.session_work_life_separation_desc;
        imageRes = R.drawable.full_worklifeseparation;
        key = "work-life_separation";
        sessionType = SessionType.SESSION_TYPE_GUIDED;
        title = "Work-Life Separation";
    }

    private final int titleRes;
    private final int descRes;
    private final int imageRes;
    /**
     * Never assigned, so isPredownloaded() always returns false.
     */
    private boolean highlighted;
    private final String key;
    private final SessionType sessionType;
    private final String title;

    @Override
    protected Class<?> getDefaultSessionActivityClass() {
        return CppWorkLifeSeparationActivity.class;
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
     * Returns the static landingUrls object itself, shared by all callers.
     */
    @Override
    protected List<String> getAudioIds() {
        return CppWorkLifeSeparationActivity.landingUrls;
    }
}
