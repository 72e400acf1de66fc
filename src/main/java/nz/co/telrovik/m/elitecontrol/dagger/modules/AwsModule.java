package nz.co.telrovik.m.elitecontrol.dagger.modules;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sns.AmazonSNSClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The AWS bindings: the app's credentials and the SNS client that push registration uses.
 */
@Module
public class AwsModule {

    /**
     * The same placeholder keys that S3UploadService and S3DownloadService use.
     */
    static final String ACCESS_KEY_ID = "YOUR_AWS_ACCESS_KEY_ID";
    static final String SECRET_ACCESS_KEY = "YOUR_AWS_SECRET_ACCESS_KEY";

    @Provides @Singleton
    public AWSCredentials provideAwsCredentials() {
        return new BasicAWSCredentials(ACCESS_KEY_ID, SECRET_ACCESS_KEY);
    }

    @Provides @Singleton
    public AmazonSNSClient provideAwsSnsClient(AWSCredentials credentials) {
        return new AmazonSNSClient(credentials);
    }
}
