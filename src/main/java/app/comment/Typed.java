/*
 * Lets a holder report an integer type id and an object cast to whatever type the caller chooses.
 */
package app.comment;

public interface Typed {
   <A> A getObj();

   int getTypeId();
}
