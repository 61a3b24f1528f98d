/*
 * Interface the practice presenter uses to show the banner, the course list and loading.
 */
package gotit;

import java.util.List;

/** The practice screen as its presenter drives it. */
public interface PracticeView {
    void showBanner(String title, String subtitle);

    void showPrepList(String title, List<PrepItem> prepItems);

    void setLoading(boolean loading);
}
