/*
 * Supplies AWS credentials by calling AwsModule.provideAwsCredentials on each get(), building new
 * credentials from the module's constants each time.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import com.amazonaws.auth.AWSCredentials;

import dagger.internal.Factory;

public final class AwsModule_ProvideAwsCredentialsFactory implements Factory<AWSCredentials> {
  private final AwsModule module;

  public AwsModule_ProvideAwsCredentialsFactory(AwsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AWSCredentials get() {  
    // A null result from the module is turned into a NullPointerException.
    AWSCredentials provided = module.provideAwsCredentials();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AWSCredentials> create(AwsModule module) {  
    return new AwsModule_ProvideAwsCredentialsFactory(module);
  }
}
