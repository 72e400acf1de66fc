/*
 * Supplies the S3 TransferManager by calling ApplicationModule.provideTransferManager, which
 * builds credentials from AwsModule's constants; each get() makes a new manager and refuses null.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideTransferManagerFactory implements Factory<TransferManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTransferManagerFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public TransferManager get() {  
    // No providers are needed, since the module method takes no parameters.
    TransferManager provided = module.provideTransferManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TransferManager> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideTransferManagerFactory(module);
  }
}
