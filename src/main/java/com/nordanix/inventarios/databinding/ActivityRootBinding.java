/*
 * Binds activity_root's LinearLayout root to btnLoginRoot, etPassRoot and toolbar. bind resolves
 * the three ids in order and throws on the first absent one; otherwise it passes them all to the
 * private constructor. Both inflate overloads end in bind.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of activity_root that the code uses; all of them are required.
 */
public final class ActivityRootBinding implements ViewBinding {
  /**
   * Backs getRoot and is set from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoginRoot;

  @NonNull
  public final EditText etPassRoot;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRootBinding(@NonNull LinearLayout rootView, @NonNull Button btnLoginRoot,
      @NonNull EditText etPassRoot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnLoginRoot = btnLoginRoot;
    this.etPassRoot = etPassRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root unattached.
   */
  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here means the inflater only borrows parent for layout params. Attaching, if
    // requested, follows and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the return inside this block means all three views exist. For example, a layout
    // lacking etPassRoot breaks out after btnLoginRoot with id set to R.id.etPassRoot.
    missingId: {
      Button btnLoginRoot = ViewBindings.findChildViewById(rootView, R.id.btnLoginRoot);
      if (btnLoginRoot == null) {
        id = R.id.btnLoginRoot;
        break missingId;
      }

      EditText etPassRoot = ViewBindings.findChildViewById(rootView, R.id.etPassRoot);
      if (etPassRoot == null) {
        id = R.id.etPassRoot;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      return new ActivityRootBinding((LinearLayout) rootView, btnLoginRoot, etPassRoot, toolbar);
    }
    // The resource name of the failing id, used to make the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
