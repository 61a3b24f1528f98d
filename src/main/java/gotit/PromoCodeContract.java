package gotit;

/** The screen side of the promo code step of sign-up. */
public interface PromoCodeContract {
}
