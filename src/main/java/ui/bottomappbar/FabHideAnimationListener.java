package ui.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class FabHideAnimationListener extends AnimatorListenerAdapter {
	public final BottomAppBar bottomAppBar;

	public FabHideAnimationListener( BottomAppBar bottomAppBar ) {
		this.bottomAppBar = bottomAppBar;
	}

	/** To be done at the end of an animation. */
	public void onAnimationEnd( Animator animator ) {
		BottomAppBar.static__2( bottomAppBar );
		// static__2 runs before f is cleared, so that call still sees the f that was set while the
		// animation ran.
		this.bottomAppBar.f = null;
	}

	/** To be done at the start of an animation. */
	public void onAnimationStart( Animator animator ) {
		this.bottomAppBar.j++;
	}
}
