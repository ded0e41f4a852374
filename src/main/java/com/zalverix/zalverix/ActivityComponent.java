/*
 * Declares the activity-scoped Hilt component for the app's screens. It holds one abstract
 * members-injection method per screen class and three abstract getters for the fragment builder,
 * the view builder and the view-model factory. Its concrete bridge methods satisfy Hilt's
 * entry-point interfaces and the app's Injector interfaces by forwarding to those abstract
 * members. A screen's injection base casts the component to its interface and calls, for example,
 * injectTension(this), which lands in inject(LandingEmotionalExplorationTension). The EntryPoint
 * interfaces of the welcome-journey screens get no bridge here, so whatever they require is left
 * to the concrete subclass.
 */
package com.zalverix.zalverix;

import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.chatgpt.EndToEndIntentionSettingChatActivity;
import com.zalverix.zalverix.chatgpt.IntentionSettingChatActivity;
import com.zalverix.zalverix.chatgpt.PopZalverixGuideLearnMore;
import com.zalverix.zalverix.guest.GuestExperienceSlider;
import com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.home.dialogs.PopWindowShareApp;
import com.zalverix.zalverix.journal.NewNote;
import com.zalverix.zalverix.journal.NewNoteExperience;
import com.zalverix.zalverix.journal.NewNoteExperienceInjector;
import com.zalverix.zalverix.journal.NewNoteInjector;
import com.zalverix.zalverix.journal.NutopiaPointsIntroduction;
import com.zalverix.zalverix.journal.NutopiaPointsIntroductionInjector;
import com.zalverix.zalverix.journal.PopWindowJournalNotRead;
import com.zalverix.zalverix.journal.PopWindowJournalNotReadInjector;
import com.zalverix.zalverix.landing.AudioLandingActivity;
import com.zalverix.zalverix.landing.BittersweetInjector;
import com.zalverix.zalverix.landing.BlissfulCalmInjector;
import com.zalverix.zalverix.landing.CommonLandingActivity;
import com.zalverix.zalverix.landing.DeepExplorationInjector;
import com.zalverix.zalverix.landing.DriftOffInjector;
import com.zalverix.zalverix.landing.JohnLennonInjector;
import com.zalverix.zalverix.landing.LandingBlissfulCalm;
import com.zalverix.zalverix.landing.LandingDeepExploration;
import com.zalverix.zalverix.landing.LandingDriftOff;
import com.zalverix.zalverix.landing.LandingEmotionalExplorationBittersweet;
import com.zalverix.zalverix.landing.LandingEmotionalExplorationStillness;
import com.zalverix.zalverix.landing.LandingEmotionalExplorationTension;
import com.zalverix.zalverix.landing.LandingEmotionalExplorationVitality;
import com.zalverix.zalverix.landing.LandingHostInjector;
import com.zalverix.zalverix.landing.LandingJohnLennon;
import com.zalverix.zalverix.landing.LandingLovingKindness;
import com.zalverix.zalverix.landing.LandingPageInjector;
import com.zalverix.zalverix.landing.LandingSensoryAwareness;
import com.zalverix.zalverix.landing.LandingWorkLifeSeparationActivity;
import com.zalverix.zalverix.landing.LovingKindnessInjector;
import com.zalverix.zalverix.landing.SensoryAwarenessInjector;
import com.zalverix.zalverix.landing.StillnessInjector;
import com.zalverix.zalverix.landing.TensionInjector;
import com.zalverix.zalverix.landing.VitalityInjector;
import com.zalverix.zalverix.landing.WorkLifeSeparationInjector;
import com.zalverix.zalverix.landing.dialogs.LennonPopCredits;
import com.zalverix.zalverix.onboarding.EpilepsyScreen;
import com.zalverix.zalverix.onboarding.EpilepsyWarningScreen;
import com.zalverix.zalverix.other.DevOptionsActivity;
import com.zalverix.zalverix.other.EpilepsyPopUp;
import com.zalverix.zalverix.other.PopSetupStreak;
import com.zalverix.zalverix.other.Settings;
import com.zalverix.zalverix.other.SubscriptionInformation;
import com.zalverix.zalverix.other.WebPageView;
import com.zalverix.zalverix.sessions.CppCommonSessionActivity;
import com.zalverix.zalverix.sessions.CppDemoExperienceActivity;
import com.zalverix.zalverix.signin.Handshake;
import com.zalverix.zalverix.signin.Login;
import com.zalverix.zalverix.signin.PopForgottenPassword;
import com.zalverix.zalverix.signin.Register;
import com.zalverix.zalverix.splash.MainActivity;
import com.zalverix.zalverix.subscription.UnlockAllContent;
import com.zalverix.zalverix.welcomeJourney.DemoExperienceInstructions;
import com.zalverix.zalverix.welcomeJourney.DemoExperienceInstructionsEntryPoint;
import com.zalverix.zalverix.welcomeJourney.InstructionsA1;
import com.zalverix.zalverix.welcomeJourney.InstructionsA1EntryPoint;
import com.zalverix.zalverix.welcomeJourney.InstructionsA2;
import com.zalverix.zalverix.welcomeJourney.InstructionsA2EntryPoint;
import com.zalverix.zalverix.welcomeJourney.InstructionsA3;
import com.zalverix.zalverix.welcomeJourney.InstructionsA3EntryPoint;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonInterestCapture;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonInterestCaptureEntryPoint;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonIntroduction;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonIntroductionEntryPoint;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonPopLearnMore;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonPopLearnMoreEntryPoint;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Activity scope. The injection bases cast it to their Injector or EntryPoint, and Hilt's
 * managers to their builder entry points; each of those is a one-line bridge to the methods
 * AppComponent implements.
 */
public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
        GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint, DefaultViewModelFactories.ActivityEntryPoint,
        LandingHostInjector, LandingPageInjector, BittersweetInjector, BlissfulCalmInjector,
        DeepExplorationInjector, DriftOffInjector, JohnLennonInjector, LovingKindnessInjector,
        SensoryAwarenessInjector, StillnessInjector, TensionInjector, VitalityInjector,
        WorkLifeSeparationInjector, NewNoteInjector, NewNoteExperienceInjector,
        NutopiaPointsIntroductionInjector, PopWindowJournalNotReadInjector,
        InstructionsA1EntryPoint, InstructionsA2EntryPoint, InstructionsA3EntryPoint,
        DemoExperienceInstructionsEntryPoint, LennonInterestCaptureEntryPoint,
        LennonIntroductionEntryPoint, LennonPopLearnMoreEntryPoint {

    /**
     * Java picks among these overloads at compile time by the argument's static type, so each
     * screen needs an overload of its exact class. Adding a screen means adding its overload here,
     * and the order of the list has no effect.
     */
    public abstract void inject(Login arg0);
    public abstract void inject(LandingDriftOff arg0);
    public abstract void inject(EpilepsyScreen arg0);
    public abstract void inject(InstructionsA3 arg0);
    public abstract void inject(UnlockAllContent arg0);
    public abstract void inject(Register arg0);
    public abstract void inject(LandingEmotionalExplorationBittersweet arg0);
    public abstract void inject(NutopiaPointsIntroduction arg0);
    public abstract void inject(LennonPopLearnMore arg0);
    public abstract void inject(LennonIntroduction arg0);
    public abstract void inject(GuestMedicalQuestionsBWarning arg0);
    public abstract void inject(PopForgottenPassword arg0);
    public abstract void inject(IntentionSettingChatActivity arg0);
    /**
     * CommonLandingActivity is reached through the LandingPageInjector bridge and
     * AudioLandingActivity through LandingHostInjector, not through an interface named for one
     * session.
     */
    public abstract void inject(CommonLandingActivity arg0);
    public abstract void inject(NewBadge arg0);
    public abstract void inject(InstructionsA1 arg0);
    public abstract void inject(SubscriptionInformation arg0);
    public abstract void inject(Home arg0);
    public abstract void inject(PopSetupStreak arg0);
    public abstract void inject(LandingDeepExploration arg0);
    public abstract void inject(DevOptionsActivity arg0);
    public abstract void inject(PopWindowJournalNotRead arg0);
    public abstract void inject(LennonPopCredits arg0);
    public abstract void inject(LennonInterestCapture arg0);
    public abstract void inject(EndToEndIntentionSettingChatActivity arg0);
    public abstract void inject(LandingEmotionalExplorationStillness arg0);
    public abstract void inject(LandingEmotionalExplorationVitality arg0);
    public abstract void inject(LandingBlissfulCalm arg0);
    public abstract void inject(LandingEmotionalExplorationTension arg0);
    public abstract void inject(WebPageView arg0);
    public abstract void inject(Settings arg0);
    public abstract void inject(NewNoteExperience arg0);
    public abstract void inject(LandingJohnLennon arg0);
    public abstract void inject(Handshake arg0);
    public abstract void inject(EpilepsyWarningScreen arg0);
    public abstract void inject(MainActivity arg0);
    public abstract void inject(DemoExperienceInstructions arg0);
    public abstract void inject(LandingWorkLifeSeparationActivity arg0);
    public abstract void inject(PopWindowShareApp arg0);
    public abstract void inject(CppCommonSessionActivity arg0);
    public abstract void inject(AudioLandingActivity arg0);
    public abstract void inject(LandingLovingKindness arg0);
    public abstract void inject(PopZalverixGuideLearnMore arg0);
    public abstract void inject(CppDemoExperienceActivity arg0);
    public abstract void inject(NewNote arg0);
    public abstract void inject(LandingSensoryAwareness arg0);
    public abstract void inject(InstructionsA2 arg0);
    public abstract void inject(GuestExperienceSlider arg0);
    public abstract void inject(EpilepsyPopUp arg0);

    /**
     * Hilt reads this through getHiltInternalFactoryFactory(), which
     * DefaultViewModelFactories.ActivityEntryPoint requires, to build the view-model factories of
     * Hilt activities.
     */
    public abstract DefaultViewModelFactories.InternalFactoryFactory getViewModelFactories();

    /**
     * Exposed to FragmentComponentManager as fragmentComponentBuilder(), which builds each
     * fragment's component as a child of this one.
     */
    public abstract FragmentComponentBuilder getFragmentComponentBuilder();

    /**
     * Exposed to ViewComponentManager as viewComponentBuilder() in the same way, for view
     * components.
     */
    public abstract ViewComponentBuilder getViewComponentBuilder();

    /**
     * These three overrides differ from the abstract getters only in name. Hilt's interfaces fix
     * the names fragmentComponentBuilder, viewComponentBuilder and getHiltInternalFactoryFactory,
     * while the subclass implements the get-prefixed methods, so each override just forwards.
     */
    @Override public FragmentComponentBuilder fragmentComponentBuilder() { return getFragmentComponentBuilder(); }
    @Override public ViewComponentBuilder viewComponentBuilder() { return getViewComponentBuilder(); }
    @Override public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return getViewModelFactories();
    }

    /**
     * Each bridge passes its argument on unchanged. Because the parameter has the exact screen
     * type, Java binds the call to that screen's inject overload above, so removing the overload
     * would break compilation here.
     */
    @Override public void injectHost(AudioLandingActivity _this) { inject(_this); }
    @Override public void injectPage(CommonLandingActivity _this) { inject(_this); }
    /**
     * Each emotional-exploration page has its own one-word interface (Bittersweet, Stillness,
     * Tension, Vitality), but the method takes the full Landing class.
     */
    @Override public void injectBittersweet(LandingEmotionalExplorationBittersweet _this) { inject(_this); }
    @Override public void injectBlissfulCalm(LandingBlissfulCalm _this) { inject(_this); }
    @Override public void injectDeepExploration(LandingDeepExploration _this) { inject(_this); }
    @Override public void injectDriftOff(LandingDriftOff _this) { inject(_this); }
    @Override public void injectJohnLennon(LandingJohnLennon _this) { inject(_this); }
    @Override public void injectLovingKindness(LandingLovingKindness _this) { inject(_this); }
    @Override public void injectSensoryAwareness(LandingSensoryAwareness _this) { inject(_this); }
    @Override public void injectStillness(LandingEmotionalExplorationStillness _this) { inject(_this); }
    @Override public void injectTension(LandingEmotionalExplorationTension _this) { inject(_this); }
    @Override public void injectVitality(LandingEmotionalExplorationVitality _this) { inject(_this); }
    @Override public void injectWorkLifeSeparation(LandingWorkLifeSeparationActivity _this) { inject(_this); }
    /**
     * The journal-screen bridges name their parameter arg0 instead of _this but forward in exactly
     * the same way.
     */
    @Override public void injectNewNote(NewNote arg0) { inject(arg0); }
    @Override public void injectNewNoteExperience(NewNoteExperience arg0) { inject(arg0); }
    @Override public void injectNutopiaPointsIntroduction(NutopiaPointsIntroduction arg0) { inject(arg0); }
    @Override public void injectPopWindowJournalNotRead(PopWindowJournalNotRead arg0) { inject(arg0); }
}
