/*
 * Binds activity_menu_settings, a LinearLayout root holding bdButton and a toolbar. inflate
 * creates the tree, bind checks both ids, and the private constructor keeps the references.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of activity_menu_settings that the code uses; all of them are required.
 */
public final class ActivityMenuSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bdButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMenuSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button bdButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bdButton = bdButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching.
   */
  @NonNull
  public static ActivityMenuSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_menu_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Checks bdButton first, then toolbar. If bdButton is missing, the error names it even when
    // the toolbar is also absent.
    missingId: {
      Button bdButton = ViewBindings.findChildViewById(rootView, R.id.bdButton);
      if (bdButton == null) {
        id = R.id.bdButton;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ActivityMenuSettingsBinding((LinearLayout) rootView, bdButton, toolbar);
    }
    // The id's resource name, not its number, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
