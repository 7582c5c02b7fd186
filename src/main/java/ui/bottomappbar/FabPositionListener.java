/*
 * A do__2 bound to a BottomAppBar and a position. do__6 sets the button's translationX from
 * BottomAppBar.switch__2, then calls super__2 with true and a further do__2 whose if__4 runs
 * BottomAppBar.static__2.
 */
package ui.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabPositionListener extends FloatingActionButton.do__2 {
	public final BottomAppBar bottomAppBar;
	public final int position;

	public FabPositionListener( BottomAppBar bottomAppBar, int position ) {
		this.bottomAppBar = bottomAppBar;
		this.position = position;
	}

	public void do__6( FloatingActionButton fab ) {
		fab.setTranslationX( BottomAppBar.switch__2( bottomAppBar, position ) );
		fab.super__2( new FloatingActionButton.do__2() {
			public void if__4( FloatingActionButton fab ) {
				BottomAppBar.static__2( bottomAppBar );
			}
		}, true );
	}
}
