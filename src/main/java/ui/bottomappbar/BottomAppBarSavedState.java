package ui.bottomappbar;

import app.common.BaseSavedState;

/**
 * Cloneable lets Object.clone copy these five primitive floats field by field.
 */
public class BottomAppBarSavedState extends BaseSavedState implements Cloneable {
  public float fabTranslationX;
  public float fabTranslationY;
  public float buttonOffset;
  public float cradleOffset;
  public float scrollPosition;
}
