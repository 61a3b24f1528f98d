/*
 * Android styleable tables: each int array lists attribute resource ids for a view, and the
 * constants give positions within those arrays, for example SignInButton_colorScheme is index 1
 * into SignInButton.
 */
package gotit;

public final class Styleables {
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] LoadingImageView = {2130968767, 2130969070, 2130969071};
    public static final int[] SignInButton = {2130968710, 2130968800, 2130969379};
}
