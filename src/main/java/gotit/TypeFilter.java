/*
 * Declares two checks implementers answer: one on a Class, one on a pd3 value.
 */
package gotit;

public interface TypeFilter
{
    boolean acceptType( Class<?> type );
    boolean acceptValue( pd3 value );
}
