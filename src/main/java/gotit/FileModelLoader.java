/*
 * Wraps the given File, unchanged, in a FileResource; width and height are ignored.
 */
package gotit;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(File model, int width, int height) {
        return new FileResource(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
