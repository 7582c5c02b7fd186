/*
 * Writes a BottomAppBarSavedState through a Parcel and reads it back, checking that all three
 * positions survive exactly. The distinct values 1, 4 and 5 make a swapped field order fail.
 */
package ui.bottomappbar;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BottomAppBarSavedStateTest {
    @Test
    public void theBarsPositionsSurviveAParcel() {
        // EMPTY_STATE stands for a missing parent view state.
        BottomAppBarSavedState state = new BottomAppBarSavedState(AbsSavedState.EMPTY_STATE);
        state.fabTranslationX = 1f;
        state.cradleOffset = 4f;
        state.scrollPosition = 5f;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(state, 0);
        // The read has to start from the beginning of what was just written.
        parcel.setDataPosition(0);
        // The test's class loader is used to find the saved state's CREATOR.
        BottomAppBarSavedState restored = parcel.readParcelable(getClass().getClassLoader());
        assertEquals(1f, restored.fabTranslationX, 0f);
        assertEquals(4f, restored.cradleOffset, 0f);
        assertEquals(5f, restored.scrollPosition, 0f);
    }
}
