/*
 * Registers a JVM security provider under the Android key store's name and fills it with in-memory
 * implementations. Generator and Store share one static map from alias to key. The generator
 * stores each new key under the alias taken from its KeyGenParameterSpec, and the store reads,
 * lists, adds and deletes entries in that same map. Because the map is static, a key made by one
 * Generator is visible to every Store instance and stays for the life of the process, across
 * repeated install calls.
 */
package ru.pelraro.host;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's key store ("AndroidKeyStore"), which the host lacks: the com.vk library keeps its
 * tokens encrypted with a key it makes there. A JCA provider whose key generator makes AES keys
 * under the alias that the key's spec names, and whose key store gives them back, in memory.
 */
public final class HostAndroidKeyStore extends Provider {

    private static final String NAME = "AndroidKeyStore";
    /**
     * Shared by every Generator and Store. ConcurrentHashMap accepts concurrent access but rejects
     * null aliases and null keys.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private HostAndroidKeyStore() {
        super(NAME, "1.0", "the host's key store");
        // JCA instantiates services from these class names by reflection, so Store and Generator
        // must stay public with no-argument constructors.
        put("KeyStore." + NAME, Store.class.getName());
        // Security.addProvider appends the provider at the end of the list. A plain
        // KeyGenerator.getInstance("AES") can therefore still come from an earlier provider, and
        // only requests that name this provider are sure to reach Generator.
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Puts the key store in place of one an earlier application of the process installed. */
    public static void install() {
        // removeProvider does nothing when no provider has that name, so install can run any
        // number of times. Each call registers a new provider object, but KEYS keeps the keys made
        // earlier.
        Security.removeProvider(NAME);
        Security.addProvider(new HostAndroidKeyStore());
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // This is the only init that sets alias. Any spec other than KeyGenParameterSpec
            // throws ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes make a 256-bit AES key, whatever size was asked for, because the
            // size-taking init ignores the size.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // alias must already be set by the spec-taking init, because a null alias makes put
            // throw NullPointerException. A new key under an existing alias replaces the old one.
            KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias returns null.
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The enumeration walks a live view of the map's keys, so entries added or removed
            // meanwhile may or may not appear.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry held is a key entry; certificate entries are refused.
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        /**
         * Load and store have nothing to do because entries live only in KEYS. KeyStore.load(null)
         * therefore only marks the store ready for use.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // A key set through KeyStore.setKeyEntry lands in the same map the generator writes
            // to, so both paths share aliases.
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }
    }
}
