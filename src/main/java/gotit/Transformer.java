/*
 * Transforms a Resource given two int arguments, and exposes an identifier string.
 */
package gotit;

public interface Transformer<T extends Object> {
	Resource<T> transform(Resource<T> inResource, int inInt1, int inInt2);

	String getId();
}
