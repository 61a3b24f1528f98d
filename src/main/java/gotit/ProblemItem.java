/*
 * Builds a bot row of content type 1, not from the user, with the photo URL in latexImageUrl.
 */
package gotit;

/** The recognised problem, as latex, with the cropped photo to show if it cannot be drawn. */
public class ProblemItem extends OcrItem {

    public ProblemItem(String latex, String imageUrl) {
        super(latex, 1, false);
        this.latexImageUrl = imageUrl;
    }
}
