/*
 * Contract the home presenter uses to draw the tab: account, balance, badge, notification dot, tab
 * sessions, loading state, call-to-action banner and walkthrough. It also offers a small keyed
 * store and a lifecycle binding.
 */
package gotit;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/** The home tab as its presenter drives it. */
public interface HomeView {
    void showAccount(String avatarUrl, String name, int grade);

    void showSessionBalance(int balance);

    void setBalanceHidden(boolean hidden);

    void setTrioBadgeHidden(boolean hidden);

    void setHasNotification(boolean hasNotification);

    void showSessions(String itemId, String name, List<Question> items);

    void setLoading(boolean isRefreshing);

    void setCtaVisible(boolean show);

    void showCtaBanner(Promoted banner);

    void showWalkthrough();

    /** Values that the tab keeps by number: 1 = last home response, 2 = banner closed. */
    <T> T getData(int dataId, T defaultValue);

    void putData(int dataId, Object data);

    <T> LifecycleTransformer<T> bindToLifecycle();
}
