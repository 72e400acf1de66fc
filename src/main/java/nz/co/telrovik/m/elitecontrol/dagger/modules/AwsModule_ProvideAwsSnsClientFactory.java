/*
 * Supplies the SNS client by taking credentials from its provider and passing them to
 * AwsModule.provideAwsSnsClient. Each get() asks for credentials again and builds a new client,
 * and a null client is refused with a NullPointerException.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.sns.AmazonSNSClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwsModule_ProvideAwsSnsClientFactory implements Factory<AmazonSNSClient> {
  private final AwsModule module;
  private final Provider<AWSCredentials> credentialsProvider;

  public AwsModule_ProvideAwsSnsClientFactory(AwsModule module, Provider<AWSCredentials> credentialsProvider) {  
    assert module != null;
    this.module = module;
    assert credentialsProvider != null;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public AmazonSNSClient get() {  
    // The credentials provider decides whether this client shares its credentials object with
    // other bindings.
    AmazonSNSClient provided = module.provideAwsSnsClient(credentialsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AmazonSNSClient> create(AwsModule module, Provider<AWSCredentials> credentialsProvider) {  
    return new AwsModule_ProvideAwsSnsClientFactory(module, credentialsProvider);
  }
}
