/*
 * Combines the paths of the drawable contents that come before this object in a content list into
 * one output path. It either appends them all or applies an Android Path boolean op, chosen by the
 * model's mode. applyToList must run first: it moves every earlier Drawable2 out of the list into
 * pathContents, nearest first, so index 0 is the item just before this one. getPath then rebuilds
 * the reused outputPath from those children on each call and returns an empty path when the model
 * is hidden.
 */
package gotit;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PathMerger implements Drawable2, ListIteratorAction {
    public final MergePathsModel operation;
    public final Path tempPath = new Path();
    public final Path otherPath = new Path();
    public final Path outputPath = new Path();
    public final List<Drawable2> pathContents = new ArrayList<>();

    public PathMerger(MergePathsModel operation) {
        // Path.op, used by the boolean modes, needs API 19, so construction fails on older
        // devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
        }
        operation.getName();
        this.operation = operation;
    }

    @Override
    public void applyToList(ListIterator<Content> listIterator) {
        // Rewinds the cursor to just before this item. If this is not in the list, the loop stops
        // at the start and the next loop collects nothing.
        while (listIterator.hasPrevious() && listIterator.previous() != this) {
        }

        while (listIterator.hasPrevious()) {
            Content content = listIterator.previous();
            if (content instanceof Drawable2) {
                pathContents.add((Drawable2) content);
                // remove() deletes the element last returned by previous(), so collected children
                // no longer appear in the caller's list.
                listIterator.remove();
            }
        }
    }

    @Override
    public Path getPath() {
        // The same Path object is returned every time, so it is cleared before each rebuild.
        outputPath.reset();
        if (operation.isHidden()) {
            return outputPath;
        }
        switch (operation.getMode()) {
            case MERGE:
                mergeAll();
                break;
            case ADD:
                applyBoolean(Path.Op.UNION);
                break;
            case SUBTRACT:
                // REVERSE_DIFFERENCE yields the second operand minus the first, so the nearest
                // content (tempPath) is cut out of the combined rest (otherPath).
                applyBoolean(Path.Op.REVERSE_DIFFERENCE);
                break;
            case INTERSECT:
                applyBoolean(Path.Op.INTERSECT);
                break;
            case EXCLUDE_INTERSECTIONS:
                applyBoolean(Path.Op.XOR);
                break;
        }
        return outputPath;
    }

    @Override
    public void addToPaths(List<Content> prevContents, List<Content> content) {
        // Pass along to the content
        for (int i = 0; i < pathContents.size(); i++) {
            pathContents.get(i).addToPaths(prevContents, content);
        }
    }

    public final void mergeAll() {
        for (int i = 0; i < pathContents.size(); i++) {
            // Appends each child's path without boolean combining, so overlapping shapes stay as
            // separate contours.
            outputPath.addPath(pathContents.get(i).getPath());
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void applyBoolean(Path.Op op) {
        otherPath.reset();
        tempPath.reset();

        // Gathers every child except index 0 into otherPath, walking from farthest to nearest. A
        // group contributes each member path transformed in place by the group's matrix.
        for (int i = pathContents.size() - 1; i >= 1; i--) {
            Drawable2 content = pathContents.get(i);
            if (content instanceof ContentGroup) {
                ContentGroup contentGroup = (ContentGroup) content;
                List<Drawable2> paths = contentGroup.getPathList();
                for (int j = paths.size() - 1; j >= 0; j--) {
                    Path path = paths.get(j).getPath();
                    path.transform(contentGroup.getTransformationMatrix());
                    otherPath.addPath(path);
                }
            } else {
                otherPath.addPath(content.getPath());
            }
        }

        // Index 0, the nearest content, becomes the first operand. pathContents must be non-empty
        // here, or get(0) throws IndexOutOfBoundsException.
        Drawable2 lastContent = pathContents.get(0);
        if (lastContent instanceof ContentGroup) {
            ContentGroup contentGroup = (ContentGroup) lastContent;
            List<Drawable2> paths = contentGroup.getPathList();
            for (int i = 0; i < paths.size(); i++) {
                Path path = paths.get(i).getPath();
                path.transform(contentGroup.getTransformationMatrix());
                tempPath.addPath(path);
            }
        } else {
            // set copies the child's path into tempPath rather than aliasing it.
            tempPath.set(lastContent.getPath());
        }

        // Writes tempPath op otherPath into outputPath. For example, INTERSECT keeps only the area
        // covered by both the nearest content and the combined rest.
        outputPath.op(tempPath, otherPath, op);
    }
}
