package ru.pelraro.util.push;

/**
 * The push services a build can take its messages from: Google's, Huawei's, or none (a stub).
 */
public enum PushType {
    GCM,
    HMS,
    STUB;

    public PushFactory getPushFactory() {
        return new ServicePushFactory(this);
    }
}
