/*
 * Supplies the CustomCertificateTrustBuilder by calling
 * ApplicationModule.provideCustomTrustCertificateBuilder with a context from its provider. get()
 * makes a new builder per call, so a single instance for the TLS socket factory binding has to
 * come from whatever wraps this factory.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.network.CustomCertificateTrustBuilder;

public final class ApplicationModule_ProvideCustomTrustCertificateBuilderFactory implements Factory<CustomCertificateTrustBuilder> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideCustomTrustCertificateBuilderFactory(ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomCertificateTrustBuilder get() {  
    // A null builder from the module method is refused with a NullPointerException.
    CustomCertificateTrustBuilder provided = module.provideCustomTrustCertificateBuilder(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CustomCertificateTrustBuilder> create(ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideCustomTrustCertificateBuilderFactory(module, contextProvider);
  }
}
