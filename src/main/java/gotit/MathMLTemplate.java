/*
 * Wraps a MathML fragment in a full HTML page. It puts the fragment in a content div and adds an
 * onload script that, when the page has a JSInterface object, hands back the head markup and the
 * content markup.
 */
package gotit;

/**
 * The page that shows one MathML formula. It loads no script: the WebView's own MathML support
 * draws it. When the page has loaded it hands the rendered markup to the page's JSInterface
 * (onLatexRenderFinished): the head's markup, then the formula's, so that the screen can show it.
 */
public final class MathMLTemplate {
    private MathMLTemplate() {
    }

    public static String build(String mathML) {
        // A null formula leaves the content div empty, and the page then reports an empty content
        // string. Without a JSInterface the formula is still drawn but nothing is reported, so a
        // screen waiting for the callback gets none.
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;padding:16px;font-size:22px;}</style></head><body><div id=\"content\">"
                + (mathML == null ? "" : mathML)
                + "</div><script>window.onload=function(){if(window.JSInterface){"
                + "JSInterface.onLatexRenderFinished(document.head.innerHTML,document.getElementById('content').innerHTML);}};</script>"
                + "</body></html>";
    }
}
