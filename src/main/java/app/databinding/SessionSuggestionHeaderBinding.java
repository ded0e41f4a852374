/*
 * Gives typed, final references to the views of the session suggestion header layout, so callers
 * need no repeated id lookups. inflate builds the view tree from the layout and hands the root to
 * bind. bind resolves every required child by id in a fixed order and builds an instance only once
 * all of them are found. A missing child ends binding with a NullPointerException naming that
 * child's resource, and a root that is not a ConstraintLayout fails on the cast after the lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zalverix.lumenateaa.R;

public final class SessionSuggestionHeaderBinding {
  /**
   * Root of the bound tree, kept private and reached through getRoot; bind stores the same view it
   * searched.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSessionAction;

  @NonNull
  public final ImageView iconButtonImageView;

  @NonNull
  public final ImageView imageViewSession;

  @NonNull
  public final ConstraintLayout lennonClouds;

  @NonNull
  public final RecyclerView lennonScrollLayer1;

  @NonNull
  public final RecyclerView lennonScrollLayer2;

  @NonNull
  public final RecyclerView lennonScrollLayer3;

  @NonNull
  public final ImageView sunMoonImageView;

  @NonNull
  public final TextView textViewSessionDescription;

  @NonNull
  public final TextView textViewSessionTitle;

  @NonNull
  public final TextView textViewSuggestionText;

  @NonNull
  public final TextView textViewSuggestionText2;

  @NonNull
  public final View view2;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; arguments must follow field order, and swapping two views of the same type here
   * would still compile.
   */
  private SessionSuggestionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSessionAction, @NonNull ImageView iconButtonImageView,
      @NonNull ImageView imageViewSession, @NonNull ConstraintLayout lennonClouds,
      @NonNull RecyclerView lennonScrollLayer1, @NonNull RecyclerView lennonScrollLayer2,
      @NonNull RecyclerView lennonScrollLayer3, @NonNull ImageView sunMoonImageView,
      @NonNull TextView textViewSessionDescription, @NonNull TextView textViewSessionTitle,
      @NonNull TextView textViewSuggestionText, @NonNull TextView textViewSuggestionText2,
      @NonNull View view2) {
    this.rootView = rootView;
    this.buttonSessionAction = buttonSessionAction;
    this.iconButtonImageView = iconButtonImageView;
    this.imageViewSession = imageViewSession;
    this.lennonClouds = lennonClouds;
    this.lennonScrollLayer1 = lennonScrollLayer1;
    this.lennonScrollLayer2 = lennonScrollLayer2;
    this.lennonScrollLayer3 = lennonScrollLayer3;
    this.sunMoonImageView = sunMoonImageView;
    this.textViewSessionDescription = textViewSessionDescription;
    this.textViewSessionTitle = textViewSessionTitle;
    this.textViewSuggestionText = textViewSuggestionText;
    this.textViewSuggestionText2 = textViewSuggestionText2;
    this.view2 = view2;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionSuggestionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // from the parent without adding it; attaching, if asked, happens on the next line, so parent
    // may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.session_suggestion_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child is reported only after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static SessionSuggestionHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block with id still holding the id that was not
    // found; breaking out is the only way to reach the throw below.
    missingId: {
      id = R.id.buttonSessionAction;
      // findChildViewById searches the views under rootView, so the root's own id is never matched
      // here.
      Button buttonSessionAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonSessionAction == null) {
        break missingId;
      }

      id = R.id.iconButtonImageView;
      ImageView iconButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonImageView == null) {
        break missingId;
      }

      id = R.id.imageViewSession;
      ImageView imageViewSession = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSession == null) {
        break missingId;
      }

      id = R.id.lennonClouds;
      ConstraintLayout lennonClouds = ViewBindings.findChildViewById(rootView, id);
      if (lennonClouds == null) {
        break missingId;
      }

      id = R.id.lennonScrollLayer1;
      RecyclerView lennonScrollLayer1 = ViewBindings.findChildViewById(rootView, id);
      if (lennonScrollLayer1 == null) {
        break missingId;
      }

      id = R.id.lennonScrollLayer2;
      RecyclerView lennonScrollLayer2 = ViewBindings.findChildViewById(rootView, id);
      if (lennonScrollLayer2 == null) {
        break missingId;
      }

      id = R.id.lennonScrollLayer3;
      RecyclerView lennonScrollLayer3 = ViewBindings.findChildViewById(rootView, id);
      if (lennonScrollLayer3 == null) {
        break missingId;
      }

      id = R.id.sunMoonImageView;
      ImageView sunMoonImageView = ViewBindings.findChildViewById(rootView, id);
      if (sunMoonImageView == null) {
        break missingId;
      }

      id = R.id.textViewSessionDescription;
      TextView textViewSessionDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSessionDescription == null) {
        break missingId;
      }

      id = R.id.textViewSessionTitle;
      TextView textViewSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSessionTitle == null) {
        break missingId;
      }

      id = R.id.textViewSuggestionText;
      TextView textViewSuggestionText = ViewBindings.findChildViewById(rootView, id);
      if (textViewSuggestionText == null) {
        break missingId;
      }

      id = R.id.textViewSuggestionText2;
      TextView textViewSuggestionText2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSuggestionText2 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast assumes the layout's root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new SessionSuggestionHeaderBinding((ConstraintLayout) rootView, buttonSessionAction,
          iconButtonImageView, imageViewSession, lennonClouds, lennonScrollLayer1,
          lennonScrollLayer2, lennonScrollLayer3, sunMoonImageView, textViewSessionDescription,
          textViewSessionTitle, textViewSuggestionText, textViewSuggestionText2, view2);
    }
    // getResourceName gives the full name, e.g. package:id/iconButtonImageView when
    // buttonSessionAction was found but iconButtonImageView was not; with several views missing,
    // the first in lookup order is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
