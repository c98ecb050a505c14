/*
 * Gives the fragment_productos layout typed fields for an ImageButton, an ImageView, a
 * ProgressBar, a RecyclerView and an appcompat SearchView. Inflation ends in bind, which finds all
 * five children under the root. It builds the instance only once each lookup succeeds; otherwise
 * it throws with the first absent view's resource name.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of fragment_productos that the code uses; all of them are required.
 */
public final class FragmentProductosBinding implements ViewBinding {
  /**
   * Filled by casting bind's argument, so the root of the layout must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnLupa;

  /**
   * Typed as an ImageView, so bind accepts any ImageView subclass under this id but fails with a
   * ClassCastException for other view types.
   */
  @NonNull
  public final ImageView btnScanner;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is androidx.appcompat's SearchView, not android.widget.SearchView; a layout using the
   * framework class would fail the cast in bind.
   */
  @NonNull
  public final SearchView searchView;

  private FragmentProductosBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnLupa,
      @NonNull ImageView btnScanner, @NonNull ProgressBar progressBar3,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.btnLupa = btnLupa;
    this.btnScanner = btnScanner;
    this.progressBar3 = progressBar3;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; the root is attached only through the
    // addView call that follows.
    View root = inflater.inflate(R.layout.fragment_productos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductosBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in the order btnLupa, btnScanner, progressBar3, recyclerView, searchView.
    // The first null breaks out of this block with its id, skipping the rest and the constructor.
    missingId: {
      ImageButton btnLupa = ViewBindings.findChildViewById(rootView, R.id.btnLupa);
      if (btnLupa == null) {
        id = R.id.btnLupa;
        break missingId;
      }

      ImageView btnScanner = ViewBindings.findChildViewById(rootView, R.id.btnScanner);
      if (btnScanner == null) {
        id = R.id.btnScanner;
        break missingId;
      }

      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, R.id.progressBar3);
      if (progressBar3 == null) {
        id = R.id.progressBar3;
        break missingId;
      }

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }

      SearchView searchView = ViewBindings.findChildViewById(rootView, R.id.searchView);
      if (searchView == null) {
        id = R.id.searchView;
        break missingId;
      }

      return new FragmentProductosBinding((LinearLayout) rootView, btnLupa, btnScanner,
          progressBar3, recyclerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
