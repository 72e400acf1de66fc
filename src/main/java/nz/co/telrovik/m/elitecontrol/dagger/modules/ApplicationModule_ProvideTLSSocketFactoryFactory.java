/*
 * Supplies the TLSSocketFactory by fetching a CustomCertificateTrustBuilder from its provider and
 * passing it to ApplicationModule.provideTLSSocketFactory. The MQTT connect options binding
 * depends on this one, so this factory sits between the trust builder and the options in that
 * chain.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.network.CustomCertificateTrustBuilder;
import nz.co.telrovik.m.elitecontrol.network.TLSSocketFactory;

public final class ApplicationModule_ProvideTLSSocketFactoryFactory implements Factory<TLSSocketFactory> {
  private final ApplicationModule module;
  private final Provider<CustomCertificateTrustBuilder> trustBuilderProvider;

  public ApplicationModule_ProvideTLSSocketFactoryFactory(ApplicationModule module, Provider<CustomCertificateTrustBuilder> trustBuilderProvider) {  
    assert module != null;
    this.module = module;
    assert trustBuilderProvider != null;
    this.trustBuilderProvider = trustBuilderProvider;
  }

  @Override
  public TLSSocketFactory get() {  
    // get() builds a new socket factory on every call and rejects null with a
    // NullPointerException.
    TLSSocketFactory provided = module.provideTLSSocketFactory(trustBuilderProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TLSSocketFactory> create(ApplicationModule module, Provider<CustomCertificateTrustBuilder> trustBuilderProvider) {  
    return new ApplicationModule_ProvideTLSSocketFactoryFactory(module, trustBuilderProvider);
  }
}
