/*
 * Gives typed, final references to the views of an already-inflated welcome journey layout: four
 * session rows, each with an image, title, text and tick, plus a heading, a completion label, a
 * divider and the layouts that group them. bind is the only path to an instance. It resolves
 * twenty-four children under the root in a fixed order and, once all are found, adds the root
 * itself as a LinearLayout. The first child not found stops binding with a NullPointerException
 * that names its resource, so no partly bound object is returned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.zalverix.lumenateaa.R;

public final class WelcomeJourneyBinding {
  /**
   * Same object as rootLayout, which is the public way to reach the root since this field is
   * private.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider22;

  /**
   * One of four parallel row containers; each row has matching image, title, text and tick fields
   * that share its ordinal in their names.
   */
  @NonNull
  public final LinearLayout firstSessionLayout;

  @NonNull
  public final LinearLayout fourthSessionLayout;

  @NonNull
  public final LinearLayout secondSessionLayout;

  @NonNull
  public final LinearLayout thirdSessionLayout;

  @NonNull
  public final TextView welcomeJourneyCompletion;

  @NonNull
  public final ImageView welcomeJourneyFirstImage;

  @NonNull
  public final TextView welcomeJourneyFirstText;

  @NonNull
  public final ImageView welcomeJourneyFirstTick;

  @NonNull
  public final TextView welcomeJourneyFirstTitle;

  @NonNull
  public final ImageView welcomeJourneyFourthImage;

  @NonNull
  public final TextView welcomeJourneyFourthText;

  @NonNull
  public final ImageView welcomeJourneyFourthTick;

  @NonNull
  public final TextView welcomeJourneyFourthTitle;

  @NonNull
  public final ImageView welcomeJourneySecondImage;

  @NonNull
  public final TextView welcomeJourneySecondText;

  @NonNull
  public final ImageView welcomeJourneySecondTick;

  @NonNull
  public final TextView welcomeJourneySecondTitle;

  @NonNull
  public final ImageView welcomeJourneyThirdImage;

  @NonNull
  public final TextView welcomeJourneyThirdText;

  @NonNull
  public final ImageView welcomeJourneyThirdTick;

  @NonNull
  public final TextView welcomeJourneyThirdTitle;

  @NonNull
  public final TextView welcomeJourneyTitle;

  @NonNull
  public final LinearLayout yourFirstStepsLayout;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it is always the same object
   * as rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Private; bind passes twenty-six arguments by position in field order, and because many share a
   * type, swapping two TextViews or two ImageViews here would compile and silently cross-wire the
   * fields.
   */
  private WelcomeJourneyBinding(@NonNull LinearLayout rootView, @NonNull View divider22,
      @NonNull LinearLayout firstSessionLayout, @NonNull LinearLayout fourthSessionLayout,
      @NonNull LinearLayout secondSessionLayout, @NonNull LinearLayout thirdSessionLayout,
      @NonNull TextView welcomeJourneyCompletion, @NonNull ImageView welcomeJourneyFirstImage,
      @NonNull TextView welcomeJourneyFirstText, @NonNull ImageView welcomeJourneyFirstTick,
      @NonNull TextView welcomeJourneyFirstTitle, @NonNull ImageView welcomeJourneyFourthImage,
      @NonNull TextView welcomeJourneyFourthText, @NonNull ImageView welcomeJourneyFourthTick,
      @NonNull TextView welcomeJourneyFourthTitle, @NonNull ImageView welcomeJourneySecondImage,
      @NonNull TextView welcomeJourneySecondText, @NonNull ImageView welcomeJourneySecondTick,
      @NonNull TextView welcomeJourneySecondTitle, @NonNull ImageView welcomeJourneyThirdImage,
      @NonNull TextView welcomeJourneyThirdText, @NonNull ImageView welcomeJourneyThirdTick,
      @NonNull TextView welcomeJourneyThirdTitle, @NonNull TextView welcomeJourneyTitle,
      @NonNull LinearLayout yourFirstStepsLayout, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.divider22 = divider22;
    this.firstSessionLayout = firstSessionLayout;
    this.fourthSessionLayout = fourthSessionLayout;
    this.secondSessionLayout = secondSessionLayout;
    this.thirdSessionLayout = thirdSessionLayout;
    this.welcomeJourneyCompletion = welcomeJourneyCompletion;
    this.welcomeJourneyFirstImage = welcomeJourneyFirstImage;
    this.welcomeJourneyFirstText = welcomeJourneyFirstText;
    this.welcomeJourneyFirstTick = welcomeJourneyFirstTick;
    this.welcomeJourneyFirstTitle = welcomeJourneyFirstTitle;
    this.welcomeJourneyFourthImage = welcomeJourneyFourthImage;
    this.welcomeJourneyFourthText = welcomeJourneyFourthText;
    this.welcomeJourneyFourthTick = welcomeJourneyFourthTick;
    this.welcomeJourneyFourthTitle = welcomeJourneyFourthTitle;
    this.welcomeJourneySecondImage = welcomeJourneySecondImage;
    this.welcomeJourneySecondText = welcomeJourneySecondText;
    this.welcomeJourneySecondTick = welcomeJourneySecondTick;
    this.welcomeJourneySecondTitle = welcomeJourneySecondTitle;
    this.welcomeJourneyThirdImage = welcomeJourneyThirdImage;
    this.welcomeJourneyThirdText = welcomeJourneyThirdText;
    this.welcomeJourneyThirdTick = welcomeJourneyThirdTick;
    this.welcomeJourneyThirdTitle = welcomeJourneyThirdTitle;
    this.welcomeJourneyTitle = welcomeJourneyTitle;
    this.yourFirstStepsLayout = yourFirstStepsLayout;
    this.rootLayout = rootLayout;
  }

  /**
   * Takes an already-inflated root; nothing here inflates or attaches views, so the caller owns
   * the tree and its parent.
   */
  @NonNull
  public static WelcomeJourneyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null from any lookup breaks straight to the throw with id left on that lookup's id; the
    // code after the block runs only on failure, because success returns from inside it.
    missingId: {
      // Lookups run in alphabetical order of id name, not in row order, so first, fourth, second
      // and third follow one another below; when several views are missing, only the earliest in
      // this order is reported.
      id = R.id.divider22;
      View divider22 = ViewBindings.findChildViewById(rootView, id);
      if (divider22 == null) {
        break missingId;
      }

      id = R.id.firstSessionLayout;
      LinearLayout firstSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstSessionLayout == null) {
        break missingId;
      }

      id = R.id.fourthSessionLayout;
      LinearLayout fourthSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthSessionLayout == null) {
        break missingId;
      }

      id = R.id.secondSessionLayout;
      LinearLayout secondSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondSessionLayout == null) {
        break missingId;
      }

      id = R.id.thirdSessionLayout;
      LinearLayout thirdSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdSessionLayout == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyCompletion;
      TextView welcomeJourneyCompletion = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyCompletion == null) {
        break missingId;
      }

      // The sixteen per-row lookups go row by row in that same alphabetical order, and within each
      // row by image, text, tick, title. For example, if welcomeJourneySecondTick and
      // welcomeJourneyFourthImage are both absent, the fourth-row image is checked first and is
      // the one named.
      id = R.id.welcomeJourneyFirstImage;
      ImageView welcomeJourneyFirstImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyFirstImage == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyFirstText;
      TextView welcomeJourneyFirstText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyFirstText == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyFirstTick;
      ImageView welcomeJourneyFirstTick = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyFirstTick == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyFirstTitle;
      TextView welcomeJourneyFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyFirstTitle == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyFourthImage;
      ImageView welcomeJourneyFourthImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyFourthImage == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyFourthText;
      TextView welcomeJourneyFourthText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyFourthText == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyFourthTick;
      ImageView welcomeJourneyFourthTick = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyFourthTick == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyFourthTitle;
      TextView welcomeJourneyFourthTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyFourthTitle == null) {
        break missingId;
      }

      id = R.id.welcomeJourneySecondImage;
      ImageView welcomeJourneySecondImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneySecondImage == null) {
        break missingId;
      }

      id = R.id.welcomeJourneySecondText;
      TextView welcomeJourneySecondText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneySecondText == null) {
        break missingId;
      }

      id = R.id.welcomeJourneySecondTick;
      ImageView welcomeJourneySecondTick = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneySecondTick == null) {
        break missingId;
      }

      id = R.id.welcomeJourneySecondTitle;
      TextView welcomeJourneySecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneySecondTitle == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyThirdImage;
      ImageView welcomeJourneyThirdImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyThirdImage == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyThirdText;
      TextView welcomeJourneyThirdText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyThirdText == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyThirdTick;
      ImageView welcomeJourneyThirdTick = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyThirdTick == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyThirdTitle;
      TextView welcomeJourneyThirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyThirdTitle == null) {
        break missingId;
      }

      id = R.id.welcomeJourneyTitle;
      TextView welcomeJourneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeJourneyTitle == null) {
        break missingId;
      }

      // Last child lookup; after it, every field except rootView and rootLayout has been confirmed
      // present.
      id = R.id.yourFirstStepsLayout;
      LinearLayout yourFirstStepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (yourFirstStepsLayout == null) {
        break missingId;
      }

      // The root needs no lookup because the caller passed it in; this cast throws
      // ClassCastException if the root is not a LinearLayout, even after every child was found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Each argument lines up with the constructor parameter of the same name; the root appears
      // twice, as rootView and as rootLayout.
      return new WelcomeJourneyBinding((LinearLayout) rootView, divider22, firstSessionLayout,
          fourthSessionLayout, secondSessionLayout, thirdSessionLayout, welcomeJourneyCompletion,
          welcomeJourneyFirstImage, welcomeJourneyFirstText, welcomeJourneyFirstTick,
          welcomeJourneyFirstTitle, welcomeJourneyFourthImage, welcomeJourneyFourthText,
          welcomeJourneyFourthTick, welcomeJourneyFourthTitle, welcomeJourneySecondImage,
          welcomeJourneySecondText, welcomeJourneySecondTick, welcomeJourneySecondTitle,
          welcomeJourneyThirdImage, welcomeJourneyThirdText, welcomeJourneyThirdTick,
          welcomeJourneyThirdTitle, welcomeJourneyTitle, yourFirstStepsLayout, rootLayout);
    }
    // Reached only through a break; getResourceName yields the full package:id/name form, so the
    // message names the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
