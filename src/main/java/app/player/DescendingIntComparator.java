/*
 * Compares two boxed Integers with the operands swapped, so that sorting puts larger values first;
 * the controller argument is ignored.
 */
package app.player;

import java.util.Comparator;

// Orders integers from largest to smallest
public class DescendingIntComparator implements Comparator {

    public DescendingIntComparator(PlayerController param1PlayerController) {
    }

    @Override
    public int compare(Object o1, Object o2) {

        int arg1 = ((Integer) o1).intValue();
        Integer arg2 = (Integer) o2;
        return arg2.intValue() - arg1;
    }
}
