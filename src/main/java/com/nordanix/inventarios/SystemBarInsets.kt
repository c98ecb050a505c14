/*
 * Lets an activity draw edge to edge and pads selected views by the system bar insets. apply makes
 * both bars transparent with dark icons, then hands off to applyToView. applyToView records the
 * starting padding and header height once, then installs an insets listener on root that rebuilds
 * the padding from those records on every dispatch. It also asks for insets as soon as root is
 * attached. applyBottom does the same for the bottom padding of a single view. Because the base
 * values are captured before any listener runs, repeated inset passes never stack.
 */
package com.nordanix.inventarios

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Keeps edge-to-edge content below system bars while still letting
 * the top header draw its own background behind the status bar. The original
 * padding of the root/header views is preserved and system inset changes are
 * applied on top of it.
 */
object SystemBarInsets {
    fun apply(
        activity: Activity,
        root: View,
        topView: View? = null,
        bottomView: View? = null,
        applyTopToRoot: Boolean = false,
        applyBottomToRoot: Boolean = false,
        applyTopInsetToTopView: Boolean = true
    ) {
        // With decor fitting turned off, the window no longer pads content for the bars, so the
        // listener below is the only place insets are applied.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        @Suppress("DEPRECATION")
        activity.window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        activity.window.navigationBarColor = Color.TRANSPARENT

        val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        // A light appearance asks the system for dark status and navigation icons on both bars.
        controller.isAppearanceLightStatusBars = true
        controller.isAppearanceLightNavigationBars = true

        applyToView(
            root = root,
            topView = topView,
            bottomView = bottomView,
            applyTopToRoot = applyTopToRoot,
            applyBottomToRoot = applyBottomToRoot,
            applyTopInsetToTopView = applyTopInsetToTopView
        )
    }

    fun applyToView(
        root: View,
        topView: View? = null,
        bottomView: View? = null,
        applyTopToRoot: Boolean = false,
        applyBottomToRoot: Boolean = false,
        applyTopInsetToTopView: Boolean = true
    ) {
        // The snapshots are taken before the listener exists, so each dispatch adds insets to the
        // same base values. For example, a base top of 8 with an inset of 24 gives 32 on every
        // pass, not 56 on the second.
        val rootPadding = paddingSnapshot(root)
        val topState = topView?.let { stateSnapshot(it) }
        val bottomPadding = bottomView?.let { paddingSnapshot(it) }
        val headerShadowHeight = root.resources.getDimensionPixelSize(R.dimen.header_shadow_height)

        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Each branch keeps the view's current padding on the other sides, so when both flags
            // are set the top and bottom changes are kept together.
            if (applyTopToRoot) {
                view.setPadding(
                    view.paddingLeft,
                    rootPadding.top + systemBars.top,
                    view.paddingRight,
                    view.paddingBottom
                )
            }
            if (applyBottomToRoot) {
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    rootPadding.bottom + systemBars.bottom
                )
            }

            topView?.let { headerView ->
                val headerState = topState ?: return@let
                val headerTopInset = if (applyTopInsetToTopView) systemBars.top else 0
                // The shadow height is added to both the bottom padding and the layout height.
                headerView.setPadding(
                    headerView.paddingLeft,
                    headerState.topPadding + headerTopInset,
                    headerView.paddingRight,
                    headerState.bottomPadding + headerShadowHeight
                )
                // Only a fixed header height is grown. match_parent and wrap_content are stored as
                // negative values, and missing layout params are stored as 0, so those cases are
                // left unchanged. For example, 56 + inset 24 + shadow 4 gives 84.
                if (headerState.height > 0) {
                    headerView.layoutParams = headerView.layoutParams.apply {
                        height = headerState.height + headerTopInset + headerShadowHeight
                    }
                }
            }

            bottomView?.let { footerView ->
                val footerPadding = bottomPadding ?: return@let
                footerView.setPadding(
                    footerView.paddingLeft,
                    footerView.paddingTop,
                    footerView.paddingRight,
                    footerPadding.bottom + systemBars.bottom
                )
            }

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        requestInsetsWhenAttached(root)
    }

    /**
     * A view holds a single insets listener, so this replaces any listener already set on the
     * view, including one set by applyToView.
     */
    fun applyBottom(view: View) {
        val bottomPadding = paddingSnapshot(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                bottomPadding.bottom + systemBars.bottom
            )
            insets
        }
        requestInsetsWhenAttached(view)
    }

    private fun paddingSnapshot(view: View): PaddingSnapshot =
        PaddingSnapshot(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

    private fun stateSnapshot(view: View): ViewState =
        ViewState(view.paddingTop, view.paddingBottom, view.layoutParams?.height ?: 0)

    /**
     * Requesting insets before the view is attached may not dispatch, so the request waits for
     * attachment. The listener then removes itself, so each call triggers only one request.
     */
    private fun requestInsetsWhenAttached(view: View) {
        if (view.isAttachedToWindow) {
            ViewCompat.requestApplyInsets(view)
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(v)
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    }

    private data class PaddingSnapshot(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
    )

    /**
     * Holds the header's starting top and bottom padding and its layout height, which is 0 when
     * the view has no layout params.
     */
    private data class ViewState(
        val topPadding: Int,
        val bottomPadding: Int,
        val height: Int
    )
}
