package gotit;

/** Opens the dynamic store over the current screen. */
public class DynamicPurchaseModalEvent {
}
