/*
 * Ties the activity_licencia_settings layout to typed references. inflate builds the view tree,
 * bind looks up each required child by id, and the private constructor stores the results, so
 * callers use the public final fields instead of findViewById. Both inflate overloads end in bind,
 * which either returns a complete object or throws before any object exists. The fields are fixed
 * at construction, so they stay tied to that one inflated tree.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of activity_licencia_settings that the code uses; all of them are required.
 */
public final class ActivityLicenciaSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is filled by casting the view passed to bind, so that view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final LinearLayout contenedorLicencia;

  @NonNull
  public final LinearLayout contenedorTerminal;

  @NonNull
  public final EditText etNumCliente;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final Spinner spLicencias;

  @NonNull
  public final Spinner spTerminal;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityLicenciaSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConnect, @NonNull Button btnGuardar, @NonNull Button btnTest,
      @NonNull LinearLayout contenedorLicencia, @NonNull LinearLayout contenedorTerminal,
      @NonNull EditText etNumCliente, @NonNull EditText etPass, @NonNull Spinner spLicencias,
      @NonNull Spinner spTerminal, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnGuardar = btnGuardar;
    this.btnTest = btnTest;
    this.contenedorLicencia = contenedorLicencia;
    this.contenedorTerminal = contenedorTerminal;
    this.etNumCliente = etNumCliente;
    this.etPass = etPass;
    this.spLicencias = spLicencias;
    this.spTerminal = spTerminal;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenciaSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicenciaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false, so the inflater only uses parent for the root's layout
    // params; attaching is done just below when asked. attachToParent true requires a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_licencia_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast in the final return throws ClassCastException.
   */
  @NonNull
  public static ActivityLicenciaSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labeled block on the first missing view, carrying its id;
    // reaching the return means all ten were found. For example, if btnTest is absent, btnConnect
    // and btnGuardar are found, id becomes R.id.btnTest, and the lookups after it are skipped.
    missingId: {
      Button btnConnect = ViewBindings.findChildViewById(rootView, R.id.btnConnect);
      if (btnConnect == null) {
        id = R.id.btnConnect;
        break missingId;
      }

      Button btnGuardar = ViewBindings.findChildViewById(rootView, R.id.btnGuardar);
      if (btnGuardar == null) {
        id = R.id.btnGuardar;
        break missingId;
      }

      Button btnTest = ViewBindings.findChildViewById(rootView, R.id.btnTest);
      if (btnTest == null) {
        id = R.id.btnTest;
        break missingId;
      }

      LinearLayout contenedorLicencia = ViewBindings.findChildViewById(rootView, R.id.contenedorLicencia);
      if (contenedorLicencia == null) {
        id = R.id.contenedorLicencia;
        break missingId;
      }

      LinearLayout contenedorTerminal = ViewBindings.findChildViewById(rootView, R.id.contenedorTerminal);
      if (contenedorTerminal == null) {
        id = R.id.contenedorTerminal;
        break missingId;
      }

      EditText etNumCliente = ViewBindings.findChildViewById(rootView, R.id.etNumCliente);
      if (etNumCliente == null) {
        id = R.id.etNumCliente;
        break missingId;
      }

      EditText etPass = ViewBindings.findChildViewById(rootView, R.id.etPass);
      if (etPass == null) {
        id = R.id.etPass;
        break missingId;
      }

      Spinner spLicencias = ViewBindings.findChildViewById(rootView, R.id.spLicencias);
      if (spLicencias == null) {
        id = R.id.spLicencias;
        break missingId;
      }

      Spinner spTerminal = ViewBindings.findChildViewById(rootView, R.id.spTerminal);
      if (spTerminal == null) {
        id = R.id.spTerminal;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // All lookups succeeded; the cast is the only remaining way for bind to fail.
      return new ActivityLicenciaSettingsBinding((LinearLayout) rootView, btnConnect, btnGuardar,
          btnTest, contenedorLicencia, contenedorTerminal, etNumCliente, etPass, spLicencias,
          spTerminal, toolbar);
    }
    // Converts the numeric id into its resource name so the exception names the missing view, such
    // as com.nordanix.inventarios:id/btnTest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
