/*
 * The constants follow depth, so ordinal 0 is DOMAIN and ordinal 3 is CONCEPT.
 */
package gotit;

/** The levels of the academy tree, from the top down. */
public enum AcademyLevel {
    DOMAIN, SUBJECT, UNIT, CONCEPT
}
