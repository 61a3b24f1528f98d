package gotit;

/** The academy list that a {@link FeedAdapter} fills. */
public interface FeedView extends CatalogContract.CatalogView<CatalogContract.CatalogPresenter> {
}
