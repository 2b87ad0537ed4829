/*
 * Converts a source value of type DS into a view state of type VS.
 */
package d.m.a.c.mapping;

public interface ViewStateMapper<DS, VS> {
   VS convertToViewState(DS source);
}
