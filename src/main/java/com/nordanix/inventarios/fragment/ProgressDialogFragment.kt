/*
 * Shows a busy indicator that cannot be cancelled. It inflates the progress layout and starts a
 * pulse animation on its image. It has no button, so it closes only when code calls dismiss.
 */
package com.nordanix.inventarios.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.nordanix.inventarios.R

class ProgressDialogFragment : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.custom_progress_dialog, container, false)
        // Setting this during view creation blocks both back presses and outside touches.
        isCancelable = false


        val customImageView: ImageView = view.findViewById(R.id.customImageView)

        // Carga la animación desde XML
        val pulseAnimation: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.pulse_animation)

        // Aplica la animación a tu ImageView
        customImageView.startAnimation(pulseAnimation)

        // The animation starts each time the view is created, including after recreation.
        return view
    }
}
