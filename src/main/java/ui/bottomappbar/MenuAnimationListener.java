/*
 * Animator listener that calls BottomAppBar.throws__2 with the menu view, alignment mode and
 * animateMenu flag captured at construction, but only when the animation ends without a cancel.
 */
package ui.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class MenuAnimationListener extends AnimatorListenerAdapter {
	/**
	 * Set by onAnimationCancel and never cleared. Animator still calls onAnimationEnd after a
	 * cancel, so the flag makes every later end on this listener skip throws__2.
	 */
	public boolean canceled;
	public final BottomAppBar bottomAppBar;
	public final ActionMenuView actionMenuView;
	public final int alignmentMode;
	public final boolean animateMenu;

	public MenuAnimationListener( BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int alignmentMode, boolean animateMenu ) {
		this.bottomAppBar = bottomAppBar;
		this.actionMenuView = actionMenuView;
		this.alignmentMode = alignmentMode;
		this.animateMenu = animateMenu;
	}

	public void onAnimationCancel( Animator animation ) {
		this.canceled = true;
	}

	public void onAnimationEnd( Animator animation ) {
		if ( !this.canceled ) {
			BottomAppBar.throws__2( bottomAppBar, actionMenuView, alignmentMode, animateMenu );
		}
	}
}
