/*
 * Maps generated string keys to inclusion lists and back, so one key identifies one content-equal
 * list. set reuses the key of an equal list already held, otherwise it builds one from a SHA1
 * digest of the script names. get returns the stored list or throws. Both methods lock the holder,
 * which guards the two maps.
 */
package ru.cyneza.geo.web.closure.impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

import ru.cyneza.cryptography.AlgorithmNotFoundException;
import ru.cyneza.cryptography.CryptoFactory;
import ru.cyneza.cryptography.bouncycastle.Digest;
import ru.cyneza.geo.web.closure.InclusionsHolder;

public class InclusionsHolderImpl implements InclusionsHolder {

    /**
     * The key is keyPrefix plus the hex SHA1 of every script string in list order, e.g. 40 hex
     * characters after the prefix; if that key is already held by a different list, it is
     * rehashed until free.
     */
    private static final String ALGORITHM_NAME = "SHA1";

    /**
     * Only script strings are hashed, as default-charset bytes; types and bases do not affect the
     * digest.
     */
    private static String digest(List<Inclusions> inclusions) {
        try {
            Digest digest = CryptoFactory.getInstance().createDigest(InclusionsHolderImpl.ALGORITHM_NAME);

            for (Inclusions i : inclusions) {
                for (String script : i.getScripts()) {
                    byte[] bytes = script.getBytes();
                    digest.update(bytes, 0, bytes.length);
                }
            }

            byte[] out = new byte[digest.getDigestSize()];

            digest.doFinal(out, 0);

            return DatatypeConverter.printHexBinary(out);
        } catch (AlgorithmNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The two maps mirror each other: every entry added to one is added to the other with key and
     * value swapped.
     */
    private Map<InclusionsKey, String> keyMap = new HashMap<>();

    private Map<String, InclusionsKey> inclusionMap = new HashMap<>();

    @Override
    public synchronized List<Inclusions> get(String key) {
        InclusionsKey inclusionsKey = this.inclusionMap.get(key);
        if (inclusionsKey == null) {
            throw new IllegalStateException("Inclusions for key '" + key + "' not set");
        } else {
            return inclusionsKey.getRef();
        }
    }

    @Override
    public synchronized String set(String keyPrefix, List<Inclusions> inclusions) {
        // Building the key sorts the caller's list in place by type.
        InclusionsKey inclusionsKey = new InclusionsKey(inclusions);

        // A list equal to one already held gets its stored key back, even when keyPrefix differs
        // from the one used then.
        String key = this.keyMap.get(inclusionsKey);

        if (key == null) {
            key = keyPrefix + digest(inclusions);
            while (this.inclusionMap.containsKey(key)) {
                // On collision the current key is digested again as a one-script inclusion,
                // repeating until an unused key appears.
                key = keyPrefix + digest(Arrays.asList(new Inclusions(null, new String[] {key})));
            }
            this.inclusionMap.put(key, inclusionsKey);
            this.keyMap.put(inclusionsKey, key);
        }

        return key;
    }
}
