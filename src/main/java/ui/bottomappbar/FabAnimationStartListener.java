/*
 * On animation start, forwards the event to bottomAppBar.m. Then, if continue__2 returns a
 * FloatingActionButton, sets its translationX to BottomAppBar.default__2(bottomAppBar).
 */
package ui.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabAnimationStartListener extends AnimatorListenerAdapter {
	public final BottomAppBar bottomAppBar;

	public FabAnimationStartListener( BottomAppBar bottomAppBar ) {
		this.bottomAppBar = bottomAppBar;
	}

	public void onAnimationStart( Animator animation ) {
		bottomAppBar.m.onAnimationStart( animation );
		FloatingActionButton fab = bottomAppBar.continue__2();
		// A null result from continue__2 skips the translation.
		if ( fab != null ) {
			fab.setTranslationX( BottomAppBar.default__2( bottomAppBar ) );
		}
	}
}
