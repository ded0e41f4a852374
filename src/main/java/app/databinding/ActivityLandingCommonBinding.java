/*
 * Binds the landing screen layout to typed view references. inflate builds the view tree from
 * R.layout.activity_landing_common and always ends in bind, so a tree built elsewhere can also be
 * wrapped as long as it holds every listed ID. bind looks up each required child by resource ID in
 * a fixed order and hands the results to the private constructor. The binding keeps no state
 * beyond final references set once; lookups happen only at bind time. A missing view stops binding
 * with a NullPointerException naming the resource, so no partial object is ever returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalverix.zalverix.landing.views.JohnLennonGridView;
import com.zalverix.lumenateaa.R;
import com.varunest.sparkbutton.SparkButton;

/**
 * Instances come only from bind through the private constructor, so every public field is non-null
 * once a caller holds one.
 */
public final class ActivityLandingCommonBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root view to that class; reachable from
   * outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiGuideAnnotation;

  @NonNull
  public final ImageView aiGuideBetaText;

  @NonNull
  public final ConstraintLayout aiGuideConstraintLayout;

  @NonNull
  public final ImageView aiGuideMoreInfo;

  @NonNull
  public final SwitchMaterial aiGuideSwitch;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final View divider12;

  @NonNull
  public final View divider13;

  @NonNull
  public final View divider3;

  @NonNull
  public final SparkButton downloadSession;

  @NonNull
  public final TextView downloadSessionTitle;

  @NonNull
  public final SparkButton favouriteSession;

  @NonNull
  public final TextView favouriteSessionTitle;

  @NonNull
  public final JohnLennonGridView johnLennonView;

  /**
   * Holds a nested binding, not a view: the badge child is found by ID and then wrapped by
   * SingleTextViewBinding.bind, so its inner views are reached through this object.
   */
  @NonNull
  public final SingleTextViewBinding landingSessionBadge;

  @NonNull
  public final TextView landingSessionDescription;

  @NonNull
  public final Button playSession;

  @NonNull
  public final Button playSessionGuest;

  @NonNull
  public final ImageView sessionGuestAnnotation2;

  @NonNull
  public final ImageView sessionGuestQuestion;

  @NonNull
  public final ImageView sessionImage;

  @NonNull
  public final TextView sessionTitle;

  @NonNull
  public final TextView sessionType;

  @NonNull
  public final ImageView wavepathsImage;

  /**
   * Only stores the references; all lookups and null checks happen in bind before this runs, so
   * the constructor never receives a null argument.
   */
  private ActivityLandingCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aiGuideAnnotation, @NonNull ImageView aiGuideBetaText,
      @NonNull ConstraintLayout aiGuideConstraintLayout, @NonNull ImageView aiGuideMoreInfo,
      @NonNull SwitchMaterial aiGuideSwitch, @NonNull ImageView backButton,
      @NonNull ScrollView contentScrollView, @NonNull View divider12, @NonNull View divider13,
      @NonNull View divider3, @NonNull SparkButton downloadSession,
      @NonNull TextView downloadSessionTitle, @NonNull SparkButton favouriteSession,
      @NonNull TextView favouriteSessionTitle, @NonNull JohnLennonGridView johnLennonView,
      @NonNull SingleTextViewBinding landingSessionBadge,
      @NonNull TextView landingSessionDescription, @NonNull Button playSession,
      @NonNull Button playSessionGuest, @NonNull ImageView sessionGuestAnnotation2,
      @NonNull ImageView sessionGuestQuestion, @NonNull ImageView sessionImage,
      @NonNull TextView sessionTitle, @NonNull TextView sessionType,
      @NonNull ImageView wavepathsImage) {
    this.rootView = rootView;
    this.aiGuideAnnotation = aiGuideAnnotation;
    this.aiGuideBetaText = aiGuideBetaText;
    this.aiGuideConstraintLayout = aiGuideConstraintLayout;
    this.aiGuideMoreInfo = aiGuideMoreInfo;
    this.aiGuideSwitch = aiGuideSwitch;
    this.backButton = backButton;
    this.contentScrollView = contentScrollView;
    this.divider12 = divider12;
    this.divider13 = divider13;
    this.divider3 = divider3;
    this.downloadSession = downloadSession;
    this.downloadSessionTitle = downloadSessionTitle;
    this.favouriteSession = favouriteSession;
    this.favouriteSessionTitle = favouriteSessionTitle;
    this.johnLennonView = johnLennonView;
    this.landingSessionBadge = landingSessionBadge;
    this.landingSessionDescription = landingSessionDescription;
    this.playSession = playSession;
    this.playSessionGuest = playSessionGuest;
    this.sessionGuestAnnotation2 = sessionGuestAnnotation2;
    this.sessionGuestQuestion = sessionGuestQuestion;
    this.sessionImage = sessionImage;
    this.sessionTitle = sessionTitle;
    this.sessionType = sessionType;
    this.wavepathsImage = wavepathsImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is neither attached nor
   * given layout parameters from a container.
   */
  @NonNull
  public static ActivityLandingCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false to the inflater: the parent only supplies layout parameters
    // for the root, and attaching is done by hand below so that bind receives the inflated root
    // rather than the parent the inflater would otherwise return.
    View root = inflater.inflate(R.layout.activity_landing_common, parent, false);
    // attachToParent true requires a non-null parent; with null, addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown while the root
    // is already inside the parent.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate; the lookups search the views below
   * rootView, and rootView itself must be a ConstraintLayout because of the cast at the end.
   */
  @NonNull
  public static ActivityLandingCommonBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      // Each step sets id before its lookup, so when a check breaks out, id names exactly the
      // absent view. The local type must match the real view class, since findChildViewById casts
      // generically and a mismatch throws ClassCastException at the assignment.
      id = R.id.aiGuideAnnotation;
      ImageView aiGuideAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (aiGuideAnnotation == null) {
        break missingId;
      }

      id = R.id.aiGuideBetaText;
      ImageView aiGuideBetaText = ViewBindings.findChildViewById(rootView, id);
      if (aiGuideBetaText == null) {
        break missingId;
      }

      id = R.id.aiGuideConstraintLayout;
      ConstraintLayout aiGuideConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiGuideConstraintLayout == null) {
        break missingId;
      }

      id = R.id.aiGuideMoreInfo;
      ImageView aiGuideMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (aiGuideMoreInfo == null) {
        break missingId;
      }

      id = R.id.aiGuideSwitch;
      SwitchMaterial aiGuideSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aiGuideSwitch == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.divider12;
      View divider12 = ViewBindings.findChildViewById(rootView, id);
      if (divider12 == null) {
        break missingId;
      }

      id = R.id.divider13;
      View divider13 = ViewBindings.findChildViewById(rootView, id);
      if (divider13 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // The layout ID is snake case while the field is camel case; the field name is chosen here,
      // not derived from the ID, so renaming the ID in the layout means updating this line.
      id = R.id.download_session;
      SparkButton downloadSession = ViewBindings.findChildViewById(rootView, id);
      if (downloadSession == null) {
        break missingId;
      }

      id = R.id.downloadSessionTitle;
      TextView downloadSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadSessionTitle == null) {
        break missingId;
      }

      id = R.id.favourite_session;
      SparkButton favouriteSession = ViewBindings.findChildViewById(rootView, id);
      if (favouriteSession == null) {
        break missingId;
      }

      id = R.id.favouriteSessionTitle;
      TextView favouriteSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (favouriteSessionTitle == null) {
        break missingId;
      }

      id = R.id.johnLennonView;
      JohnLennonGridView johnLennonView = ViewBindings.findChildViewById(rootView, id);
      if (johnLennonView == null) {
        break missingId;
      }

      // Found as a plain View container because its children belong to the nested layout; this
      // null check covers only the container itself.
      id = R.id.landingSessionBadge;
      View landingSessionBadge = ViewBindings.findChildViewById(rootView, id);
      if (landingSessionBadge == null) {
        break missingId;
      }
      // Wraps the badge container in its own binding only after its presence is confirmed; the
      // wrapper, not the raw view, goes to the constructor.
      SingleTextViewBinding binding_landingSessionBadge = SingleTextViewBinding.bind(landingSessionBadge);

      id = R.id.landingSessionDescription;
      TextView landingSessionDescription = ViewBindings.findChildViewById(rootView, id);
      if (landingSessionDescription == null) {
        break missingId;
      }

      id = R.id.playSession;
      Button playSession = ViewBindings.findChildViewById(rootView, id);
      if (playSession == null) {
        break missingId;
      }

      id = R.id.playSessionGuest;
      Button playSessionGuest = ViewBindings.findChildViewById(rootView, id);
      if (playSessionGuest == null) {
        break missingId;
      }

      id = R.id.sessionGuestAnnotation2;
      ImageView sessionGuestAnnotation2 = ViewBindings.findChildViewById(rootView, id);
      if (sessionGuestAnnotation2 == null) {
        break missingId;
      }

      id = R.id.sessionGuestQuestion;
      ImageView sessionGuestQuestion = ViewBindings.findChildViewById(rootView, id);
      if (sessionGuestQuestion == null) {
        break missingId;
      }

      id = R.id.sessionImage;
      ImageView sessionImage = ViewBindings.findChildViewById(rootView, id);
      if (sessionImage == null) {
        break missingId;
      }

      id = R.id.sessionTitle;
      TextView sessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sessionTitle == null) {
        break missingId;
      }

      id = R.id.sessionType;
      TextView sessionType = ViewBindings.findChildViewById(rootView, id);
      if (sessionType == null) {
        break missingId;
      }

      id = R.id.wavepathsImage;
      ImageView wavepathsImage = ViewBindings.findChildViewById(rootView, id);
      if (wavepathsImage == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast runs last, so a root of another
      // layout type throws ClassCastException after all children were already found.
      return new ActivityLandingCommonBinding((ConstraintLayout) rootView, aiGuideAnnotation,
          aiGuideBetaText, aiGuideConstraintLayout, aiGuideMoreInfo, aiGuideSwitch, backButton,
          contentScrollView, divider12, divider13, divider3, downloadSession, downloadSessionTitle,
          favouriteSession, favouriteSessionTitle, johnLennonView, binding_landingSessionBadge,
          landingSessionDescription, playSession, playSessionGuest, sessionGuestAnnotation2,
          sessionGuestQuestion, sessionImage, sessionTitle, sessionType, wavepathsImage);
    }
    // Turns the numeric ID into its full resource name in package:id/entry form. Example: if every
    // view through contentScrollView exists but divider12 is absent, id still equals
    // R.id.divider12 and the message ends with id/divider12.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, and nothing here catches it, so the exception reaches the
    // caller of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
