/*
 * Wires dependencies into the app object, its activities and dialogs, fragments and views through
 * a chain of nested components. AppComponent.builder() takes an ApplicationContextModule and
 * yields a SingletonComponentImpl, which builds an ActivityRetainedComponentImpl; that one hands
 * out ActivityCImpl builders, and each ActivityCImpl hands out FragmentCImpl and ViewCImpl
 * builders, with FragmentCImpl building ViewWithFragmentCImpl in turn. Every child keeps
 * references to its ancestors, and every context lookup goes back to the one appModule held by the
 * singleton. The only value cached inside these components is the ActivityRetainedLifecycle behind
 * DoubleCheck; every other dependency is produced by a factory call at each injection. ViewModels
 * are reached through ActivityCImpl.getViewModelFactories, which creates a ViewModelCBuilder whose
 * ViewModelCImpl maps a class-name key to a provider.
 */
package com.zalverix.zalverix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.badges.NewBadgeFieldInjector;
import com.zalverix.zalverix.chatgpt.ChatActivityFieldInjector;
import com.zalverix.zalverix.chatgpt.EndToEndIntentionSettingChatActivity;
import com.zalverix.zalverix.chatgpt.EndToEndIntentionSettingChatActivityFieldInjector;
import com.zalverix.zalverix.chatgpt.IntentionSettingChatActivity;
import com.zalverix.zalverix.chatgpt.IntentionSettingChatActivityFieldInjector;
import com.zalverix.zalverix.chatgpt.PopZalverixGuideLearnMore;
import com.zalverix.zalverix.chatgpt.PopZalverixGuideLearnMoreFieldInjector;
import com.zalverix.zalverix.guest.GuestExperienceSlider;
import com.zalverix.zalverix.guest.GuestExperienceSliderFieldInjector;
import com.zalverix.zalverix.guest.GuestMedicalQuestionsBWarning;
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.home.HomeFragment;
import com.zalverix.zalverix.home.HomeFragmentFieldInjector;
import com.zalverix.zalverix.home.dialogs.PopWindowShareApp;
import com.zalverix.zalverix.home.dialogs.PopWindowShareAppFieldInjector;
import com.zalverix.zalverix.home.viewmodels.SessionSuggestionViewModel;
import com.zalverix.zalverix.home.views.SessionSuggestionView;
import com.zalverix.zalverix.home.HomeFieldInjector;
import com.zalverix.zalverix.journal.JournalFragment;
import com.zalverix.zalverix.journal.JournalFragmentMembersInjector;
import com.zalverix.zalverix.journal.NewNote;
import com.zalverix.zalverix.journal.NewNoteExperience;
import com.zalverix.zalverix.journal.NewNoteExperienceMembersInjector;
import com.zalverix.zalverix.journal.NewNoteMembersInjector;
import com.zalverix.zalverix.journal.NutopiaPointsIntroduction;
import com.zalverix.zalverix.journal.NutopiaPointsIntroductionMembersInjector;
import com.zalverix.zalverix.journal.PopWindowJournalNotRead;
import com.zalverix.zalverix.journal.PopWindowJournalNotReadMembersInjector;
import com.zalverix.zalverix.landing.AudioLandingActivity;
import com.zalverix.zalverix.landing.BlissfulCalmFieldSetter;
import com.zalverix.zalverix.landing.CommonLandingActivity;
import com.zalverix.zalverix.landing.DeepExplorationFieldSetter;
import com.zalverix.zalverix.landing.JohnLennonFieldSetter;
import com.zalverix.zalverix.landing.LandingBlissfulCalm;
import com.zalverix.zalverix.landing.LandingDeepExploration;
import com.zalverix.zalverix.landing.LandingDriftOff;
import com.zalverix.zalverix.landing.LandingEmotionalExplorationBittersweet;
import com.zalverix.zalverix.landing.LandingEmotionalExplorationStillness;
import com.zalverix.zalverix.landing.LandingEmotionalExplorationTension;
import com.zalverix.zalverix.landing.LandingEmotionalExplorationVitality;
import com.zalverix.zalverix.landing.LandingHostFieldSetter;
import com.zalverix.zalverix.landing.LandingJohnLennon;
import com.zalverix.zalverix.landing.LandingLovingKindness;
import com.zalverix.zalverix.landing.LandingSensoryAwareness;
import com.zalverix.zalverix.landing.LandingWorkLifeSeparationActivity;
import com.zalverix.zalverix.landing.LovingKindnessFieldSetter;
import com.zalverix.zalverix.landing.SensoryAwarenessFieldSetter;
import com.zalverix.zalverix.landing.dialogs.LennonPopCredits;
import com.zalverix.zalverix.landing.dialogs.LennonPopCreditsFieldInjector;
import com.zalverix.zalverix.landing.BittersweetFieldSetter;
import com.zalverix.zalverix.landing.StillnessFieldSetter;
import com.zalverix.zalverix.landing.TensionFieldSetter;
import com.zalverix.zalverix.landing.views.JohnLennonGridView;
import com.zalverix.zalverix.landing.views.JohnLennonGridViewFieldInjector;
import com.zalverix.zalverix.landing.VitalityFieldSetter;
import com.zalverix.zalverix.landing.LandingPageFieldSetter;
import com.zalverix.zalverix.onboarding.EpilepsyScreen;
import com.zalverix.zalverix.onboarding.EpilepsyScreenFieldInjector;
import com.zalverix.zalverix.onboarding.EpilepsyWarningScreen;
import com.zalverix.zalverix.onboarding.EpilepsyWarningScreenFieldInjector;
import com.zalverix.zalverix.other.DevOptionsActivity;
import com.zalverix.zalverix.other.DevOptionsActivityFieldInjector;
import com.zalverix.zalverix.other.EpilepsyPopUp;
import com.zalverix.zalverix.other.EpilepsyPopUpFieldInjector;
import com.zalverix.zalverix.other.OtherFragment;
import com.zalverix.zalverix.other.OtherFragmentFieldInjector;
import com.zalverix.zalverix.other.PopSetupStreak;
import com.zalverix.zalverix.other.PopSetupStreakFieldInjector;
import com.zalverix.zalverix.other.Settings;
import com.zalverix.zalverix.other.SettingsFieldInjector;
import com.zalverix.zalverix.other.SubscriptionInformation;
import com.zalverix.zalverix.other.WebPageView;
import com.zalverix.zalverix.other.WebPageViewFieldInjector;
import com.zalverix.zalverix.other.SubscriptionInformationFieldInjector;
import com.zalverix.zalverix.sessions.CppCommonSessionActivity;
import com.zalverix.zalverix.sessions.CppDemoExperienceActivity;
import com.zalverix.zalverix.sessions.CppDemoExperienceActivityFieldInjector;
import com.zalverix.zalverix.sessions.CppSessionActivityFieldInjector;
import com.zalverix.zalverix.sessions.SessionStore;
import com.zalverix.zalverix.signin.Handshake;
import com.zalverix.zalverix.signin.HandshakeFieldInjector;
import com.zalverix.zalverix.signin.Login;
import com.zalverix.zalverix.signin.LoginFieldInjector;
import com.zalverix.zalverix.signin.PopForgottenPassword;
import com.zalverix.zalverix.signin.PopForgottenPasswordFieldInjector;
import com.zalverix.zalverix.signin.Register;
import com.zalverix.zalverix.signin.RegisterFieldInjector;
import com.zalverix.zalverix.splash.MainActivity;
import com.zalverix.zalverix.splash.MainActivityFieldInjector;
import com.zalverix.zalverix.subscription.SubscriptionManager;
import com.zalverix.zalverix.subscription.UnlockAllContent;
import com.zalverix.zalverix.subscription.UnlockAllContentFieldInjector;
import com.zalverix.zalverix.welcomeJourney.DemoExperienceInstructions;
import com.zalverix.zalverix.welcomeJourney.DemoExperienceInstructionsFieldInjector;
import com.zalverix.zalverix.welcomeJourney.InstructionsA1;
import com.zalverix.zalverix.welcomeJourney.InstructionsA1FieldInjector;
import com.zalverix.zalverix.welcomeJourney.InstructionsA2;
import com.zalverix.zalverix.welcomeJourney.InstructionsA2FieldInjector;
import com.zalverix.zalverix.welcomeJourney.InstructionsA3;
import com.zalverix.zalverix.welcomeJourney.InstructionsA3FieldInjector;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonInterestCapture;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonInterestCaptureFieldInjector;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonIntroduction;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonIntroductionFieldInjector;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonPopLearnMore;
import com.zalverix.zalverix.welcomeJourney.lennonFlow.LennonPopLearnMoreFieldInjector;

import app.analytics.AnalyticsManager;
import app.analytics.BadgeManager;
import app.analytics.BadgeManager2;
import app.analytics.ExperimentsManager;
import app.analytics.FavouritesManager;
import app.analytics.FcmTokenManager;
import app.analytics.ZalverixRemoteConfig;
import app.analytics.ProfileManager;
import app.launch.SessionCatalog;
import app.launch.SessionModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;
import javax.inject.Provider;

/**
 * Holds no state of its own. builder() is the way in, and the nested component classes are
 * private, so they are reached only through the objects that builder returns.
 */
public final class AppComponent {
  /**
   * Returns a new Builder on every call. Two calls can therefore produce two independent singleton
   * components, each with its own module reference.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The single input is the app module. Every binding that needs it reads it through
   * ApplicationContextModule_ProvideContextFactory.provideContext(appModule).
   */
  public static final class Builder {
    /**
     * Stays null until appModule(...) is called, and build() refuses to proceed while it is still
     * null.
     */
    private ApplicationContextModule appModule;

    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, so a null module fails here with a
     * NullPointerException rather than later in build(). Calling this twice keeps only the last
     * module. Returns this so the calls can be chained.
     */
    public Builder appModule(ApplicationContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws IllegalStateException if appModule was never set. Each call creates a new
     * SingletonComponentImpl around the same module, so calling build() twice yields two
     * components that share the module but nothing they create.
     */
    public SingletonComponent build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      return new AppComponent.SingletonComponentImpl(appModule);
    }
  }

  /**
   * Root component. It holds the module and produces application-wide objects, but caches none of
   * them: each getter or inject call assembles its own. Child components receive this object and
   * call its static accessors to reach these factory methods.
   */
  private static final class SingletonComponentImpl extends SingletonComponent {
    private final ApplicationContextModule appModule;

    /**
     * Self-reference handed to child builders, so they can pass it to this class's static
     * accessors.
     */
    private final AppComponent.SingletonComponentImpl singletonCImpl = this;

    private SingletonComponentImpl(ApplicationContextModule appModuleParam) {
      this.appModule = appModuleParam;
    }

    /**
     * Sets three fields on Zalverix. The analytics field gets a fresh AnalyticsManager from
     * createRepo().
     */
    private Zalverix injectZalverix(Zalverix instance) {
      ZalverixFieldInjector.injectAudioLanding(instance, di.AudioLandingProvider.provide());
      // createRepo() is called directly here. Child components reach the same method through the
      // static getPrimaryRepo.
      ZalverixFieldInjector.injectAnalytics(instance, createRepo());
      ZalverixFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      return instance;
    }

    /**
     * Lets nested components read the module held by this component. It returns the module object
     * itself, so every context lookup in the tree starts from the same module.
     */
    static ApplicationContextModule getAppModule(
        AppComponent.SingletonComponentImpl singletonCImpl) {
      return singletonCImpl.appModule;
    }

    /**
     * Despite the name, builds a new AnalyticsManager on every call via createRepo(). For example,
     * the IntentionSettingChatActivity injector calls it twice and so receives two distinct
     * objects.
     */
    static AnalyticsManager getPrimaryRepo(AppComponent.SingletonComponentImpl singletonCImpl) {
      return singletonCImpl.createRepo();
    }

    /**
     * Each call builds a new SessionStore on a new ZalverixRemoteConfig.
     */
    static SessionStore getSessionRepo(AppComponent.SingletonComponentImpl singletonCImpl) {
      return singletonCImpl.createSessionRepo();
    }

    /**
     * Delegates to providePreferences(). ViewModelCImpl uses it for the SharedPreferences argument
     * of SessionModel and of SessionSuggestionViewModel.
     */
    static SharedPreferences getPreferences(AppComponent.SingletonComponentImpl singletonCImpl) {
      return singletonCImpl.providePreferences();
    }

    /**
     * Builds a new AnalyticsManager from five arguments in constructor order: the Mixpanel client,
     * Firebase analytics, Firebase auth, Firestore and the value from di.AdjustManagerProvider.
     * The first two are resolved from the application context. Keep this order matched to the
     * constructor's parameters, since each position feeds one slot.
     */
    private AnalyticsManager createRepo() {
      return new AnalyticsManager(provideClient(), provideAnalytics(), di.FirebaseAuthProvider.provide(), di.FirebaseFirestoreProvider.provide(), di.AdjustManagerProvider.provide());
    }

    /**
     * Resolves the application context from appModule and passes it to
     * di.FirebaseAnalyticsProvider. ActivityCImpl.getAnalytics() repeats the same lookup for
     * activities.
     */
    private FirebaseAnalytics provideAnalytics() {
      return di.FirebaseAnalyticsProvider.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Wraps the value from di.FirebaseRemoteConfigProvider through
     * di.ZalverixRemoteConfigProvider. At this level only createSessionRepo() calls it.
     */
    private ZalverixRemoteConfig createDataStore() {
      return di.ZalverixRemoteConfigProvider.provide(di.FirebaseRemoteConfigProvider.provide());
    }

    /**
     * Supplies the Mixpanel client for createRepo(), built from the application context that
     * appModule provides.
     */
    private MixpanelAPI provideClient() {
      return di.MixpanelProvider.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Feeds the result of createDataStore() to di.SessionStoreProvider.
     * ActivityCImpl.createStoreRepo() follows the same path using its own remote-config factory.
     */
    private SessionStore createSessionRepo() {
      return di.SessionStoreProvider.provide(createDataStore());
    }

    /**
     * Takes the context from appModule, the same route that ActivityCImpl.getSharedPreferences()
     * takes.
     */
    private SharedPreferences providePreferences() {
      return di.SharedPreferencesProvider.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Entry point for the application object. It forwards to injectZalverix, which fills the
     * fields in place, and this method ignores the returned reference.
     */
    @Override
    public void inject(Zalverix zalverix) {
      injectZalverix(zalverix);
    }

    /**
     * Always returns an empty immutable set, so any caller that iterates it sees no elements.
     */
    @Override
    public Set<Boolean> getBooleanSet() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Creates a new ActivityRetainedCBuilder on every call. Each ActivityRetainedComponentImpl
     * built from one therefore has its own cached lifecycle.
     */
    @Override
    public ActivityRetainedComponentBuilder getActivityRetainedComponentBuilder() {
      return new AppComponent.ActivityRetainedCBuilder(singletonCImpl);
    }
  }

  /**
   * Needs no input beyond the parent component, so build() can be called at once. Each call
   * returns a new ActivityRetainedComponentImpl.
   */
  private static final class ActivityRetainedCBuilder implements yk.b_2 {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private ActivityRetainedCBuilder(AppComponent.SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new AppComponent.ActivityRetainedComponentImpl(singletonCImpl);
    }
  }

  /**
   * Collects the two inputs a ViewModelCImpl requires. Both setters reject null immediately, and
   * build() refuses to run until both have been set.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Holds the SavedStateHandle despite its name. It is passed on unchanged to ViewModelCImpl's
     * constructor.
     */
    private SavedStateHandle viewModelStore;

    /**
     * Holds the ViewModelLifecycle despite its name.
     */
    private ViewModelLifecycle savedStateHandleHolder;

    private ViewModelCBuilder(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle viewModelStore) {
      this.viewModelStore = Preconditions.checkNotNull(viewModelStore);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // The order of these checks decides which missing input is reported: with neither set, the
      // SavedStateHandle requirement fails first and throws IllegalStateException.
      Preconditions.checkBuilderRequirement(viewModelStore, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, ViewModelLifecycle.class);
      return new AppComponent.ViewModelCImpl(singletonCImpl, activityRetainedCImpl, viewModelStore, savedStateHandleHolder);
    }
  }

  /**
   * Builds one ActivityCImpl for one Activity. The activity must be supplied before build().
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws IllegalStateException when activity(...) was skipped.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new AppComponent.ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Carries all four ancestor components plus the View, so the resulting ViewWithFragmentCImpl can
   * reach objects at every level above it.
   */
  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    private final AppComponent.ActivityCImpl activityCImpl;

    private final AppComponent.FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl,
        AppComponent.ActivityCImpl activityCImpl, AppComponent.FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewWithFragmentComponent build() {
      // Throws IllegalStateException if view(...) was not called first with a non-null View.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new AppComponent.ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds a FragmentCImpl for a single androidx Fragment under the given activity component.
   * build() throws IllegalStateException until fragment(...) has been given a non-null fragment.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    private final AppComponent.ActivityCImpl activityCImpl;

    private androidx.fragment.app.Fragment fragment;

    private FragmentCBuilder(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl,
        AppComponent.ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(androidx.fragment.app.Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, androidx.fragment.app.Fragment.class);
      return new AppComponent.FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Follows the same pattern as the fragment-scoped view builder but has no fragment parent, so
   * the resulting ViewCImpl hangs directly off the activity component.
   */
  private static final class ViewCBuilder implements ViewComponentBuilder {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    private final AppComponent.ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl,
        AppComponent.ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new AppComponent.ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Serves ViewModels for one SavedStateHandle and ViewModelLifecycle pair. It exposes a single
   * map entry, for SessionSuggestionViewModel, whose provider constructs a new instance on each
   * get().
   */
  private static final class ViewModelCImpl extends ViewModelComponent {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    private final AppComponent.ViewModelCImpl viewModelCImpl = this;

    /**
     * Set in initialize() during construction and read by getViewModelMap(), so it is non-null for
     * the life of the object.
     */
    private Provider<SessionSuggestionViewModel> sessionSuggestionViewModelProvider;

    private ViewModelCImpl(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl,
        SavedStateHandle viewModelStoreParam, ViewModelLifecycle savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Must run after the parent fields are assigned, because the SwitchingProvider created there
      // captures the current values of singletonCImpl and viewModelCImpl. Moving it earlier would
      // hand the provider a null singleton.
      initialize(viewModelStoreParam, savedStateHandleHolderParam);

    }

    /**
     * Keys are fully qualified class-name strings. The raw Provider cast lets a
     * Provider<SessionSuggestionViewModel> sit in a map of Provider<ViewModel>. A lookup under any
     * other name finds nothing. Each call builds a new map, but every map wraps the same provider
     * object.
     */
    @Override
    public Map<String, Provider<ViewModel>> getViewModelMap() {
      return ImmutableMap.<String, Provider<ViewModel>>of("com.zalverix.zalverix.home.viewmodels.SessionSuggestionViewModel", (Provider) sessionSuggestionViewModelProvider);
    }

    /**
     * Despite its name, this delegates to createSessionSuggestionViewModel(), which returns a
     * SessionModel rather than the ViewModel. The SwitchingProvider uses that SessionModel as the
     * first constructor argument.
     */
    static SessionModel getSessionModel(AppComponent.ViewModelCImpl viewModelCImpl) {
      return viewModelCImpl.createSessionSuggestionViewModel();
    }

    private void initialize(final SavedStateHandle viewModelStoreParam,
        final ViewModelLifecycle savedStateHandleHolderParam) {
      // Id 0 selects the SessionSuggestionViewModel branch in SwitchingProvider.get(). The
      // provider is not wrapped in DoubleCheck, so every get() constructs a new ViewModel.
      this.sessionSuggestionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
    }

    /**
     * Builds a new SessionCatalog from the application context held by the singleton's module.
     */
    private SessionCatalog createSessionSuggestionRepo() {
      return new SessionCatalog(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponent.SingletonComponentImpl.getAppModule(singletonCImpl)));
    }

    /**
     * Builds a new SessionModel from a fresh SessionCatalog, Firebase auth, Firestore and the
     * singleton's SharedPreferences. ActivityCImpl.createActivityViewModelProvider() assembles the
     * same four arguments for activities.
     */
    private SessionModel createSessionSuggestionViewModel() {
      return new SessionModel(createSessionSuggestionRepo(), di.FirebaseAuthProvider.provide(), di.FirebaseFirestoreProvider.provide(), AppComponent.SingletonComponentImpl.getPreferences(singletonCImpl));
    }

    // Creates the binding selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponent.SingletonComponentImpl singletonCImpl;

      private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

      private final AppComponent.ViewModelCImpl viewModelCImpl;

      /**
       * Selects which branch get() takes. It is fixed at construction.
       */
      private final int id;

      SwitchingProvider(AppComponent.SingletonComponentImpl singletonCImpl,
          AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl,
          AppComponent.ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Worked case for id 0: the code builds a SessionModel with its own new SessionCatalog,
        // then SharedPreferences, then a SessionStore over a ZalverixRemoteConfig, and passes the
        // three in that order to the constructor. Any other id, for example 1, throws
        // AssertionError(1).
        switch (id) {
          case 0: // com.zalverix.zalverix.home.viewmodels.SessionSuggestionViewModel
          return (T) new SessionSuggestionViewModel(AppComponent.ViewModelCImpl.getSessionModel(viewModelCImpl), AppComponent.SingletonComponentImpl.getPreferences(singletonCImpl), AppComponent.SingletonComponentImpl.getSessionRepo(singletonCImpl));

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Middle layer between the singleton and the activity components. Its only state is the
   * lifecycle provider, which creates the lifecycle on first use and then keeps it.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(AppComponent.SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // Runs after singletonCImpl is assigned, because the SwitchingProvider created in
      // initialize() captures it.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The lifecycle provider is wrapped by DoubleCheck.provider before it is stored.
      // getActivityRetainedLifecycle() always reads through that wrapper, never through the raw
      // SwitchingProvider.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new AppComponent.ActivityRetainedComponentImpl.SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each call returns a new ActivityCBuilder, so every activity gets its own ActivityCImpl while
     * sharing this retained component.
     */
    @Override
    public ActivityComponentBuilder getActivityComponentBuilder() {
      return new AppComponent.ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through the SwitchingProvider. DoubleCheck then
      // returns that same object on every later call, including calls from other threads.
      return activityRetainedLifecycleProvider.get();
    }

    // Creates the binding selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponent.SingletonComponentImpl singletonCImpl;

      private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(AppComponent.SingletonComponentImpl singletonCImpl,
          AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Id 0 yields the lifecycle from the library factory. Any other id throws an
        // AssertionError carrying that id.
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity component. It has one inject overload per activity or dialog type, each
   * forwarding to a private injector that fills fields with objects assembled on the spot. It also
   * hands out fragment and view builders and the ViewModel factory, and its static accessors let
   * the fragment and view components reuse its factory methods.
   */
  private static final class ActivityCImpl extends ActivityComponent {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Self-reference passed to the fragment and view builders so they can record this activity
     * component as their parent.
     */
    private final AppComponent.ActivityCImpl activityCImpl = this;

    private ActivityCImpl(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void inject(Login arg0) {
      injectLogin(arg0);
    }

    @Override
    public void inject(LandingDriftOff arg0) {
      injectLandingDriftOff(arg0);
    }

    @Override
    public void inject(EpilepsyScreen arg0) {
      injectEpilepsyScreen(arg0);
    }

    @Override
    public void inject(InstructionsA3 arg0) {
      injectInstructionsA3(arg0);
    }

    @Override
    public void inject(UnlockAllContent arg0) {
      injectUnlockAllContent(arg0);
    }

    @Override
    public void inject(Register arg0) {
      injectRegister(arg0);
    }

    @Override
    public void inject(LandingEmotionalExplorationBittersweet arg0) {
      // The overload type and injector name differ: the Bittersweet exploration screen is routed
      // to injectLandingBittersweet.
      injectLandingBittersweet(arg0);
    }

    @Override
    public void inject(NutopiaPointsIntroduction arg0) {
      injectNutopiaPointsIntroduction2(arg0);
    }

    @Override
    public void inject(LennonPopLearnMore arg0) {
      injectLennonPopLearnMore(arg0);
    }

    @Override
    public void inject(LennonIntroduction arg0) {
      injectLennonIntroduction(arg0);
    }

    /**
     * Sets no fields. No injector stands behind this overload, so the screen receives nothing from
     * this component.
     */
    @Override
    public void inject(GuestMedicalQuestionsBWarning guestMedicalQuestionsBWarning) {
    }

    @Override
    public void inject(PopForgottenPassword arg0) {
      injectPopForgottenPassword(arg0);
    }

    @Override
    public void inject(IntentionSettingChatActivity arg0) {
      injectIntentionSettingChatActivity(arg0);
    }

    /**
     * CommonLandingActivity gets the host and page fields, which is the same base set the specific
     * landing screens receive before their extra fields.
     */
    @Override
    public void inject(CommonLandingActivity arg0) {
      injectCommonLandingActivity(arg0);
    }

    @Override
    public void inject(NewBadge arg0) {
      injectNewBadge(arg0);
    }

    @Override
    public void inject(InstructionsA1 arg0) {
      injectInstructionsA1(arg0);
    }

    @Override
    public void inject(SubscriptionInformation arg0) {
      injectSubscriptionInformation(arg0);
    }

    @Override
    public void inject(Home arg0) {
      injectHome(arg0);
    }

    @Override
    public void inject(PopSetupStreak arg0) {
      injectPopSetupStreak(arg0);
    }

    @Override
    public void inject(LandingDeepExploration arg0) {
      injectLandingDeepExploration(arg0);
    }

    @Override
    public void inject(DevOptionsActivity arg0) {
      injectDevOptionsActivity(arg0);
    }

    @Override
    public void inject(PopWindowJournalNotRead arg0) {
      injectPopWindowJournalNotRead2(arg0);
    }

    @Override
    public void inject(LennonPopCredits arg0) {
      injectLennonPopCredits(arg0);
    }

    /**
     * Builds a new ViewModelCBuilder on each call and passes it, together with the class-name set,
     * to zk.b_2.a. FragmentCImpl delegates here, so fragments and their activity work from the
     * same set of names.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getViewModelFactories() {
      return zk.b_2.a(getDispatchedClasses(), new AppComponent.ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public void inject(LennonInterestCapture arg0) {
      injectLennonInterestCapture(arg0);
    }

    @Override
    public void inject(EndToEndIntentionSettingChatActivity arg0) {
      injectEndToEndIntentionSettingChatActivity(arg0);
    }

    @Override
    public void inject(LandingEmotionalExplorationStillness arg0) {
      injectLandingStillness(arg0);
    }

    @Override
    public void inject(LandingEmotionalExplorationVitality arg0) {
      injectLandingVitality(arg0);
    }

    @Override
    public void inject(LandingBlissfulCalm arg0) {
      injectLandingBlissfulCalm(arg0);
    }

    @Override
    public void inject(LandingEmotionalExplorationTension arg0) {
      injectLandingTension(arg0);
    }

    @Override
    public void inject(WebPageView arg0) {
      injectWebPageView(arg0);
    }

    @Override
    public void inject(Settings arg0) {
      injectSettings(arg0);
    }

    @Override
    public void inject(NewNoteExperience arg0) {
      injectNewNoteExperience2(arg0);
    }

    @Override
    public void inject(LandingJohnLennon arg0) {
      injectLandingJohnLennon(arg0);
    }

    @Override
    public void inject(Handshake arg0) {
      injectHandshake(arg0);
    }

    /**
     * Returns a new FragmentCBuilder on each call, carrying this activity component as the
     * fragment's parent.
     */
    @Override
    public FragmentComponentBuilder getFragmentComponentBuilder() {
      return new AppComponent.FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void inject(EpilepsyWarningScreen arg0) {
      injectEpilepsyWarningScreen(arg0);
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    @Override
    public void inject(DemoExperienceInstructions arg0) {
      injectDemoExperienceInstructions(arg0);
    }

    @Override
    public void inject(LandingWorkLifeSeparationActivity arg0) {
      injectLandingWorkLifeSeparation(arg0);
    }

    @Override
    public void inject(PopWindowShareApp arg0) {
      injectPopWindowShareApp(arg0);
    }

    /**
     * CppCommonSessionActivity and CppDemoExperienceActivity both go through
     * CppSessionActivityFieldInjector. Only the demo activity additionally receives preferences.
     */
    @Override
    public void inject(CppCommonSessionActivity arg0) {
      injectCppCommonSessionActivity(arg0);
    }

    @Override
    public void inject(AudioLandingActivity arg0) {
      injectAudioLandingActivity(arg0);
    }

    @Override
    public void inject(LandingLovingKindness arg0) {
      injectLandingLovingKindness(arg0);
    }

    @Override
    public void inject(PopZalverixGuideLearnMore arg0) {
      injectPopZalverixGuideLearnMore(arg0);
    }

    @Override
    public void inject(CppDemoExperienceActivity arg0) {
      injectCppDemoExperienceActivity(arg0);
    }

    @Override
    public void inject(NewNote arg0) {
      injectNewNote2(arg0);
    }

    public Set<String> getDispatchedClasses() {
      // Class names come from keys.ViewModelKeysProvider and are passed on through ImmutableSet.of.
      return ImmutableSet.<String>of(keys.ViewModelKeysProvider.provide());
    }

    @Override
    public void inject(LandingSensoryAwareness arg0) {
      injectLandingSensoryAwareness(arg0);
    }

    @Override
    public void inject(InstructionsA2 arg0) {
      injectInstructionsA2(arg0);
    }

    @Override
    public void inject(GuestExperienceSlider arg0) {
      injectGuestExperienceSlider(arg0);
    }

    @Override
    public void inject(EpilepsyPopUp arg0) {
      injectEpilepsyPopUp(arg0);
    }

    /**
     * Returns a new ViewCBuilder on each call. Views built from it have no fragment in their
     * chain.
     */
    @Override
    public ViewComponentBuilder getViewComponentBuilder() {
      return new AppComponent.ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets two fields: an AnalyticsManager from getPrimaryRepo and an ExperimentsManager from
     * createLocalRepo, each assembled for this call.
     */
    private DemoExperienceInstructions injectDemoExperienceInstructions(
        DemoExperienceInstructions instance) {
      DemoExperienceInstructionsFieldInjector.injectDependency(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      DemoExperienceInstructionsFieldInjector.injectOtherDependency(instance, createLocalRepo());
      return instance;
    }

    /**
     * Sets the five ChatActivity base fields first, then the subclass's experiments manager. The
     * session-catalog field receives a new SessionCatalog built from the application context.
     */
    private EndToEndIntentionSettingChatActivity injectEndToEndIntentionSettingChatActivity(
        EndToEndIntentionSettingChatActivity instance) {
      ChatActivityFieldInjector.injectSessionCatalog(instance, createViewModelProvider());
      ChatActivityFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      ChatActivityFieldInjector.injectFirestore(instance, di.FirebaseFirestoreProvider.provide());
      ChatActivityFieldInjector.injectPreferences(instance, getSharedPreferences());
      ChatActivityFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      EndToEndIntentionSettingChatActivityFieldInjector.injectExperimentsManager(instance, createLocalRepo());
      return instance;
    }

    /**
     * Sets four fields. Preferences come from the application context through
     * getSharedPreferences().
     */
    private EpilepsyScreen injectEpilepsyScreen(EpilepsyScreen instance) {
      EpilepsyScreenFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      EpilepsyScreenFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      EpilepsyScreenFieldInjector.injectFirestore(instance, di.FirebaseFirestoreProvider.provide());
      EpilepsyScreenFieldInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Sets analytics plus a SubscriptionManager from createSubscriptionRepo(), which is built from
     * Firestore, auth, Crashlytics and preferences in that order.
     */
    private EpilepsyWarningScreen injectEpilepsyWarningScreen(EpilepsyWarningScreen instance) {
      EpilepsyWarningScreenFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      EpilepsyWarningScreenFieldInjector.injectSubscriptionManager(instance, createSubscriptionRepo());
      return instance;
    }

    /**
     * Sets analytics, experiments and preferences. The experiments manager rests on a
     * ZalverixRemoteConfig from createStoreProvider().
     */
    private Handshake injectHandshake(Handshake instance) {
      HandshakeFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      HandshakeFieldInjector.injectExperimentsManager(instance, createLocalRepo());
      HandshakeFieldInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Home gets analytics, auth and a subscription manager. The subscription manager is assembled
     * here rather than shared with any other screen's injector.
     */
    private Home injectHome(Home instance) {
      HomeFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      HomeFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      HomeFieldInjector.injectSubscriptionManager(instance, createSubscriptionRepo());
      return instance;
    }

    /**
     * The injector's Dependency field receives an AnalyticsManager and its OtherDependency field
     * an ExperimentsManager. InstructionsA3 below gets the same three fields in the same order.
     */
    private InstructionsA2 injectInstructionsA2(InstructionsA2 instance) {
      InstructionsA2FieldInjector.injectDependency(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      InstructionsA2FieldInjector.injectOtherDependency(instance, createLocalRepo());
      InstructionsA2FieldInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Mirrors InstructionsA2: a new AnalyticsManager, an ExperimentsManager over a
     * ZalverixRemoteConfig, and preferences.
     */
    private InstructionsA3 injectInstructionsA3(InstructionsA3 instance) {
      InstructionsA3FieldInjector.injectDependency(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      InstructionsA3FieldInjector.injectOtherDependency(instance, createLocalRepo());
      InstructionsA3FieldInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Sets analytics twice: once through the ChatActivity base injector and once through the
     * subclass injector. Each getPrimaryRepo call produces a separate AnalyticsManager, so the two
     * fields hold different objects.
     */
    private IntentionSettingChatActivity injectIntentionSettingChatActivity(
        IntentionSettingChatActivity instance) {
      ChatActivityFieldInjector.injectSessionCatalog(instance, createViewModelProvider());
      ChatActivityFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      ChatActivityFieldInjector.injectFirestore(instance, di.FirebaseFirestoreProvider.provide());
      ChatActivityFieldInjector.injectPreferences(instance, getSharedPreferences());
      ChatActivityFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      IntentionSettingChatActivityFieldInjector.injectExperimentsManager(instance, createLocalRepo());
      IntentionSettingChatActivityFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Landing screens follow a fixed order: the two host fields (analytics and audio landing),
     * then the five LandingPageFieldSetter fields, then any screen-specific extras. BlissfulCalm
     * adds an event-bus field that receives a new SessionCatalog.
     */
    private LandingBlissfulCalm injectLandingBlissfulCalm(LandingBlissfulCalm instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      BlissfulCalmFieldSetter.setEventBus(instance, createViewModelProvider());
      return instance;
    }

    /**
     * DeepExploration's extra field is a SessionStore from createStoreRepo() rather than a
     * SessionCatalog.
     */
    private LandingDeepExploration injectLandingDeepExploration(LandingDeepExploration instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      DeepExplorationFieldSetter.setSession(instance, createStoreRepo());
      return instance;
    }

    /**
     * DriftOff takes only the seven shared host and page fields, with no extra.
     */
    private LandingDriftOff injectLandingDriftOff(LandingDriftOff instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Adds one extra after the shared seven: an event-bus field holding a new SessionCatalog.
     */
    private LandingEmotionalExplorationBittersweet injectLandingBittersweet(
        LandingEmotionalExplorationBittersweet instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      BittersweetFieldSetter.setEventBus(instance, createViewModelProvider());
      return instance;
    }

    /**
     * Same shape as the Bittersweet injector: the shared seven fields plus a SessionCatalog event
     * bus.
     */
    private LandingEmotionalExplorationStillness injectLandingStillness(
        LandingEmotionalExplorationStillness instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      StillnessFieldSetter.setEventBus(instance, createViewModelProvider());
      return instance;
    }

    /**
     * The shared seven fields plus a SessionCatalog event bus through TensionFieldSetter.
     */
    private LandingEmotionalExplorationTension injectLandingTension(
        LandingEmotionalExplorationTension instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      TensionFieldSetter.setEventBus(instance, createViewModelProvider());
      return instance;
    }

    /**
     * The shared seven fields plus a SessionCatalog event bus through VitalityFieldSetter.
     */
    private LandingEmotionalExplorationVitality injectLandingVitality(
        LandingEmotionalExplorationVitality instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      VitalityFieldSetter.setEventBus(instance, createViewModelProvider());
      return instance;
    }

    /**
     * LandingJohnLennon gets two extras: a SessionCatalog as event bus and a SessionModel as
     * playback controller. The SessionModel builds its own second SessionCatalog, so the two
     * catalogs are different objects.
     */
    private LandingJohnLennon injectLandingJohnLennon(LandingJohnLennon instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      JohnLennonFieldSetter.setEventBus(instance, createViewModelProvider());
      JohnLennonFieldSetter.setPlaybackController(instance, createActivityViewModelProvider());
      return instance;
    }

    /**
     * The shared seven fields plus a SessionCatalog event bus through LovingKindnessFieldSetter.
     */
    private LandingLovingKindness injectLandingLovingKindness(LandingLovingKindness instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      LovingKindnessFieldSetter.setEventBus(instance, createViewModelProvider());
      return instance;
    }

    /**
     * The shared seven fields plus a SessionCatalog event bus through SensoryAwarenessFieldSetter.
     */
    private LandingSensoryAwareness injectLandingSensoryAwareness(LandingSensoryAwareness instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      SensoryAwarenessFieldSetter.setEventBus(instance, createViewModelProvider());
      return instance;
    }

    /**
     * Like DriftOff, this injector sets only the seven shared host and page fields.
     */
    private LandingWorkLifeSeparationActivity injectLandingWorkLifeSeparation(
        LandingWorkLifeSeparationActivity instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Sets analytics, the value from di.AppConfigProvider and an experiments manager. Register
     * sets the same three kinds of field.
     */
    private Login injectLogin(Login instance) {
      LoginFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LoginFieldInjector.injectAppConfig(instance, di.AppConfigProvider.provide());
      LoginFieldInjector.injectExperimentsManager(instance, createLocalRepo());
      return instance;
    }

    /**
     * The widest activity injector, with ten fields. Firestore is handed over twice, through
     * injectFirestore and injectDb, each with its own di.FirebaseFirestoreProvider.provide() call.
     * The FCM token manager comes from createWorkManagerProvider() and the SessionModel from
     * createActivityViewModelProvider().
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivityFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      MainActivityFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      MainActivityFieldInjector.injectFirestore(instance, di.FirebaseFirestoreProvider.provide());
      MainActivityFieldInjector.injectRemoteConfig(instance, createStoreProvider());
      MainActivityFieldInjector.injectFcmTokenManager(instance, createWorkManagerProvider());
      MainActivityFieldInjector.injectDb(instance, di.FirebaseFirestoreProvider.provide());
      MainActivityFieldInjector.injectPreferences(instance, getSharedPreferences());
      MainActivityFieldInjector.injectSubscriptionManager(instance, createSubscriptionRepo());
      MainActivityFieldInjector.injectSessionModel(instance, createActivityViewModelProvider());
      MainActivityFieldInjector.injectAppConfig(instance, di.AppConfigProvider.provide());
      return instance;
    }

    /**
     * The helper field gets a ZalverixRemoteConfig and the config field gets a ProfileManager,
     * despite their field names.
     */
    private NewNoteExperience injectNewNoteExperience2(NewNoteExperience instance) {
      // The repository field gets a new AnalyticsManager. The remaining fields come from this
      // component's factory methods and the di providers.
      NewNoteExperienceMembersInjector.injectRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      NewNoteExperienceMembersInjector.injectHelper(instance, createStoreProvider());
      NewNoteExperienceMembersInjector.injectPreferences(instance, getSharedPreferences());
      NewNoteExperienceMembersInjector.injectConfig(instance, createNetworkProvider());
      NewNoteExperienceMembersInjector.injectFirestore(instance, di.FirebaseFirestoreProvider.provide());
      NewNoteExperienceMembersInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      return instance;
    }

    /**
     * Sets analytics, an experiments manager over its own ZalverixRemoteConfig, and the app
     * config.
     */
    private Register injectRegister(Register instance) {
      RegisterFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      RegisterFieldInjector.injectExperimentsManager(instance, createLocalRepo());
      RegisterFieldInjector.injectAppConfig(instance, di.AppConfigProvider.provide());
      return instance;
    }

    /**
     * Sets only the two host fields. Unlike the other landing screens, it receives none of the
     * page fields.
     */
    private AudioLandingActivity injectAudioLandingActivity(AudioLandingActivity instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      return instance;
    }

    /**
     * Sets analytics, auth and a SubscriptionManager built by createSubscriptionRepo().
     */
    private SubscriptionInformation injectSubscriptionInformation(
        SubscriptionInformation instance) {
      SubscriptionInformationFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      SubscriptionInformationFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      SubscriptionInformationFieldInjector.injectSubscriptionManager(instance, createSubscriptionRepo());
      return instance;
    }

    /**
     * Sets the host fields and then the five page fields, which is the common base used by every
     * landing injector above.
     */
    private CommonLandingActivity injectCommonLandingActivity(CommonLandingActivity instance) {
      LandingHostFieldSetter.setHostRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      LandingHostFieldSetter.setHostService(instance, di.AudioLandingProvider.provide());
      LandingPageFieldSetter.setAuth(instance, di.FirebaseAuthProvider.provide());
      LandingPageFieldSetter.setFirestore(instance, di.FirebaseFirestoreProvider.provide());
      LandingPageFieldSetter.setUserRepository(instance, getFavouritesManager());
      LandingPageFieldSetter.setSessionRepository(instance, createLocalRepo());
      LandingPageFieldSetter.setPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Sets four fields. The subscription manager and the experiments manager are each assembled
     * here for this instance.
     */
    private UnlockAllContent injectUnlockAllContent(UnlockAllContent instance) {
      UnlockAllContentFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      UnlockAllContentFieldInjector.injectExperimentsManager(instance, createLocalRepo());
      UnlockAllContentFieldInjector.injectSubscriptionManager(instance, createSubscriptionRepo());
      UnlockAllContentFieldInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Sets nine fields. BadgeManager2 comes from createDataStoreProvider and BadgeManager from
     * createSessionProvider despite those method names, and both are built from Firestore and then
     * auth. Firebase analytics comes from getAnalytics(), separate from the AnalyticsManager.
     */
    private CppCommonSessionActivity injectCppCommonSessionActivity(
        CppCommonSessionActivity instance) {
      CppSessionActivityFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      CppSessionActivityFieldInjector.injectAudioLanding(instance, di.AudioLandingProvider.provide());
      CppSessionActivityFieldInjector.injectFirebaseAnalytics(instance, getAnalytics());
      CppSessionActivityFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      CppSessionActivityFieldInjector.injectFirestore(instance, di.FirebaseFirestoreProvider.provide());
      CppSessionActivityFieldInjector.injectBadgeManager2(instance, createDataStoreProvider());
      CppSessionActivityFieldInjector.injectBadgeManager(instance, createSessionProvider());
      CppSessionActivityFieldInjector.injectRemoteConfig(instance, createStoreProvider());
      CppSessionActivityFieldInjector.injectSessionModel(instance, createActivityViewModelProvider());
      return instance;
    }

    /**
     * Same nine fields as CppCommonSessionActivity, in the same order, followed by preferences
     * through the demo activity's own injector.
     */
    private CppDemoExperienceActivity injectCppDemoExperienceActivity(
        CppDemoExperienceActivity instance) {
      CppSessionActivityFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      CppSessionActivityFieldInjector.injectAudioLanding(instance, di.AudioLandingProvider.provide());
      CppSessionActivityFieldInjector.injectFirebaseAnalytics(instance, getAnalytics());
      CppSessionActivityFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      CppSessionActivityFieldInjector.injectFirestore(instance, di.FirebaseFirestoreProvider.provide());
      CppSessionActivityFieldInjector.injectBadgeManager2(instance, createDataStoreProvider());
      CppSessionActivityFieldInjector.injectBadgeManager(instance, createSessionProvider());
      CppSessionActivityFieldInjector.injectRemoteConfig(instance, createStoreProvider());
      CppSessionActivityFieldInjector.injectSessionModel(instance, createActivityViewModelProvider());
      CppDemoExperienceActivityFieldInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Sets a single field, a BadgeManager from createSessionProvider().
     */
    private DevOptionsActivity injectDevOptionsActivity(DevOptionsActivity instance) {
      DevOptionsActivityFieldInjector.injectBadgeManager(instance, createSessionProvider());
      return instance;
    }

    /**
     * Sets a single field, a new AnalyticsManager.
     */
    private EpilepsyPopUp injectEpilepsyPopUp(EpilepsyPopUp instance) {
      EpilepsyPopUpFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Sets only preferences, resolved from the application context.
     */
    private GuestExperienceSlider injectGuestExperienceSlider(GuestExperienceSlider instance) {
      GuestExperienceSliderFieldInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Unlike A2 and A3, only the Dependency field is set here, with a new AnalyticsManager.
     */
    private InstructionsA1 injectInstructionsA1(InstructionsA1 instance) {
      InstructionsA1FieldInjector.injectDependency(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Sets only preferences.
     */
    private LennonInterestCapture injectLennonInterestCapture(LennonInterestCapture instance) {
      LennonInterestCaptureFieldInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Sets only preferences.
     */
    private LennonIntroduction injectLennonIntroduction(LennonIntroduction instance) {
      LennonIntroductionFieldInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }

    /**
     * Sets a single analytics field with a new AnalyticsManager.
     */
    private LennonPopCredits injectLennonPopCredits(LennonPopCredits instance) {
      LennonPopCreditsFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * The Dependency field receives a new AnalyticsManager.
     */
    private LennonPopLearnMore injectLennonPopLearnMore(LennonPopLearnMore instance) {
      LennonPopLearnMoreFieldInjector.injectDependency(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Sets a single analytics field.
     */
    private NewBadge injectNewBadge(NewBadge instance) {
      NewBadgeFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * The repository field receives an AnalyticsManager built by createRepo().
     */
    private NewNote injectNewNote2(NewNote instance) {
      NewNoteMembersInjector.injectRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Despite the setter's name, the repository field receives a SessionModel from
     * createActivityViewModelProvider().
     */
    private NutopiaPointsIntroduction injectNutopiaPointsIntroduction2(
        NutopiaPointsIntroduction instance) {
      NutopiaPointsIntroductionMembersInjector.injectRepository(instance, createActivityViewModelProvider());
      return instance;
    }

    /**
     * Sets a single analytics field.
     */
    private PopForgottenPassword injectPopForgottenPassword(PopForgottenPassword instance) {
      PopForgottenPasswordFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Sets a single analytics field.
     */
    private PopZalverixGuideLearnMore injectPopZalverixGuideLearnMore(
        PopZalverixGuideLearnMore instance) {
      PopZalverixGuideLearnMoreFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Sets a single analytics field.
     */
    private PopSetupStreak injectPopSetupStreak(PopSetupStreak instance) {
      PopSetupStreakFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * The repository field receives an AnalyticsManager.
     */
    private PopWindowJournalNotRead injectPopWindowJournalNotRead2(
        PopWindowJournalNotRead instance) {
      PopWindowJournalNotReadMembersInjector.injectRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Sets a single analytics field.
     */
    private PopWindowShareApp injectPopWindowShareApp(PopWindowShareApp instance) {
      PopWindowShareAppFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Sets a single analytics field.
     */
    private Settings injectSettings(Settings instance) {
      SettingsFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Sets a single analytics field.
     */
    private WebPageView injectWebPageView(WebPageView instance) {
      WebPageViewFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Repeats the singleton's Firebase analytics lookup, going through getAppModule for the
     * context.
     */
    private FirebaseAnalytics getAnalytics() {
      return di.FirebaseAnalyticsProvider.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponent.SingletonComponentImpl.getAppModule(singletonCImpl)));
    }

    /**
     * Builds an FcmTokenManager from five arguments in order: Firestore, the value from
     * di.MessagingProvider, preferences, the value from di.AdjustManagerProvider and the
     * application context.
     */
    private FcmTokenManager createWorkManagerProvider() {
      return di.FcmTokenManagerProvider.provide(di.FirebaseFirestoreProvider.provide(), di.MessagingProvider.provide(), getSharedPreferences(), di.AdjustManagerProvider.provide(), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponent.SingletonComponentImpl.getAppModule(singletonCImpl)));
    }

    /**
     * Despite the name, returns a BadgeManager2 built from Firestore and auth.
     */
    private BadgeManager2 createDataStoreProvider() {
      return di.BadgeManager2Provider.provide(di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide());
    }

    /**
     * Despite the name, returns a BadgeManager built from Firestore and auth.
     */
    private BadgeManager createSessionProvider() {
      return di.BadgeManagerProvider.provide(di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide());
    }

    /**
     * Despite the name, builds a SessionCatalog with new, so every caller gets its own object.
     */
    private SessionCatalog createViewModelProvider() {
      return new SessionCatalog(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponent.SingletonComponentImpl.getAppModule(singletonCImpl)));
    }

    /**
     * Each ExperimentsManager is built on a fresh ZalverixRemoteConfig from createStoreProvider().
     * Two screens never receive the same ExperimentsManager object from here.
     */
    private ExperimentsManager createLocalRepo() {
      return di.ExperimentsManagerProvider.provide(createStoreProvider());
    }

    /**
     * Builds a FavouritesManager from Firestore and auth. Every landing injector sets its
     * user-repository field from this method.
     */
    private FavouritesManager getFavouritesManager() {
      return di.FavouritesManagerProvider.provide(di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide());
    }

    /**
     * Resolves preferences from the application context through the singleton's module on every
     * call.
     */
    private SharedPreferences getSharedPreferences() {
      return di.SharedPreferencesProvider.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponent.SingletonComponentImpl.getAppModule(singletonCImpl)));
    }

    /**
     * Builds a SessionStore over a ZalverixRemoteConfig from createStoreProvider(). Only the
     * DeepExploration injector calls it.
     */
    private SessionStore createStoreRepo() {
      return di.SessionStoreProvider.provide(createStoreProvider());
    }

    /**
     * Returns a new SessionModel whose SessionCatalog is also new, followed by auth, Firestore and
     * preferences.
     */
    private SessionModel createActivityViewModelProvider() {
      return new SessionModel(createViewModelProvider(), di.FirebaseAuthProvider.provide(), di.FirebaseFirestoreProvider.provide(), getSharedPreferences());
    }

    /**
     * Despite the name, returns a ProfileManager built from Firestore and auth.
     */
    private ProfileManager createNetworkProvider() {
      return di.ProfileManagerProvider.provide(di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide());
    }

    /**
     * Builds a ZalverixRemoteConfig over the value from di.FirebaseRemoteConfigProvider.
     * createLocalRepo and createStoreRepo both start here.
     */
    private ZalverixRemoteConfig createStoreProvider() {
      return di.ZalverixRemoteConfigProvider.provide(di.FirebaseRemoteConfigProvider.provide());
    }

    /**
     * Argument order is Firestore, auth, Crashlytics, preferences. Every injector that sets a
     * subscription-manager field calls this method.
     */
    private SubscriptionManager createSubscriptionRepo() {
      return di.SubscriptionManagerProvider.provide(di.FirebaseFirestoreProvider.provide(), di.FirebaseAuthProvider.provide(), di.CrashlyticsProvider.provide(), getSharedPreferences());
    }

    /**
     * These static accessors let FragmentCImpl and ViewCImpl reuse this component's factory
     * methods. Each call runs the factory again, so wherever the factory uses new, a fragment gets
     * objects distinct from those given to its host activity.
     */
    static BadgeManager badgeManagerOf(AppComponent.ActivityCImpl activityCImpl) {
      return activityCImpl.createSessionProvider();
    }

    static ExperimentsManager experimentsManagerOf(AppComponent.ActivityCImpl activityCImpl) {
      return activityCImpl.createLocalRepo();
    }

    static FcmTokenManager fcmTokenManagerOf(AppComponent.ActivityCImpl activityCImpl) {
      return activityCImpl.createWorkManagerProvider();
    }

    static ZalverixRemoteConfig remoteConfigOf(AppComponent.ActivityCImpl activityCImpl) {
      return activityCImpl.createStoreProvider();
    }

    static SessionCatalog sessionCatalogOf(AppComponent.ActivityCImpl activityCImpl) {
      return activityCImpl.createViewModelProvider();
    }

    static SessionModel sessionModelOf(AppComponent.ActivityCImpl activityCImpl) {
      return activityCImpl.createActivityViewModelProvider();
    }

    static SharedPreferences sharedPreferencesOf(AppComponent.ActivityCImpl activityCImpl) {
      return activityCImpl.getSharedPreferences();
    }

    static BadgeManager2 badgeManager2Of(AppComponent.ActivityCImpl activityCImpl) {
      return activityCImpl.createDataStoreProvider();
    }
  }

  /**
   * Per-fragment component covering three fragment types. It holds its three ancestors and takes
   * most non-analytics objects from the activity component's accessors.
   */
  private static final class FragmentCImpl extends FragmentComponent {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    private final AppComponent.ActivityCImpl activityCImpl;

    /**
     * Self-reference passed to ViewWithFragmentCBuilder as the view's fragment parent.
     */
    private final AppComponent.FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl,
        AppComponent.ActivityCImpl activityCImpl, androidx.fragment.app.Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void inject(HomeFragment arg0) {
      injectHomeFragment(arg0);
    }

    @Override
    public void inject(JournalFragment arg0) {
      injectJournalFragment2(arg0);
    }

    @Override
    public void inject(OtherFragment arg0) {
      injectOtherFragment(arg0);
    }

    @Override
    public ViewWithFragmentComponentBuilder getViewWithFragmentComponentBuilder() {
      // Returns a new builder on each call, carrying every ancestor so views inside this fragment
      // can be linked to the whole chain.
      return new AppComponent.ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getViewModelFactories() {
      // Delegates to the activity component, which builds a new ViewModelCBuilder on each call.
      return activityCImpl.getViewModelFactories();
    }

    /**
     * Sets ten fields, six of them through the activity component's accessors. HomeFragment's
     * SessionCatalog and SessionModel are therefore new objects, not the ones the host activity
     * received.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      HomeFragmentFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      HomeFragmentFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      HomeFragmentFieldInjector.injectFirestore(instance, di.FirebaseFirestoreProvider.provide());
      HomeFragmentFieldInjector.injectRemoteConfig(instance, ActivityCImpl.remoteConfigOf(activityCImpl));
      HomeFragmentFieldInjector.injectExperimentsManager(instance, ActivityCImpl.experimentsManagerOf(activityCImpl));
      HomeFragmentFieldInjector.injectBadgeManager(instance, ActivityCImpl.badgeManagerOf(activityCImpl));
      HomeFragmentFieldInjector.injectBadgeManager2(instance, ActivityCImpl.badgeManager2Of(activityCImpl));
      HomeFragmentFieldInjector.injectAudioLanding(instance, di.AudioLandingProvider.provide());
      HomeFragmentFieldInjector.injectSessionCatalog(instance, ActivityCImpl.sessionCatalogOf(activityCImpl));
      HomeFragmentFieldInjector.injectSessionModel(instance, ActivityCImpl.sessionModelOf(activityCImpl));
      return instance;
    }

    /**
     * Sets a single field, the repository, with a new AnalyticsManager.
     */
    private JournalFragment injectJournalFragment2(JournalFragment instance) {
      JournalFragmentMembersInjector.injectRepository(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      return instance;
    }

    /**
     * Sets six fields. Preferences, the FCM token manager and the remote config come from the
     * activity component's factories. Firestore and auth come directly from the di providers.
     */
    private OtherFragment injectOtherFragment(OtherFragment instance) {
      OtherFragmentFieldInjector.injectAnalytics(instance, AppComponent.SingletonComponentImpl.getPrimaryRepo(singletonCImpl));
      OtherFragmentFieldInjector.injectPreferences(instance, ActivityCImpl.sharedPreferencesOf(activityCImpl));
      OtherFragmentFieldInjector.injectFcmTokenManager(instance, ActivityCImpl.fcmTokenManagerOf(activityCImpl));
      OtherFragmentFieldInjector.injectRemoteConfig(instance, ActivityCImpl.remoteConfigOf(activityCImpl));
      OtherFragmentFieldInjector.injectFirestore(instance, di.FirebaseFirestoreProvider.provide());
      OtherFragmentFieldInjector.injectAuth(instance, di.FirebaseAuthProvider.provide());
      return instance;
    }
  }

  /**
   * Declares no inject overloads or getters. It only records its four ancestors and the view.
   */
  private static final class ViewWithFragmentCImpl extends ViewWithFragmentComponent {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    private final AppComponent.ActivityCImpl activityCImpl;

    private final AppComponent.FragmentCImpl fragmentCImpl;

    private final AppComponent.ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl,
        AppComponent.ActivityCImpl activityCImpl, AppComponent.FragmentCImpl fragmentCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * View component attached directly to an activity. It injects only JohnLennonGridView.
   */
  private static final class ViewCImpl extends ViewComponent {
    private final AppComponent.SingletonComponentImpl singletonCImpl;

    private final AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl;

    private final AppComponent.ActivityCImpl activityCImpl;

    private final AppComponent.ViewCImpl viewCImpl = this;

    private ViewCImpl(AppComponent.SingletonComponentImpl singletonCImpl,
        AppComponent.ActivityRetainedComponentImpl activityRetainedCImpl,
        AppComponent.ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Sets no fields. SessionSuggestionView receives nothing from this component.
     */
    @Override
    public void inject(SessionSuggestionView sessionSuggestionView) {
    }

    @Override
    public void inject(JohnLennonGridView arg0) {
      injectJohnLennonGridView(arg0);
    }

    /**
     * Preferences come through the activity component's accessor, which resolves them from the
     * application context on each call.
     */
    private JohnLennonGridView injectJohnLennonGridView(JohnLennonGridView instance) {
      JohnLennonGridViewFieldInjector.injectPreferences(instance, ActivityCImpl.sharedPreferencesOf(activityCImpl));
      return instance;
    }
  }
}
