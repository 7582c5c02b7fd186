package ui.bottomappbar;

import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * Cloneable lets Object.clone copy these five primitive floats field by field.
 */
public class BottomAppBarSavedState extends AbsSavedState implements Cloneable {
  public float fabTranslationX;
  public float fabTranslationY;
  public float buttonOffset;
  public float cradleOffset;
  public float scrollPosition;

  public BottomAppBarSavedState(Parcelable superState) {
    super(superState);
  }
}
