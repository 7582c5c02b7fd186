/*
 * Compares two boxed Integers so that sorting puts smaller values first; the controller passed to
 * the constructor is ignored.
 */
package app.player;

import java.util.Comparator;

// Orders integers from smallest to largest
public class AscendingIntComparator implements Comparator {

    public AscendingIntComparator(PlayerController param1PlayerController) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        int arg1 = ((Integer) o1).intValue();
        Integer arg2 = (Integer) o2;
        return arg1 - arg2.intValue();
    }
}
