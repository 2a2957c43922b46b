package ru.pelraro.auth.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks the signing certificate of an installed package against a validation strategy. The
 * certificate is given to the strategy as the lowercase hex SHA-1 of its first signature.
 */
public class CertificateChecker {

    private final ValidationStrategy strategy;

    public CertificateChecker(ValidationStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * @throws UnknownPackage      when no such package is installed
     * @throws InvalidCertificate  when the package has no readable signature or the strategy
     *                             knows no client
     * @throws NotInternalClient   when the certificate is not the one the strategy accepts
     */
    @SuppressLint("PackageManagerGetSignatures")
    public void validate(String packageName) throws UnknownPackage, InvalidCertificate, NotInternalClient {
        PackageInfo info;
        try {
            info = strategy.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            throw new UnknownPackage();
        }
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            throw new InvalidCertificate();
        }
        strategy.validate(sha1(info.signatures[0]));
    }

    private static String sha1(Signature signature) throws InvalidCertificate {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidCertificate();
        }
    }

    public interface ValidationStrategy {
        Context getContext();

        void validate(String certificateHash) throws InvalidCertificate, NotInternalClient;
    }

    /**
     * Accepts the certificate whose hash the string resource holds (this app's own signature).
     */
    public static class ResourceValidationStrategy implements ValidationStrategy {
        private final int resId;
        private final Context context;

        public ResourceValidationStrategy(int resId, Context context) {
            this.resId = resId;
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void validate(String certificateHash) throws NotInternalClient {
            if (!context.getString(resId).equalsIgnoreCase(certificateHash)) {
                throw new NotInternalClient();
            }
        }
    }

    /**
     * An outside client that names a client id is never internal; without a client id it is
     * unknown.
     */
    public static class ClientValidationStrategy implements ValidationStrategy {
        private final Context context;
        private final String clientId;

        public ClientValidationStrategy(Context context, String clientId) {
            this.context = context;
            this.clientId = clientId;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void validate(String certificateHash) throws InvalidCertificate, NotInternalClient {
            if (TextUtils.isEmpty(clientId)) {
                throw new InvalidCertificate();
            }
            throw new NotInternalClient();
        }
    }

    public static class NotInternalClient extends Exception {
    }

    public static class InvalidCertificate extends Exception {
    }

    public static class UnknownPackage extends Exception {
    }
}
