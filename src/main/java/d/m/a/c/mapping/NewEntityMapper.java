/*
 * Converts a source value of type DS into a new entity of type NE.
 */
package d.m.a.c.mapping;

public interface NewEntityMapper<DS, NE> {
   NE convertToNewEntity(DS source);
}
