/*
 * Gives the history screen's presenter its own name, on top of the catalog presenter contract.
 */
package gotit;

public interface MyHistoryContract {
    interface Presenter extends CatalogContract.CatalogPresenter {
    }
}
