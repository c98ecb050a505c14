/*
 * Binds activity_version_sqlserver, giving typed access to its LinearLayout root and a
 * ProgressBar. bind finds the bar by id and throws if it is absent, and both inflate overloads
 * pass through bind.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of activity_version_sqlserver that the code uses; all of them are required.
 */
public final class ActivityVersionSqlserverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with this id must be a ProgressBar in the layout, since bind assigns the looked-up
   * view to this type.
   */
  @NonNull
  public final ProgressBar progressBar;

  private ActivityVersionSqlserverBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionSqlserverBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the full overload with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionSqlserverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only consulted for layout params here; the attach below needs it to be non-null.
    View root = inflater.inflate(R.layout.activity_version_sqlserver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionSqlserverBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with id set to R.id.progressBar when no such child is found; otherwise it returns
    // the binding.
    missingId: {
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }

      return new ActivityVersionSqlserverBinding((LinearLayout) rootView, progressBar);
    }
    // Puts the resource name of the missing id into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
