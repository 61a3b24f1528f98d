/*
 * Resource descriptor that defaults to "*" and rejects null with IllegalArgumentException; any
 * other string, including an empty one, is stored as is.
 */
package gotit;

public class HttpResourceDescriptor extends ResourceBase implements ResourceDescriptor {
    public String descriptor = "*";

    @Override
    public String getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(String value) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        } else {
            descriptor = value;
        }
    }
}
