package gotit;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AssetPackServiceStub extends BaseBinder implements IAssetModuleService {

  /**
   * Returns the local {@link IAssetModuleService} of an existing {@link IBinder}, or a proxy for it.
   * If the binder is {@code null}, then {@code null} is also returned.
   *
   * @param binder The {@link IBinder}.
   * @return The {@link IAssetModuleService}.
   */
  public static IAssetModuleService asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    // The local object is returned only when this process registered it under that descriptor.
    // Otherwise every call goes through the proxy.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    if (iInterface != null && iInterface instanceof IAssetModuleService) {
      return (IAssetModuleService) iInterface;
    }
    return new AssetModuleServiceProxy(binder);
  }

  protected AssetPackServiceStub() {
    super(null);
  }

}
