/*
 * Binds the developer options layout, a LinearLayout with three required buttons, to typed
 * references. inflate builds the tree and passes it to bind, which finds each button by ID, throws
 * with the resource name of the first missing one, and otherwise returns a holder whose final
 * fields are set once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zalverix.lumenateaa.R;

public final class DeveloperOptionsActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearAllBadges;

  /**
   * Bound from the ID getFCMTokenButton, so the field name and the layout ID differ.
   */
  @NonNull
  public final Button fcmTokenButton;

  @NonNull
  public final Button setDemoCompleted;

  private DeveloperOptionsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button clearAllBadges, @NonNull Button fcmTokenButton,
      @NonNull Button setDemoCompleted) {
    this.rootView = rootView;
    this.clearAllBadges = clearAllBadges;
    this.fcmTokenButton = fcmTokenButton;
    this.setDemoCompleted = setDemoCompleted;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperOptionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperOptionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; the parent only supplies layout parameters and attachment is
    // done below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.developer_options_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperOptionsActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.clearAllBadges;
      Button clearAllBadges = ViewBindings.findChildViewById(rootView, id);
      if (clearAllBadges == null) {
        break missingId;
      }

      id = R.id.getFCMTokenButton;
      Button fcmTokenButton = ViewBindings.findChildViewById(rootView, id);
      if (fcmTokenButton == null) {
        break missingId;
      }

      id = R.id.setDemoCompleted;
      Button setDemoCompleted = ViewBindings.findChildViewById(rootView, id);
      if (setDemoCompleted == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and is checked only after all three
      // buttons are found.
      return new DeveloperOptionsActivityBinding((LinearLayout) rootView, clearAllBadges,
          fcmTokenButton, setDemoCompleted);
    }
    // Example: with clearAllBadges present but getFCMTokenButton absent, id still holds
    // R.id.getFCMTokenButton and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
