/*
 * Animator listener tied to a BottomAppBar: each start adds one to its j field, and each end calls
 * BottomAppBar.static__2 on it.
 */
package ui.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class FabShowAnimationListener extends AnimatorListenerAdapter {
	public final BottomAppBar bottomAppBar;

	public FabShowAnimationListener( BottomAppBar bottomAppBar ) {
		this.bottomAppBar = bottomAppBar;
	}

	public void onAnimationEnd( Animator animator ) {
		BottomAppBar.static__2( bottomAppBar );
	}

	public void onAnimationStart( Animator animator ) {
		this.bottomAppBar.j++;
	}
}
