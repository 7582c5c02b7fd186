/*
 * Parcelable saved state that stores five floats on top of the parent view state so they survive a
 * save and restore. writeToParcel and the Parcel constructor must stay in lockstep, and CREATOR
 * rebuilds instances through that constructor.
 */
package ui.bottomappbar;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * Cloneable lets Object.clone copy these five primitive floats field by field. The parcel holds
 * them after the super state, in field order.
 */
public class BottomAppBarSavedState extends AbsSavedState implements Cloneable {
  public float fabTranslationX;
  public float fabTranslationY;
  public float buttonOffset;
  public float cradleOffset;
  public float scrollPosition;

  /**
   * Used when saving: the floats start at 0 and the caller sets them before writing.
   */
  public BottomAppBarSavedState(Parcelable superState) {
    super(superState);
  }

  /**
   * Reads the super state first, then the floats in the order writeToParcel wrote them; reordering
   * either side shifts every value.
   */
  public BottomAppBarSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);
    fabTranslationX = source.readFloat();
    fabTranslationY = source.readFloat();
    buttonOffset = source.readFloat();
    cradleOffset = source.readFloat();
    scrollPosition = source.readFloat();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeFloat(fabTranslationX);
    out.writeFloat(fabTranslationY);
    out.writeFloat(buttonOffset);
    out.writeFloat(cradleOffset);
    out.writeFloat(scrollPosition);
  }

  public static final Creator<BottomAppBarSavedState> CREATOR =
      new ClassLoaderCreator<BottomAppBarSavedState>() {
        @Override
        public BottomAppBarSavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new BottomAppBarSavedState(in, loader);
        }

        @Override
        public BottomAppBarSavedState createFromParcel(Parcel in) {
          // The loader-less createFromParcel passes a null class loader to the same constructor.
          return new BottomAppBarSavedState(in, null);
        }

        @Override
        public BottomAppBarSavedState[] newArray(int size) {
          // Lets Parcel build typed arrays of this state.
          return new BottomAppBarSavedState[size];
        }
      };
}
