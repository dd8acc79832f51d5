/*
 * Stand-in for Firebase's FirebaseOptions (Firebase is not served here): the settings a
 * FirebaseApp is made with, built by FirebaseOptions.Builder.
 */
package com.google.firebase;

/**
 * Has no getters, unlike Firebase's class, so the stored values are never read back.
 */
public final class FirebaseOptions {

    private final String apiKey;
    private final String applicationId;
    private final String projectId;
    private final String storageBucket;

    private FirebaseOptions(Builder builder) {
        apiKey = builder.apiKey;
        applicationId = builder.applicationId;
        projectId = builder.projectId;
        storageBucket = builder.storageBucket;
    }

    public static final class Builder {
        private String apiKey;
        private String applicationId;
        private String projectId;
        private String storageBucket;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            this.storageBucket = storageBucket;
            return this;
        }

        /**
         * Unlike Firebase, this builds without an application ID; Firebase's build() throws when
         * it is unset.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
