/*
 * Builds the home screen: four category rows and a favourites row of sessions filtered from a
 * session catalog, tiles that open session pop-up screens, an AI guide widget, a mind-games tile
 * and a four-step welcome journey. onCreate reads the signed-in user and shared preferences,
 * starts observing premium LiveData and creates the shared view pool. onCreateView then binds the
 * views and wires the click handlers, and initSessionTitles must run before setupSessionLists,
 * which builds the adapters and starts the Firestore favourites listener. Premium status, demo
 * completion (also stored in preferences) and hasEnoughSessions are fields shared by click
 * handlers and async callbacks, so each click reads their values at click time. A total session
 * count decides between the welcome journey and the suggestion card, and onStart rechecks the demo
 * badge and may start a Play in-app review.
 */
package com.zalverix.zalverix.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.zalverix.zalverix.Zalverix;
import com.zalverix.zalverix.chatgpt.OpenAIWelcomeActivity;
import com.zalverix.zalverix.home.dialogs.PopDoDemo;
import com.zalverix.zalverix.home.dialogs.PopGuidedSessions;
import com.zalverix.zalverix.home.dialogs.PopInstructionalSessions;
import com.zalverix.zalverix.home.dialogs.PopOpenSessions;
import com.zalverix.zalverix.home.dialogs.PopSleepSessions;
import com.zalverix.zalverix.home.viewmodels.SessionSuggestionViewModel;
import com.zalverix.zalverix.landing.LandingDeepExploration;
import com.zalverix.zalverix.landing.LandingDemoExperience;
import com.zalverix.zalverix.landing.LandingJohnLennon;
import com.zalverix.zalverix.landing.LandingReleasingCreativity;
import com.zalverix.zalverix.landing.LandingSleepReflection;
import com.zalverix.zalverix.sessions.SessionStore;
import com.zalverix.zalverix.subscription.UnlockAllContent;
import com.zalverix.lumenateaa.R;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import app.analytics.AnalyticsManager;
import app.analytics.BadgeManager;
import app.analytics.BadgeManager2;
import app.analytics.ExperimentsManager;
import app.analytics.InAppReviewManager;
import app.analytics.ZalverixRemoteConfig;
import app.audio.AudioDownloadUtil;
import app.databinding.FragmentHomeBinding;
import app.databinding.WelcomeJourneyBinding;
import app.home.adapters.HomeSessionAdapter;
import app.launch.SessionCatalog;
import app.launch.SessionModel;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import timber.log.Timber;

public class HomeFragment extends HomeBaseFragment {
    /**
     * Set in onCreateView; the methods that read or change the layout go through it and need the
     * view to be inflated first.
     */
    private FragmentHomeBinding binding;
    private SparkButton sparkButton;
    private static final String TAG = "HomeFragment";
    /**
     * Container for the AI guide widget. onCreateView hides it, and only updateAiFeatures for
     * VARIANTA or the Undo action of the hide snackbar shows it again.
     */
    private ConstraintLayout aiFeaturesLayout;

    @Inject
    AnalyticsManager analyticsManager;

    @Inject
    FirebaseFirestore firestore;

    @Inject
    ZalverixRemoteConfig userState;

    @Inject
    ExperimentsManager aiExperiment;

    /**
     * Only isBadgeComplete("demo_experience") is called on it, and its async callback feeds
     * updateDemoCompleted.
     */
    @Inject
    BadgeManager remoteConfig;

    /**
     * Supplies the total session count through withTotalSessions; that result decides between the
     * welcome journey and the suggestion card.
     */
    @Inject
    BadgeManager2 sessionCounter;

    /**
     * Passed to every HomeSessionAdapter; not called directly here.
     */
    @Inject
    AudioDownloadUtil sessionTracker;

    @Inject
    SessionCatalog sessionRepository;

    /**
     * Only checkLennonLinkOpened is called, from setupMindGames for non-premium users.
     */
    @Inject
    SessionModel mindGamesUnlock;

    /**
     * Count labels under each row. allSessionsLabel belongs to the favourites row and is shown or
     * hidden together with it.
     */
    private TextView creativeCountText, relaxCountText, sleepCountText, featuredCountText, allSessionsLabel;
    private HomeSessionAdapter creativeAdapter, relaxAdapter, sleepAdapter, featuredAdapter, allAdapter;
    /**
     * One pool shared by all five rows, so view holders of the same type can be reused across
     * rows. It is created in onCreate so it exists before setupRecyclerView runs.
     */
    private RecyclerView.RecycledViewPool sharedViewPool;
    private String argument1;
    private String argument2;
    /**
     * Points at Users/{uid}/Favourites, and is built only when userId is known at the time
     * setupSessionLists runs.
     */
    private CollectionReference favouritesCollection;
    /**
     * The catalog list. filterSessions picks references out of it, and observeFavourites sets the
     * favourite flag on these same objects before resubmitting the rows.
     */
    private List<SessionCatalog.Session> sessions;

    /**
     * Titles that define each row; a row's order follows the iteration order of its set.
     */
    private Set<String> creativeSessionTitles;
    private Set<String> relaxSessionTitles;
    private Set<String> sleepSessionTitles;
    private Set<String> featuredSessionTitles;
    /**
     * Firebase uid of the signed-in user, or null when no user is signed in; set in onCreate and
     * refreshed in onResume.
     */
    private String userId;

    /**
     * Starts true, then is overwritten from Zalverix.isPremium in onCreateView and onResume and by
     * the premium LiveData observer.
     */
    private boolean isPremium = true;
    private SessionSuggestionViewModel suggestionViewModel;
    private SharedPreferences prefs;
    /**
     * Starts true until the demo_experience badge callback arrives. Click handlers read it at
     * click time, so a click before the callback treats the demo as done.
     */
    private boolean demoCompleted = true;
    /**
     * Starts true; onSessionCountLoaded sets it to whether the total is at least four.
     */
    private boolean hasEnoughSessions = true;

    /**
     * Injected, then replaced in onCreate by a new SessionStore built from userState; the adapters
     * receive the replacement.
     */
    @Inject
    SessionStore sessionStore;

    @Inject
    FirebaseAuth auth;

    private ImageView guidedTile;
    private ImageView instructionalTile;
    private ImageView openTile;
    private ImageView sleepTile;
    /**
     * AI guide entry image; its drawable follows premium status, locked or open.
     */
    private ImageView guideFrame;
    private ImageView mindGamesTile;
    private ImageView hideFeatureButton;
    private TextView  aiFeaturesLabel;



    /**
     * Preference key that mirrors demoCompleted. setupSessionLists reads it back as the adapters'
     * starting demo state.
     */
    private String demoCompletedKey = "isDemoCompleted";

    public HomeFragment() {}

    /**
     * Shows the suggestion card and hides the spark button. ViewModelProvider(this) keeps one
     * SessionSuggestionViewModel per fragment, so repeated calls from the count callbacks or
     * updateWelcomeJourney reuse the same model; it is bound with the view's lifecycle owner
     * rather than the fragment's.
     */
    private void showSessionSuggestions() {
        // Get the ViewModel
        suggestionViewModel = new ViewModelProvider(this).get(SessionSuggestionViewModel.class);
        binding.sessionSuggestionView.bind(suggestionViewModel, getViewLifecycleOwner());
        sparkButton.setVisibility(View.GONE);
    }

    /**
     * Builds the title sets that drive filterSessions. LinkedHashSet keeps the listing order and
     * drops repeats, so a title listed twice in the creative set appears once, at its first
     * position. The featured set is a HashSet, so its row order follows hash iteration rather than
     * the listing. This must run before setupSessionLists, which iterates these sets.
     */
    private void initSessionTitles() {
        creativeSessionTitles = new LinkedHashSet<>(Arrays.asList(getString(R.string.session_releasingcreativity_title),
                getString(R.string.session_loving_kindness_title),
                getString(R.string.session_work_life_separation_title),
                getString(R.string.session_gratitude_title),
                getString(R.string.session_poetry_title),
                getString(R.string.session_negativethoughts_title),
                getString(R.string.session_achieving_goals_title),
                getString(R.string.session_negativethoughts_title),
                getString(R.string.session_achieving_goals_title),
                getString(R.string.session_anewday_title),
                getString(R.string.session_truecontentment_title),
                getString(R.string.session_admirabletraits_title),
                getString(R.string.session_timeallocation_title)
        ));
        relaxSessionTitles = new LinkedHashSet<>(Arrays.asList(getString(R.string.session_deepexploration_title),
                getString(R.string.session_sensory_awareness_title),
                getString(R.string.session_blissful_calm_title),
                getString(R.string.session_euphoric_relese_title),
                getString(R.string.session_relaxedexploration_title),
                getString(R.string.session_intenseexploration_title),
                getString(R.string.session_breathe_title),
                getString(R.string.session_meditativeexploration_title),
                getString(R.string.session_cyos_title),
                getString(R.string.session_tranquil_title),
                getString(R.string.session_classical_title),
                getString(R.string.session_emotional_exploration_vitality_title),
                getString(R.string.session_emotional_exploration_bittersweet_title),
                getString(R.string.session_emotional_exploration_stillness_title),
                getString(R.string.session_emotional_exploration_tension_title)


                ));
        Timber.tag(TAG).d("Initial relaxSessions: %s", relaxSessionTitles.toString());

        sleepSessionTitles = new LinkedHashSet<>(Arrays.asList(getString(R.string.session_sleep_reflection_title),
                getString(R.string.session_sleep_body_scan_title),
                getString(R.string.session_breathing_into_sleep_title),
                getString(R.string.session_driftoff_title),
                getString(R.string.session_befriendingsleep_title),
                getString(R.string.session_cyos_sleep_title)
        ));

        featuredSessionTitles = new HashSet<>(Arrays.asList(getString(R.string.session_discover_zalverix_title),
                getString(R.string.session_instructional_series_title)
        ));
    }

    /**
     * Creates the five adapters and attaches them to their rows. Each adapter gets a snapshot of
     * isPremium and the demo flag, and later premium changes reach it through
     * setSubscriptionStatus in the onCreate observer. The favourites adapter starts empty and is
     * filled only once the Firestore listener delivers a snapshot.
     */
    private void setupSessionLists() {
        sessions = sessionRepository.getSessions();

        Timber.tag(TAG).d("Is demo completed");
        Timber.tag(TAG).d(String.valueOf(demoCompleted));

        // Reads the last value stored by updateDemoCompleted, or true when none was stored. The
        // badge callback started earlier in onCreateView may not have returned yet.
        boolean isDemoCompleted = prefs.getBoolean(demoCompletedKey, true);

        creativeAdapter = new HomeSessionAdapter(auth, firestore, filterSessions(creativeSessionTitles, sessions), getContext(), analyticsManager, sessionTracker, isPremium, isDemoCompleted, sessionStore);
        relaxAdapter = new HomeSessionAdapter(auth, firestore, filterSessions(relaxSessionTitles, sessions), getContext(), analyticsManager, sessionTracker, isPremium, isDemoCompleted, sessionStore);

        Timber.tag(TAG).d("Filtered relaxSession%s", relaxSessionTitles.toString());

        sleepAdapter = new HomeSessionAdapter(auth, firestore, filterSessions(sleepSessionTitles, sessions), getContext(), analyticsManager, sessionTracker, isPremium, isDemoCompleted, sessionStore);
        featuredAdapter = new HomeSessionAdapter(auth, firestore, filterSessions(featuredSessionTitles, sessions), getContext(), analyticsManager, sessionTracker, isPremium, isDemoCompleted, sessionStore);
        allAdapter = new HomeSessionAdapter(auth, firestore, new ArrayList<>(), getContext(), analyticsManager, sessionTracker, isPremium, isDemoCompleted, sessionStore);

        setupRecyclerView(binding.exploreRecyclerView, creativeAdapter);
        setupRecyclerView(binding.relaxRecyclerView, relaxAdapter);
        setupRecyclerView(binding.sleepRecyclerView, sleepAdapter);
        setupRecyclerView(binding.instructionalRecyclerView, featuredAdapter);
        setupRecyclerView(binding.favouriteRecyclerView, allAdapter);

        // Counts are set once here from the initial filtered lists. Later favourite snapshots
        // resubmit the lists but refresh only the favourites count label.
        showSessionCount(creativeAdapter.getItemCount(), creativeCountText);
        showSessionCount(relaxAdapter.getItemCount(), relaxCountText);
        showSessionCount(sleepAdapter.getItemCount(), sleepCountText);
        showSessionCount(featuredAdapter.getItemCount(), featuredCountText);

        // With no signed-in user the favourites listener is never attached, so allAdapter stays
        // empty. updateFeatureVisibility is also never called, so the favourites row keeps the
        // visibility its layout gives it.
        if (userId != null) {
            favouritesCollection = firestore.collection("Users").document(userId).collection("Favourites");
            observeFavourites();
        }
    }

    /**
     * Rows scroll horizontally, are not reversed and share the one view pool. Nested scrolling is
     * turned off so these rows take no part in the enclosing container's nested scroll handling.
     */
    private void setupRecyclerView(RecyclerView recyclerView, HomeSessionAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setRecycledViewPool(sharedViewPool);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Premium users get the open tile at once. Others depend on an async check of whether the
     * Lennon link was opened, so until that callback runs the tile keeps the drawable and click
     * behaviour its layout gives it.
     */
    private void setupMindGames() {
        if (isPremium) {
            setOpenMindGamesTile();
        }
        else {
            mindGamesUnlock.checkLennonLinkOpened(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean opened) {
                    if (opened) {
                        Timber.tag(TAG).d("unlocked mind games");
                        setOpenMindGamesTile();
                    }
                    else {
                        Timber.tag(TAG).d("locked mind games");
                        setLockedMindGamesTile();
                    }
                    return Unit.INSTANCE;
                }
            });

        }

    }

    /**
     * Gives the tile image, its title and its description the same click behaviour. The isPremium
     * argument is captured when the listener is set, so a later premium change reaches these tiles
     * only when updateWelcomeJourney binds them again.
     */
    private void bindTileClick(ImageView imageView, TextView titleTextView, TextView descriptionTextView, Class<?> nextActivity, boolean shouldCapturePreference, boolean requiresSubscription, boolean isPremium) {
        setTileClickListener(imageView, nextActivity, shouldCapturePreference, requiresSubscription, isPremium);
        setTileClickListener(descriptionTextView, nextActivity, shouldCapturePreference, requiresSubscription, isPremium);
        setTileClickListener(titleTextView, nextActivity, shouldCapturePreference, requiresSubscription, isPremium);
    }

    private void setTileClickListener(View view, Class<?> nextActivity, boolean shouldCapturePreference, boolean requiresSubscription, boolean isPremium) {
        view.setOnClickListener(v -> openSessionOrUpsell(requiresSubscription, isPremium, shouldCapturePreference, nextActivity, v));
    }

    /**
     * Chooses the destination in priority order: the subscription gate first, then tiles that skip
     * the demo check, then the demo check itself. For example, the fourth welcome tile
     * (requiresSubscription true) opens UnlockAllContent, tagged as started from home, for a
     * non-premium user. The first tile (shouldCapturePreference false) goes straight to its
     * activity, and the second tile opens PopDoDemo before the demo is done. demoCompleted is read
     * at click time, not bind time.
     */
    private void openSessionOrUpsell(boolean requiresSubscription, boolean isPremium, boolean shouldCapturePreference, Class<?> nextActivity, View v) {
        Intent intent;
        if (requiresSubscription && !isPremium) {
            intent = new Intent(getActivity(), UnlockAllContent.class);
            intent.putExtra("STARTED_FROM_KEY", UnlockAllContent.StartedFrom.STARTED_FROM_HOME_SCREEN.getValue());
        }
        else if (!shouldCapturePreference) {
            intent = new Intent(getActivity(), nextActivity);
        }
        else if (demoCompleted) {
                intent = new Intent(getActivity(), nextActivity);
        }
        else {
            intent = new Intent(getActivity(), PopDoDemo.class);
        }
        startActivity(intent);
    }

    /**
     * Keeps the rows in step with Users/{uid}/Favourites. Each snapshot rebuilds the full set of
     * favourite titles and marks every catalog session by its favourite key. It then resubmits all
     * five rows so their favourite state redraws.
     */
    private void observeFavourites() {
        favouritesCollection.addSnapshotListener((value, error) -> {
            // On error nothing is resubmitted, so the rows keep their last submitted lists.
            if (error != null) {
                Timber.tag(TAG).e("Listen failed");
                return;
            }

            Set<String> favouriteTitles = new HashSet<>();
            for (QueryDocumentSnapshot document : value) {
                String title = document.getString("title");
                // Documents with no string title field are skipped.
                if (title != null) favouriteTitles.add(title);
            }

            for (SessionCatalog.Session session : sessions) {
                session.setFavourite(favouriteTitles.contains(session.getFavouriteKey()));
            }

            submitSessions(creativeAdapter, filterSessions(creativeSessionTitles, sessions));
            submitSessions(relaxAdapter, filterSessions(relaxSessionTitles, sessions));
            submitSessions(sleepAdapter, filterSessions(sleepSessionTitles, sessions));
            submitSessions(featuredAdapter, filterSessions(featuredSessionTitles, sessions));
            // The favourites row is filtered from a HashSet of titles, so its order follows hash
            // iteration, and a title that matches no catalog session is dropped. For example,
            // favourites {A, X} with only A in the catalog yields one item, and the label shows 1
            // with the singular word.
            submitSessions(allAdapter, filterSessions(favouriteTitles, sessions));
            // Must run after the favourites list is submitted, because it reads allAdapter's new
            // item count.
            updateFeatureVisibility();

            showSessionCount(allAdapter.getItemCount(), allSessionsLabel);
        });
    }

    // Favourites section is only shown to premium users who have at least one favourite
    private void updateFeatureVisibility() {
        View favouriteRecyclerView = binding.favouriteRecyclerView;
        View favouriteTitle = binding.favouritesText;
        if (isPremium && allAdapter.getItemCount() > 0) {
            favouriteRecyclerView.setVisibility(View.VISIBLE);
            favouriteTitle.setVisibility(View.VISIBLE);
            allSessionsLabel.setVisibility(View.VISIBLE);
        }
        else {
            favouriteRecyclerView.setVisibility(View.GONE);
            favouriteTitle.setVisibility(View.GONE);
            allSessionsLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at most one session per title, in the order the set is iterated. A session matches
     * by display title or favourite key, and the first match in allSessions wins; titles with no
     * match are skipped. For example, titles iterated as B then A over [A1, B1] give [B1, A1].
     */
    private List<SessionCatalog.Session> filterSessions(Set<String> titles, List<SessionCatalog.Session> allSessions) {
        List<SessionCatalog.Session> filteredList = new ArrayList<>();
        Timber.tag(TAG).d("Sessions for filtering: %s", titles);
        for (String title : titles) {
            for (SessionCatalog.Session session : allSessions) {
                if (session.getTitle().equals(title) || session.getFavouriteKey().equals(title)) {
                    filteredList.add(session);
                    break;
                }
            }
        }
        return filteredList;
    }

    private void submitSessions(HomeSessionAdapter adapter, List<SessionCatalog.Session> filteredList) {
        adapter.updateSessions(filteredList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }

        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser != null) {
            userId = currentUser.getUid();
        }

        // Same preferences file that updateWelcomeJourney opens again by name.
        prefs = requireContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        analyticsManager.logScreenView("home_fragment");

        // Replaces the injected instance before any adapter is created, so every adapter gets this
        // one.
        sessionStore = new SessionStore(userState);

        // Written with apply, so the value is visible in memory at once while the disk write
        // happens in the background.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("OpenAISessionActive", false);
        editor.apply();

        // Runs on each premium change while the fragment is started. The getView() check keeps it
        // from touching the adapters and guide frame before onCreateView has built them or after
        // the view is gone. It also reloads the session count, which draws the welcome journey
        // again with the new status.
        Observer<Boolean> observer = premium -> {
            isPremium = premium;
            if (getView() != null) {
                loadSessionCount();
                creativeAdapter.setSubscriptionStatus(isPremium);
                relaxAdapter.setSubscriptionStatus(isPremium);
                sleepAdapter.setSubscriptionStatus(isPremium);
                featuredAdapter.setSubscriptionStatus(isPremium);
                allAdapter.setSubscriptionStatus(isPremium);
                if (premium) {
                    setGuideFrame();
                }
                else {
                    setLockedGuideFrame();
                }
            }
        };

        // Observed with the fragment rather than the view lifecycle owner, so the registration
        // outlives a recreated view. LiveData delivers the current value once the fragment starts.
        Zalverix.premiumStatus.getLiveData().observe(this, observer);

        initViewPool();

    }

    private void setLockedGuideFrame() {
        guideFrame.setImageResource(R.drawable.zalverix_guide_frame_locked);
    }

    /**
     * Unlocked tile: once the demo is done a click opens LandingJohnLennon, and before that
     * PopDoDemo. It replaces any earlier click listener on the tile.
     */
    private void setOpenMindGamesTile() {
        mindGamesTile.setImageResource(R.drawable.mind_games_tile);

        mindGamesTile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){

                Intent intent;
                if (demoCompleted) {
                    intent = new Intent(getActivity(), LandingJohnLennon.class);
                }
                else {
                    intent = new Intent(getActivity(), PopDoDemo.class);
                }

                startActivity(intent);

            }
        });
    }

    /**
     * Locked tile: every click opens UnlockAllContent, without the home-screen start extra.
     */
    private void setLockedMindGamesTile() {
        mindGamesTile.setImageResource(R.drawable.mind_games_tile_locked);

        mindGamesTile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){

                Intent intent;
                intent = new Intent(getActivity(), UnlockAllContent.class);
                startActivity(intent);

            }
        });
    }

    private void setGuideFrame() {
        guideFrame.setImageResource(R.drawable.zalverix_guide_frame);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned root is what the fragment displays.
        binding = FragmentHomeBinding.inflate(inflater, container, false);

        // Async; the result lands in updateDemoCompleted, possibly after setupSessionLists has
        // already read the stored value.
        remoteConfig.isBadgeComplete("demo_experience", remoteValue -> updateDemoCompleted((boolean) remoteValue));

        // Starts the async count load, whose success callback draws the welcome journey.
        loadSessionCount();
        // Takes the static premium flag before the tiles and adapters are built, replacing the
        // field's default.
        isPremium = Zalverix.isPremium;

        binding.guidedExperiencesTitle.setText("Explore Your Mind");
        binding.openExplorationsTitle.setText("Relax and De-Stress");
        binding.sleepSessionsTitle.setText("Sleep Better");

        creativeCountText = binding.exploreYourMindSessionsCount;
        sleepCountText = binding.sleepSessionsAvailable;
        relaxCountText = binding.openExplorationsSessionsAvailable;

        featuredCountText = binding.instructionalSessionsAvailable;

        allSessionsLabel = binding.favouriteSessionsCount;
        sparkButton = binding.zalverixSpark;
        // The spark button only logs an analytics event on each toggle; the animation callbacks
        // are left empty.
        sparkButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView buttonView, boolean isChecked) {
                analyticsManager.logEasterEgg();
            }

            @Override
            public void onEventAnimationEnd(ImageView buttonView, boolean isChecked) {}

            @Override
            public void onEventAnimationStart(ImageView buttonView, boolean isChecked) {}
        });

        guidedTile = binding.guidedExperiencesPop;
        // Category tiles open their pop-up screens with no premium or demo check.
        guidedTile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){

                Intent intent;


                    intent = new Intent(getActivity(), PopGuidedSessions.class);

                startActivity(intent);

            }
        });

        openTile = binding.openExplorationsPopUp;
        openTile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){

                Intent intent;


                    intent = new Intent(getActivity(), PopOpenSessions.class);


                startActivity(intent);

            }
        });
        sleepTile = binding.sleepSessionsPopUp;
        sleepTile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){

                Intent intent;


                intent = new Intent(getActivity(), PopSleepSessions.class);


                startActivity(intent);

            }
        });
        instructionalTile = binding.instructionalSessionsPopUp;
        instructionalTile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){

                Intent intent;


                intent = new Intent(getActivity(), PopInstructionalSessions.class);


                startActivity(intent);

            }
        });

        aiFeaturesLayout = binding.zalverixGuideLayout;
        aiFeaturesLabel = binding.helpMeChooseText;
        hideFeatureButton = binding.zalverixGuideCloseButton;
        guideFrame = binding.zalverixGuideWidget;

        // Hidden by default; updateAiFeatures below may show them for the experiment variant.
        aiFeaturesLayout.setVisibility(View.GONE);
        aiFeaturesLabel.setVisibility(View.GONE);

        mindGamesTile = binding.johnLennonWidget;
        // mindGamesTile must be assigned before this call, which sets its image and click
        // listener.
        setupMindGames();

        // Opens the AI welcome screen with END_TO_END set once the demo is done, and PopDoDemo
        // before that.
        guideFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){

                Intent intent;
                if (demoCompleted) {
                    intent = new Intent(getActivity(), OpenAIWelcomeActivity.class);
                    intent.putExtra("END_TO_END", true);
                }
                else {
                    intent = new Intent(getActivity(), PopDoDemo.class);
                }

                startActivity(intent);

            }
        });

        // Hides the AI widget for this view only. Nothing is stored, so the next onCreateView runs
        // updateAiFeatures again and shows it for VARIANTA. Undo restores both views and dismisses
        // the snackbar.
        hideFeatureButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                aiFeaturesLayout.setVisibility(View.GONE);
                aiFeaturesLabel.setVisibility(View.GONE);

                // Create the Snackbar
                Snackbar snackbar = Snackbar.make(v,"Feature hidden, it will shown again next time you open the app", Snackbar.LENGTH_LONG);

                // Set an action for the Snackbar
                snackbar.setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-show the hidden layout and label
                        aiFeaturesLayout.setVisibility(View.VISIBLE);
                        aiFeaturesLabel.setVisibility(View.VISIBLE);

                        // Dismiss the Snackbar
                        snackbar.dismiss();
                    }
                });

                // Show the Snackbar
                snackbar.show();
            }
            });

        // The onCreate observer also sets this drawable, but only once a view exists, so it is set
        // here for the first render.
        if (isPremium) {
            setGuideFrame();
        }
        else {
            setLockedGuideFrame();
        }

        updateAiFeatures();

        // Order matters: the title sets must exist before setupSessionLists filters the catalog
        // with them.
        initSessionTitles();
        setupSessionLists();


        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // Refreshes userId and the static premium flag only. Adapters, tiles and the favourites
        // path are not rebuilt, so a userId first gained here does not attach the favourites
        // listener.
        super.onResume();
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser != null) {
            userId = currentUser.getUid();
        }

        // Check if subscription status has changed during the hibernation
        isPremium = Zalverix.isPremium;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rechecks the demo badge on every start, so coming back from the demo updates
        // demoCompleted and its stored copy.
        remoteConfig.isBadgeComplete("demo_experience", remoteValue -> updateDemoCompleted((boolean) remoteValue));
        checkInAppReviewDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns Unit to fit the Kotlin callback. It stores the value in memory for click handlers
     * and in preferences for the next run of setupSessionLists.
     */
    private Unit updateDemoCompleted(boolean value) {
        demoCompleted = value;
        prefs.edit().putBoolean(demoCompletedKey, value).apply();
        return Unit.INSTANCE;
    }

    /**
     * Success and failure both end in a home card: success through updateWelcomeJourney, failure
     * straight to the suggestion card.
     */
    private void loadSessionCount() {
        sessionCounter.withTotalSessions(
                totalSessions -> onSessionCountLoaded((long) totalSessions),
                () -> onSessionCountFailed()
        );
    }

    private Unit onSessionCountLoaded(long totalSessions) {
        // Four or more sessions skip the welcome journey: 3 gives false and 4 gives true.
        hasEnoughSessions = totalSessions >= 4L;
        updateWelcomeJourney();

        return Unit.INSTANCE;
    }

    private Unit onSessionCountFailed() {
        Timber.tag(TAG).e("onSessionsCountFailure");
        showSessionSuggestions();
        return Unit.INSTANCE;
    }

    private void initViewPool() {
        // Initialize the shared RecycledViewPool
        sharedViewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Uses the singular word only for exactly one; zero and larger counts take the plural. For
     * example, 2 becomes "2 " followed by the plural string, formatted with the device locale.
     */
    private void showSessionCount(Integer count, TextView textView) {
        String sessionText = (count == 1) ? getString(R.string.home_session_count_session) : getString(R.string.home_session_count_sessions);
        textView.setText(String.format(Locale.getDefault(), "%d %s", count, sessionText));
    }

    /**
     * Applies one alpha to a welcome tile's image, title, caption and tick so the whole tile dims
     * together.
     */
    private void setTileAlpha(ImageView image, TextView title, TextView text, ImageView tick, float alpha) {
        image.setAlpha(alpha);
        title.setAlpha(alpha);
        text.setAlpha(alpha);
        tick.setAlpha(alpha);
    }

    /**
     * Logs exposure for the android_ai_features_0823 test each time it runs and shows the AI
     * widget only for VARIANTA. Any other variant value matches no case and leaves the visibility
     * set earlier.
     */
    private void updateAiFeatures() {
        ExperimentsManager.AiFeaturesVariant variant = aiExperiment.getAiFeaturesVariant();

        switch (variant) {
            case BASELINE:
                analyticsManager.logAbTestExposure("android_ai_features_0823", "baseline");
                aiFeaturesLayout.setVisibility(View.GONE);
                aiFeaturesLabel.setVisibility(View.GONE);
                break;
            case VARIANTA:
                analyticsManager.logAbTestExposure("android_ai_features_0823", "variant_a");
                aiFeaturesLayout.setVisibility(View.VISIBLE);
                aiFeaturesLabel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Draws the four-step welcome journey, or hides it in favour of the suggestion card. It reads
     * remote config, the static premium flag and the welcomePart1 to welcomePart4 preference
     * flags, binds every tile click again with the current premium status, then marks the first
     * unfinished step as active. It runs on every successful count load, so its side effects, such
     * as the non-premium counter, repeat with each load.
     */
    private void updateWelcomeJourney() {

        WelcomeJourneyBinding tiles = binding.yourFirstStepsLayout;
        View theWelcomeLayout           = tiles.rootLayout;
        TextView yourFirstStepsTextView = tiles.welcomeJourneyTitle;
        TextView completePercentageText        = tiles.welcomeJourneyCompletion;
        View theWelcomeLayout2          = tiles.yourFirstStepsLayout;

        boolean useWelcomeJourney = userState.getHomescreenWelcomeJourney();
        boolean isSubscribed = Zalverix.isPremium;
        // Read from the field's preferences; the local prefs opened below point to the same
        // sharedPrefs file.
        boolean isJohnLennon = prefs.getBoolean("lennon_preference", false);

        String PREFS_NAME = "sharedPrefs";

        SharedPreferences prefs;
        prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (useWelcomeJourney) {
            boolean welcomePart1;
            boolean welcomePart2;
            boolean welcomePart3;
            boolean welcomePart4;

            welcomePart1 = prefs.getBoolean("welcomePart1", false);
            welcomePart2 = prefs.getBoolean("welcomePart2", false);
            welcomePart3 = prefs.getBoolean("welcomePart3", false);
            welcomePart4 = prefs.getBoolean("welcomePart4", false);

            Timber.tag(TAG).d("Welcome journey completed:");
            Timber.tag(TAG).d(String.valueOf(hasEnoughSessions));

            // && binds tighter than ||, so the journey hides when the user has enough sessions or
            // has finished all four parts.
            if (hasEnoughSessions || welcomePart1 && welcomePart2 && welcomePart3 && welcomePart4 ) {
                theWelcomeLayout.setVisibility(View.GONE);
                yourFirstStepsTextView.setVisibility(View.GONE);
                completePercentageText.setVisibility(View.GONE);
                theWelcomeLayout2.setVisibility(View.GONE);
                showSessionSuggestions();
            } else {
                theWelcomeLayout.setVisibility(View.VISIBLE);
                yourFirstStepsTextView.setVisibility(View.VISIBLE);
                completePercentageText.setVisibility(View.VISIBLE);
                theWelcomeLayout2.setVisibility(View.VISIBLE);

                // An empty name gives the generic heading. Otherwise only the text before the
                // first space is used, so a two-word name shows just its first word.
                String fullName = prefs.getString("name", "");

                String name = fullName.split(" ", 2)[0];

                if (fullName.equals("")) {
                    yourFirstStepsTextView.setText(getString(R.string.home_first_steps));
                }
                else {
                    yourFirstStepsTextView.setText(String.format(getString(R.string.home_name_first_steps), name));
                }


                int PartCounter = 0;

                ImageView Part1WidgetImage = tiles.welcomeJourneyFirstImage;
                TextView Part1Title = tiles.welcomeJourneyFirstTitle;
                TextView Part1Caption  = tiles.welcomeJourneyFirstText;
                ImageView Part1Tick = tiles.welcomeJourneyFirstTick;

                // Step 1 skips both the demo check and the subscription gate.
                bindTileClick(Part1WidgetImage, Part1Title, Part1Caption, LandingDemoExperience.class, false, false, isSubscribed);


                ImageView Part2WidgetImage = tiles.welcomeJourneySecondImage;
                TextView Part2Title = tiles.welcomeJourneySecondTitle;
                TextView Part2Caption  = tiles.welcomeJourneySecondText;
                ImageView Part2Tick = tiles.welcomeJourneySecondTick;


                // Step 2's destination and caption depend on the stored lennon_preference flag.
                if (isJohnLennon) {
                    Part2Caption.setText(getString(R.string.welcome_widget_john_lennon_description));
                    Part2WidgetImage.setImageResource(R.drawable.widget_johnlennon);
                    bindTileClick(Part2WidgetImage, Part2Title, Part2Caption, LandingJohnLennon.class, true, false, isSubscribed);
                }
                else{
                    bindTileClick(Part2WidgetImage, Part2Title, Part2Caption, LandingDeepExploration.class, true, false, isSubscribed);
                }

                ImageView Part3WidgetImage = tiles.welcomeJourneyThirdImage;
                TextView Part3Title = tiles.welcomeJourneyThirdTitle;
                TextView Part3Caption  = tiles.welcomeJourneyThirdText;
                ImageView Part3Tick = tiles.welcomeJourneyThirdTick;


                bindTileClick(Part3WidgetImage, Part3Title, Part3Caption, LandingReleasingCreativity.class, true, false, isSubscribed);


                ImageView Part4WidgetImage = tiles.welcomeJourneyFourthImage;
                TextView Part4Title = tiles.welcomeJourneyFourthTitle;
                TextView Part4Caption  = tiles.welcomeJourneyFourthText;
                ImageView Part4Tick = tiles.welcomeJourneyFourthTick;

                // Step 4 is the only step gated by subscription: non-premium users see a locked
                // image and are sent to UnlockAllContent.
                if (!isSubscribed) {
                    Part4WidgetImage.setImageResource(R.drawable.onboard_sleep_reflection_locked);
                }

                bindTileClick(Part4WidgetImage, Part4Title, Part4Caption, LandingSleepReflection.class, true, true, isSubscribed);

                // Each finished part adds one to PartCounter and gets the complete tick. The
                // active tick set below replaces the tick of the first unfinished part.
                if (welcomePart1) {
                    Part1Tick.setImageResource(R.drawable.welcome_journey_complete);
                    PartCounter += 1;
                }
                else {
                    Part1Tick.setImageResource(R.drawable.welcome_journey_incomplete);
                }
                if (welcomePart2) {
                    Part2Tick.setImageResource(R.drawable.welcome_journey_complete);
                    PartCounter += 1;
                }
                else {
                    Part2Tick.setImageResource(R.drawable.welcome_journey_incomplete);
                }
                if (welcomePart3) {
                    Part3Tick.setImageResource(R.drawable.welcome_journey_complete);
                    PartCounter += 1;
                }
                else {
                    Part3Tick.setImageResource(R.drawable.welcome_journey_incomplete);
                }
                if (welcomePart4) {
                    Part4Tick.setImageResource(R.drawable.welcome_journey_complete);
                    PartCounter += 1;
                }
                else {
                    Part4Tick.setImageResource(R.drawable.welcome_journey_incomplete);
                }

                // Only 0 to 3 finished parts can reach here, because four finished parts hide the
                // journey above, so no 100% text is needed. For example, parts 1 and 3 finished
                // gives 2, shown as 50% complete.
                if (PartCounter == 0) {
                    completePercentageText.setText("0% complete");
                }

                if (PartCounter == 1) {
                    completePercentageText.setText("25% complete");
                }

                if (PartCounter == 2) {
                    completePercentageText.setText("50% complete");
                }

                if (PartCounter == 3) {
                    completePercentageText.setText("75% complete");
                }

                // The first unfinished part is active at full opacity, earlier parts show at 0.7
                // and later ones at 0.4. With parts 1 and 3 finished, part 2 is active even though
                // part 3 already shows its tick.
                if (!welcomePart1) {
                    // -> 4 steps not complete, on step 1
                    setTileAlpha(Part1WidgetImage, Part1Title, Part1Caption, Part1Tick, 1);
                    setTileAlpha(Part2WidgetImage, Part2Title, Part2Caption, Part2Tick, 0.4f);
                    setTileAlpha(Part3WidgetImage, Part3Title, Part3Caption, Part3Tick, 0.4f);
                    setTileAlpha(Part4WidgetImage, Part4Title, Part4Caption, Part4Tick, 0.4f);
                    Part1Tick.setImageResource(R.drawable.welcome_journey_active);
                }
                else if (!welcomePart2){
                    // -> 3 steps not complete, on step 2
                    setTileAlpha(Part1WidgetImage, Part1Title, Part1Caption, Part1Tick, 0.7f);
                    setTileAlpha(Part2WidgetImage, Part2Title, Part2Caption, Part2Tick, 1);
                    setTileAlpha(Part3WidgetImage, Part3Title, Part3Caption, Part3Tick, 0.4f);
                    setTileAlpha(Part4WidgetImage, Part4Title, Part4Caption, Part4Tick, 0.4f);
                    Part2Tick.setImageResource(R.drawable.welcome_journey_active);
                }
                else if (!welcomePart3){
                    // -> 2 steps not complete, on step 3
                    setTileAlpha(Part1WidgetImage, Part1Title, Part1Caption, Part1Tick, 0.7f);
                    setTileAlpha(Part2WidgetImage, Part2Title, Part2Caption, Part2Tick, 0.7f);
                    setTileAlpha(Part3WidgetImage, Part3Title, Part3Caption, Part3Tick, 1);
                    setTileAlpha(Part4WidgetImage, Part4Title, Part4Caption, Part4Tick, 0.4f);
                    Part3Tick.setImageResource(R.drawable.welcome_journey_active);
                }
                else if (!welcomePart4){
                    // -> 1 steps not complete, on step 4
                    setTileAlpha(Part1WidgetImage, Part1Title, Part1Caption, Part1Tick, 0.7f);
                    setTileAlpha(Part2WidgetImage, Part2Title, Part2Caption, Part2Tick, 0.7f);
                    setTileAlpha(Part3WidgetImage, Part3Title, Part3Caption, Part3Tick, 0.7f);
                    setTileAlpha(Part4WidgetImage, Part4Title, Part4Caption, Part4Tick, 1);
                    Part4Tick.setImageResource(R.drawable.welcome_journey_active);
                    // For non-premium users on step 4, the stored counter grows by one per render.
                    // Starting from 0, the third render reaches 3, clears welcomeJourneyExists and
                    // hides the journey; the new count is saved either way.
                    if (!isSubscribed){
                        int onboardingNonPremiumCount = prefs.getInt("onboardingNonPremium",0);
                        onboardingNonPremiumCount += 1;
                        if (onboardingNonPremiumCount >= 3) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("welcomeJourneyExists", false);
                            editor.apply();
                            theWelcomeLayout2.setVisibility(View.GONE);
                            yourFirstStepsTextView.setVisibility(View.GONE);
                            completePercentageText.setVisibility(View.GONE);
                            theWelcomeLayout2.setVisibility(View.GONE);
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("onboardingNonPremium", onboardingNonPremiumCount);
                        editor.apply();
                    }

                }
                else {
                    // -> Completed Welcome Journey!
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("welcomeJourneyExists", false);
                    editor.apply();
                    theWelcomeLayout2.setVisibility(View.GONE);
                    yourFirstStepsTextView.setVisibility(View.GONE);
                    completePercentageText.setVisibility(View.GONE);
                }

            }
        }
        else {
            // when not in the welcome journey show the suggestion card
            SharedPreferences.Editor editor = prefs.edit();
            // Marks the journey as absent in preferences even when it was never shown.
            editor.putBoolean("welcomeJourneyExists", false);
            editor.apply();
            theWelcomeLayout2.setVisibility(View.GONE);
            yourFirstStepsTextView.setVisibility(View.GONE);
            completePercentageText.setVisibility(View.GONE);
            showSessionSuggestions();
        }

    }

    /**
     * Shows the Play in-app review only when the host activity's intent carries
     * show_in_app_review_dialog set to true. The request time is saved and the rating event logged
     * as soon as the request starts, not when the flow finishes. Any exception, such as one from a
     * missing host activity, is logged and the rest is skipped.
     */
    private void checkInAppReviewDialog() {
        Timber.tag(TAG).d("showInAppReviewDialogIfRequired");

        // Create the dialog manager using DI dependencies.
        InAppReviewManager dialogManager = new InAppReviewManager(
                userState, prefs, firestore, auth);

        boolean shouldShowInAppReviewDialog;
        try {
            // Get the Intent that started the activity
            Intent intent = getActivity().getIntent();
            // Retrieve the extra data from the Intent
            shouldShowInAppReviewDialog = intent.getBooleanExtra("show_in_app_review_dialog", false);
            Timber.tag(TAG).d("showInAppReviewDialogIfRequired shouldShowInAppReviewDialog=%s", shouldShowInAppReviewDialog);

            if(shouldShowInAppReviewDialog) {
                // shows the quick and dirty Google in-app review dialog
                requestInAppReview();

                // save the fact we've just asked for an app review
                dialogManager.saveReviewRequestTime();

                analyticsManager.logAppRating(dialogManager.getMinSessionsToShow(), dialogManager.getRatingDaysSince());
            }
        }
        catch (Exception cacheGoofed) {
            Timber.tag(TAG).e(cacheGoofed);
        }
    }

    /**
     * Asks the Play review API for a ReviewInfo asynchronously; the flow is launched only from the
     * completion callback.
     */
    private void requestInAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(getContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewRequestComplete(manager, task));
    }

    /**
     * A failed request is logged and ignored. On success the returned ReviewInfo goes straight to
     * launchReviewFlow on the host activity.
     */
    private void onReviewRequestComplete(ReviewManager manager, @NonNull Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // We got the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
            flow.addOnCompleteListener(task2 -> onReviewFlowFinished(task2));
        } else {
            // There was some problem, continue regardless of the result.
            Timber.tag(TAG).e(task.getException(), "app review problem");
        }
    }

    /**
     * Completion does not tell whether the review sheet was shown or submitted, so nothing is done
     * beyond logging.
     */
    private void onReviewFlowFinished(@NonNull Task<Void> task) {
        // The flow has finished.
        Timber.tag(TAG).d("app review completed - or not! but we can continue");
    }
}
