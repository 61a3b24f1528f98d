/*
 * Wallet API feature descriptors, each a name paired with a version number. ALL_FEATURES lists the
 * same three objects in declaration order, so a newly added feature must also be added there.
 */
package gotit;

import com.google.android.gms.common.Feature;

public final class WalletFeatures {

  /**
   * Features supported by the Wallet API.
   */
  public static final Feature WALLET_FEATURE = new Feature("wallet", 1L);
  public static final Feature WALLET_BIOMETRIC_FEATURE = new Feature("wallet_biometric_auth_keys", 1L);
  public static final Feature WALLET_DYNAMIC_UPDATE_FEATURE = new Feature("wallet_payment_dynamic_update", 2L);

  /**
   * Wallet API features.
   */
  public static final Feature[] ALL_FEATURES = {
          WALLET_FEATURE,
          WALLET_BIOMETRIC_FEATURE,
          WALLET_DYNAMIC_UPDATE_FEATURE
  };
}
