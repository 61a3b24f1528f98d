/*
 * Adds no methods; each interface only renames PagedView or ChatEvent, and Presenter extends
 * CatalogPresenter.
 */
package gotit;

/**
 * The list screens' names for {@link PagedView} and its presenter {@link ChatEvent}.
 */
public interface CatalogContract {
    interface CatalogView<P> extends PagedView<P> {
    }

    interface CatalogPresenter extends ChatEvent {
    }

    interface Presenter extends CatalogPresenter {
    }
}
