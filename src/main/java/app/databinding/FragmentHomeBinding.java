/*
 * Binds the home fragment layout to typed references for its lists, counters, titles, pop-up icons
 * and a nested welcome section. inflate builds the tree from R.layout.fragment_home and always
 * passes it to bind, which looks up every required view by ID in a fixed order, stops at the first
 * one absent and throws with its resource name. One child is not stored as a view: the welcome
 * section is wrapped in its own WelcomeJourneyBinding before construction. All references are
 * final and set once, so the object reflects the tree exactly as it was at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zalverix.zalverix.home.views.SessionSuggestionView;
import com.zalverix.lumenateaa.R;
import com.varunest.sparkbutton.SparkButton;

/**
 * Offers only the three-argument inflate; callers without a container pass null and false
 * themselves.
 */
public final class FragmentHomeBinding {
  /**
   * Typed LinearLayout because bind casts the root to that class; getRoot is the only way to reach
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five RecyclerView fields are only located here; adapters and layout managers are not set
   * by this class, so each list shows nothing until the caller supplies them.
   */
  @NonNull
  public final RecyclerView exploreRecyclerView;

  /**
   * Only the TextView is bound; the count it displays is set by callers.
   */
  @NonNull
  public final TextView exploreYourMindSessionsCount;

  @NonNull
  public final RecyclerView favouriteRecyclerView;

  @NonNull
  public final TextView favouriteSessionsCount;

  @NonNull
  public final TextView favouritesText;

  @NonNull
  public final ImageView guidedExperiencesPop;

  @NonNull
  public final TextView guidedExperiencesTitle;

  @NonNull
  public final TextView helpMeChooseText;

  @NonNull
  public final RecyclerView instructionalRecyclerView;

  @NonNull
  public final TextView instructionalSessionsAvailable;

  @NonNull
  public final ImageView instructionalSessionsPopUp;

  @NonNull
  public final TextView instructionalSessionsTitle;

  @NonNull
  public final ConstraintLayout johnLennonLayout;

  @NonNull
  public final ImageView johnLennonWidget;

  @NonNull
  public final TextView lennonCollabTitle;

  @NonNull
  public final ImageView zalverixGuideCloseButton;

  @NonNull
  public final ConstraintLayout zalverixGuideLayout;

  @NonNull
  public final ImageView zalverixGuideWidget;

  @NonNull
  public final SparkButton zalverixSpark;

  @NonNull
  public final ImageView openExplorationsPopUp;

  @NonNull
  public final TextView openExplorationsSessionsAvailable;

  @NonNull
  public final TextView openExplorationsTitle;

  @NonNull
  public final RecyclerView relaxRecyclerView;

  /**
   * Typed as the app's own SessionSuggestionView class; bind fails with ClassCastException if the
   * layout puts another view type under this ID.
   */
  @NonNull
  public final SessionSuggestionView sessionSuggestionView;

  @NonNull
  public final RecyclerView sleepRecyclerView;

  @NonNull
  public final TextView sleepSessionsAvailable;

  @NonNull
  public final ImageView sleepSessionsPopUp;

  @NonNull
  public final TextView sleepSessionsTitle;

  /**
   * Holds a nested binding, not a view. It comes from the ID yourFirstStepsOverallLayout, so field
   * and ID names differ; inner views are reached through this object.
   */
  @NonNull
  public final WelcomeJourneyBinding yourFirstStepsLayout;

  /**
   * Assigns only; bind has already verified every argument is non-null, and the private
   * constructor leaves no other path that could pass a null.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView exploreRecyclerView,
      @NonNull TextView exploreYourMindSessionsCount,
      @NonNull RecyclerView favouriteRecyclerView, @NonNull TextView favouriteSessionsCount,
      @NonNull TextView favouritesText, @NonNull ImageView guidedExperiencesPop,
      @NonNull TextView guidedExperiencesTitle, @NonNull TextView helpMeChooseText,
      @NonNull RecyclerView instructionalRecyclerView,
      @NonNull TextView instructionalSessionsAvailable,
      @NonNull ImageView instructionalSessionsPopUp,
      @NonNull TextView instructionalSessionsTitle,
      @NonNull ConstraintLayout johnLennonLayout, @NonNull ImageView johnLennonWidget,
      @NonNull TextView lennonCollabTitle, @NonNull ImageView zalverixGuideCloseButton,
      @NonNull ConstraintLayout zalverixGuideLayout, @NonNull ImageView zalverixGuideWidget,
      @NonNull SparkButton zalverixSpark, @NonNull ImageView openExplorationsPopUp,
      @NonNull TextView openExplorationsSessionsAvailable,
      @NonNull TextView openExplorationsTitle,
      @NonNull RecyclerView relaxRecyclerView,
      @NonNull SessionSuggestionView sessionSuggestionView,
      @NonNull RecyclerView sleepRecyclerView,
      @NonNull TextView sleepSessionsAvailable, @NonNull ImageView sleepSessionsPopUp,
      @NonNull TextView sleepSessionsTitle,
      @NonNull WelcomeJourneyBinding yourFirstStepsLayout) {
    this.rootView = rootView;
    this.exploreRecyclerView = exploreRecyclerView;
    this.exploreYourMindSessionsCount = exploreYourMindSessionsCount;
    this.favouriteRecyclerView = favouriteRecyclerView;
    this.favouriteSessionsCount = favouriteSessionsCount;
    this.favouritesText = favouritesText;
    this.guidedExperiencesPop = guidedExperiencesPop;
    this.guidedExperiencesTitle = guidedExperiencesTitle;
    this.helpMeChooseText = helpMeChooseText;
    this.instructionalRecyclerView = instructionalRecyclerView;
    this.instructionalSessionsAvailable = instructionalSessionsAvailable;
    this.instructionalSessionsPopUp = instructionalSessionsPopUp;
    this.instructionalSessionsTitle = instructionalSessionsTitle;
    this.johnLennonLayout = johnLennonLayout;
    this.johnLennonWidget = johnLennonWidget;
    this.lennonCollabTitle = lennonCollabTitle;
    this.zalverixGuideCloseButton = zalverixGuideCloseButton;
    this.zalverixGuideLayout = zalverixGuideLayout;
    this.zalverixGuideWidget = zalverixGuideWidget;
    this.zalverixSpark = zalverixSpark;
    this.openExplorationsPopUp = openExplorationsPopUp;
    this.openExplorationsSessionsAvailable = openExplorationsSessionsAvailable;
    this.openExplorationsTitle = openExplorationsTitle;
    this.relaxRecyclerView = relaxRecyclerView;
    this.sessionSuggestionView = sessionSuggestionView;
    this.sleepRecyclerView = sleepRecyclerView;
    this.sleepSessionsAvailable = sleepSessionsAvailable;
    this.sleepSessionsPopUp = sleepSessionsPopUp;
    this.sleepSessionsTitle = sleepSessionsTitle;
    this.yourFirstStepsLayout = yourFirstStepsLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; inflating with attach false and then calling
    // addView lets bind receive the inflated root instead of the parent the inflater would return
    // when attaching.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // If attachToParent is true the parent must not be null, or addView throws
    // NullPointerException; the view is added before bind, so a later binding failure leaves it
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose descendants carry all these IDs, such as a view inflated elsewhere;
   * rootView itself must be a LinearLayout.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      // Each id assignment comes before its lookup so that a break leaves id on the view that
      // failed; adding a view means adding the same assign, look up and check steps plus a
      // constructor argument and field.
      id = R.id.exploreRecyclerView;
      RecyclerView exploreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (exploreRecyclerView == null) {
        break missingId;
      }

      id = R.id.exploreYourMindSessionsCount;
      TextView exploreYourMindSessionsCount = ViewBindings.findChildViewById(rootView, id);
      if (exploreYourMindSessionsCount == null) {
        break missingId;
      }

      id = R.id.favouriteRecyclerView;
      RecyclerView favouriteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favouriteRecyclerView == null) {
        break missingId;
      }

      id = R.id.favouriteSessionsCount;
      TextView favouriteSessionsCount = ViewBindings.findChildViewById(rootView, id);
      if (favouriteSessionsCount == null) {
        break missingId;
      }

      id = R.id.favouritesText;
      TextView favouritesText = ViewBindings.findChildViewById(rootView, id);
      if (favouritesText == null) {
        break missingId;
      }

      id = R.id.guidedExperiencesPop;
      ImageView guidedExperiencesPop = ViewBindings.findChildViewById(rootView, id);
      if (guidedExperiencesPop == null) {
        break missingId;
      }

      id = R.id.guidedExperiencesTitle;
      TextView guidedExperiencesTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidedExperiencesTitle == null) {
        break missingId;
      }

      id = R.id.helpMeChooseText;
      TextView helpMeChooseText = ViewBindings.findChildViewById(rootView, id);
      if (helpMeChooseText == null) {
        break missingId;
      }

      id = R.id.instructionalRecyclerView;
      RecyclerView instructionalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (instructionalRecyclerView == null) {
        break missingId;
      }

      id = R.id.instructionalSessionsAvailable;
      TextView instructionalSessionsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (instructionalSessionsAvailable == null) {
        break missingId;
      }

      id = R.id.instructionalSessionsPopUp;
      ImageView instructionalSessionsPopUp = ViewBindings.findChildViewById(rootView, id);
      if (instructionalSessionsPopUp == null) {
        break missingId;
      }

      id = R.id.instructionalSessionsTitle;
      TextView instructionalSessionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (instructionalSessionsTitle == null) {
        break missingId;
      }

      id = R.id.johnLennonLayout;
      ConstraintLayout johnLennonLayout = ViewBindings.findChildViewById(rootView, id);
      if (johnLennonLayout == null) {
        break missingId;
      }

      id = R.id.johnLennonWidget;
      ImageView johnLennonWidget = ViewBindings.findChildViewById(rootView, id);
      if (johnLennonWidget == null) {
        break missingId;
      }

      id = R.id.lennonCollabTitle;
      TextView lennonCollabTitle = ViewBindings.findChildViewById(rootView, id);
      if (lennonCollabTitle == null) {
        break missingId;
      }

      id = R.id.zalverixGuideCloseButton;
      ImageView zalverixGuideCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (zalverixGuideCloseButton == null) {
        break missingId;
      }

      id = R.id.zalverixGuideLayout;
      ConstraintLayout zalverixGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (zalverixGuideLayout == null) {
        break missingId;
      }

      id = R.id.zalverixGuideWidget;
      ImageView zalverixGuideWidget = ViewBindings.findChildViewById(rootView, id);
      if (zalverixGuideWidget == null) {
        break missingId;
      }

      id = R.id.zalverixSpark;
      SparkButton zalverixSpark = ViewBindings.findChildViewById(rootView, id);
      if (zalverixSpark == null) {
        break missingId;
      }

      id = R.id.openExplorationsPopUp;
      ImageView openExplorationsPopUp = ViewBindings.findChildViewById(rootView, id);
      if (openExplorationsPopUp == null) {
        break missingId;
      }

      id = R.id.openExplorationsSessionsAvailable;
      TextView openExplorationsSessionsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (openExplorationsSessionsAvailable == null) {
        break missingId;
      }

      id = R.id.openExplorationsTitle;
      TextView openExplorationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (openExplorationsTitle == null) {
        break missingId;
      }

      id = R.id.relaxRecyclerView;
      RecyclerView relaxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relaxRecyclerView == null) {
        break missingId;
      }

      id = R.id.sessionSuggestionView;
      SessionSuggestionView sessionSuggestionView = ViewBindings.findChildViewById(rootView, id);
      if (sessionSuggestionView == null) {
        break missingId;
      }

      id = R.id.sleepRecyclerView;
      RecyclerView sleepRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sleepRecyclerView == null) {
        break missingId;
      }

      id = R.id.sleepSessionsAvailable;
      TextView sleepSessionsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (sleepSessionsAvailable == null) {
        break missingId;
      }

      id = R.id.sleepSessionsPopUp;
      ImageView sleepSessionsPopUp = ViewBindings.findChildViewById(rootView, id);
      if (sleepSessionsPopUp == null) {
        break missingId;
      }

      id = R.id.sleepSessionsTitle;
      TextView sleepSessionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (sleepSessionsTitle == null) {
        break missingId;
      }

      // Looked up as a plain View container; only its presence is checked here, before the nested
      // binding wraps it.
      id = R.id.yourFirstStepsOverallLayout;
      View yourFirstStepsOverallLayout = ViewBindings.findChildViewById(rootView, id);
      if (yourFirstStepsOverallLayout == null) {
        break missingId;
      }
      // Built before construction so the fragment binding receives the welcome section already
      // wrapped; its inner views are resolved by WelcomeJourneyBinding.bind, not by this method.
      WelcomeJourneyBinding binding_yourFirstStepsLayout = WelcomeJourneyBinding.bind(yourFirstStepsOverallLayout);

      // Reached only when all lookups succeed; the root cast comes last, so a wrong root type
      // surfaces as ClassCastException rather than as a missing ID.
      return new FragmentHomeBinding((LinearLayout) rootView, exploreRecyclerView,
          exploreYourMindSessionsCount, favouriteRecyclerView, favouriteSessionsCount, favouritesText,
          guidedExperiencesPop, guidedExperiencesTitle, helpMeChooseText, instructionalRecyclerView,
          instructionalSessionsAvailable, instructionalSessionsPopUp, instructionalSessionsTitle,
          johnLennonLayout, johnLennonWidget, lennonCollabTitle, zalverixGuideCloseButton,
          zalverixGuideLayout, zalverixGuideWidget, zalverixSpark, openExplorationsPopUp,
          openExplorationsSessionsAvailable, openExplorationsTitle, relaxRecyclerView,
          sessionSuggestionView, sleepRecyclerView, sleepSessionsAvailable, sleepSessionsPopUp,
          sleepSessionsTitle, binding_yourFirstStepsLayout);
    }
    // Example: if every view through sessionSuggestionView exists but sleepRecyclerView is absent,
    // id equals R.id.sleepRecyclerView and the message ends with id/sleepRecyclerView in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding escapes; the exception propagates to whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
