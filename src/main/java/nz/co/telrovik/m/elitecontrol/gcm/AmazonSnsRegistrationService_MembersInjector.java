/*
 * Fills the injected field of AmazonSnsRegistrationService: injectMembers first runs the injector
 * for its IntentService part, then sets snsClient from the provider passed to the constructor or
 * to create.
 */
package nz.co.telrovik.m.elitecontrol.gcm;

import android.app.IntentService;

import com.amazonaws.services.sns.AmazonSNSClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmazonSnsRegistrationService_MembersInjector implements MembersInjector<AmazonSnsRegistrationService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<AmazonSNSClient> snsClientProvider;

  public AmazonSnsRegistrationService_MembersInjector(MembersInjector<IntentService> supertypeInjector, Provider<AmazonSNSClient> snsClientProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert snsClientProvider != null;
    this.snsClientProvider = snsClientProvider;
  }

  @Override
  public void injectMembers(AmazonSnsRegistrationService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call takes a value from the provider, so whether repeated calls share one client
    // depends on how that provider was bound.
    instance.snsClient = snsClientProvider.get();
  }

  public static MembersInjector<AmazonSnsRegistrationService> create(MembersInjector<IntentService> supertypeInjector, Provider<AmazonSNSClient> snsClientProvider) {  
    return new AmazonSnsRegistrationService_MembersInjector(supertypeInjector, snsClientProvider);
  }
}
