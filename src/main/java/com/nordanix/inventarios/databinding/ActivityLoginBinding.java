/*
 * Binds the activity_login layout to typed fields. inflate builds the tree and hands the root to
 * bind, bind finds every required child by id, and the private constructor stores them. Callers
 * then use the public final fields rather than looking views up themselves. A missing view makes
 * bind throw, so a half-filled object is never returned.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of activity_login that the code uses; all of them are required.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is filled by casting the view passed to bind, so that view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView;

  /**
   * Declared as a LinearLayout, not a Button, so the view at R.id.btnLogin must be one; any other
   * type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final LinearLayout btnLogin;

  /**
   * Likewise, R.id.btnSetting must point to an ImageView.
   */
  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final LinearLayout loginHeader;

  @NonNull
  public final TextView tvTerminal;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVigencia;

  /**
   * Private; its only caller is bind, after every lookup has succeeded.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView, @NonNull LinearLayout btnLogin,
      @NonNull ImageView btnSetting, @NonNull EditText etPass, @NonNull LinearLayout loginHeader,
      @NonNull TextView tvTerminal, @NonNull TextView tvVersion, @NonNull TextView tvVigencia) {
    this.rootView = rootView;
    this.autoCompleteTextView = autoCompleteTextView;
    this.btnLogin = btnLogin;
    this.btnSetting = btnSetting;
    this.etPass = etPass;
    this.loginHeader = loginHeader;
    this.tvTerminal = tvTerminal;
    this.tvVersion = tvVersion;
    this.tvVigencia = tvVigencia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it when the
   * flag is true.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. parent still supplies layout params for the
    // root, and the attach happens below only when asked.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first absent view sets id and breaks out, skipping the
    // rest. With all eight present the block returns, so the code after it runs only for a missing
    // view.
    missingId: {
      AutoCompleteTextView autoCompleteTextView = ViewBindings.findChildViewById(rootView, R.id.autoCompleteTextView);
      if (autoCompleteTextView == null) {
        id = R.id.autoCompleteTextView;
        break missingId;
      }

      LinearLayout btnLogin = ViewBindings.findChildViewById(rootView, R.id.btnLogin);
      if (btnLogin == null) {
        id = R.id.btnLogin;
        break missingId;
      }

      ImageView btnSetting = ViewBindings.findChildViewById(rootView, R.id.btnSetting);
      if (btnSetting == null) {
        id = R.id.btnSetting;
        break missingId;
      }

      EditText etPass = ViewBindings.findChildViewById(rootView, R.id.etPass);
      if (etPass == null) {
        id = R.id.etPass;
        break missingId;
      }

      LinearLayout loginHeader = ViewBindings.findChildViewById(rootView, R.id.loginHeader);
      if (loginHeader == null) {
        id = R.id.loginHeader;
        break missingId;
      }

      TextView tvTerminal = ViewBindings.findChildViewById(rootView, R.id.tvTerminal);
      if (tvTerminal == null) {
        id = R.id.tvTerminal;
        break missingId;
      }

      TextView tvVersion = ViewBindings.findChildViewById(rootView, R.id.tvVersion);
      if (tvVersion == null) {
        id = R.id.tvVersion;
        break missingId;
      }

      TextView tvVigencia = ViewBindings.findChildViewById(rootView, R.id.tvVigencia);
      if (tvVigencia == null) {
        id = R.id.tvVigencia;
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, autoCompleteTextView, btnLogin,
          btnSetting, etPass, loginHeader, tvTerminal, tvVersion, tvVigencia);
    }
    // getResourceName turns the int id into a readable name, such as
    // com.nordanix.inventarios:id/tvVigencia, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
