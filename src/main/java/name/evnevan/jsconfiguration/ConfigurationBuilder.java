/*
 * Collects configuration sources in the order they are added, then build turns each one into a
 * Reader and passes them all, in that order, to JSConfiguration. The accepted sources are a File,
 * a file URI, a String script, a Reader, an InputStream, and a string read from Redis through
 * Jedis. By default build closes every reader after the configuration is constructed.
 * setCloseResources must be called before build to change that.
 */
package name.evnevan.jsconfiguration;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import name.evnevan.defense.Defense;
import name.evnevan.jsconfiguration.exceptions.ConfigurationException;

import redis.clients.jedis.Jedis;

public class ConfigurationBuilder {

    /**
     * Kept as raw objects in insertion order; the source type is checked only in build.
     */
    private final List<Object> resources = new ArrayList<>();

    private boolean closeResources = true;

    private ConfigurationBuilder() {
    }

    public static ConfigurationBuilder create() {
        return new ConfigurationBuilder();
    }

    /**
     * Accepts any non-null object, but build fails with ConfigurationException for types it
     * doesn't handle.
     */
    public ConfigurationBuilder addResource(Object resource) {
        Defense.notNull(resource, "resource");
        resources.add(resource);
        return this;
    }

    public ConfigurationBuilder addFileResource(File file) {
        Defense.notNull(file, "file");
        resources.add(file);
        return this;
    }

    public ConfigurationBuilder addStringResource(String script) {
        Defense.notNull(script, "script");
        resources.add(script);
        return this;
    }

    /**
     * The password must be non-null; an empty string skips authentication.
     */
    public ConfigurationBuilder addRedisModule(String host, int port, String password, String moduleKey) {
        Defense.notNull(host, "host");
        Defense.notNull(password, "password");
        Defense.notNull(moduleKey, "module");
        resources.add(new RedisModule(host, port, password, moduleKey));
        return this;
    }

    public ConfigurationBuilder addURIResource(URI uri) {
        Defense.notNull(uri, "uri");
        resources.add(uri);
        return this;
    }

    public ConfigurationBuilder addReaderResource(Reader reader) {
        Defense.notNull(reader, "reader");
        resources.add(reader);
        return this;
    }

    public ConfigurationBuilder addStreamResource(InputStream inputStream) {
        Defense.notNull(inputStream, "inputStream");
        resources.add(inputStream);
        return this;
    }

    public Configuration build() {
        // Each reader keeps the index of its resource, so the script parts stay in insertion
        // order.
        Reader[] codeParts = new Reader[resources.size()];
        for (int i = 0; i < codeParts.length; i++) {
            try {
                Object r = resources.get(i);
                if (r instanceof File) {
                    codeParts[i] = new BufferedReader(new FileReader((File)r));
                } else if (r instanceof InputStream) {
                    // Uses the platform default charset.
                    codeParts[i] = new InputStreamReader((InputStream)r);
                } else if (r instanceof Reader) {
                    codeParts[i] = (Reader)r;
                } else if (r instanceof URI) {
                    // The URI must denote a local file; File(URI) rejects other schemes, and that
                    // error is wrapped below.
                    codeParts[i] = new BufferedReader(new FileReader(new File((URI)r)));
                } else if (r instanceof String) {
                    codeParts[i] = new StringReader((String)r);
                } else if (r instanceof RedisModule){
                    RedisModule redisModule = ((RedisModule) r);
                    Jedis jedis = new Jedis(redisModule.getHost(), redisModule.getPort());
                    if (redisModule.getPassword().length()>0) {
                        jedis.auth(redisModule.getPassword());
                    }
                    // If the key is missing, get returns null and the NullPointerException is
                    // wrapped in ConfigurationException; bytes use the default charset.
                    byte[] bytes = jedis.get(redisModule.getModuleKey()).getBytes();
                    codeParts[i] = new InputStreamReader(new ByteArrayInputStream(bytes));
                } else {
                    // Thrown inside the try, so it is also wrapped as ConfigurationException.
                    throw new UnsupportedOperationException(String.format("Resources type '%s' not supported", r.getClass().getName()));
                }
            } catch (Exception e) {
                throw new ConfigurationException("Can't read configuration resource", e);
            }

        }
        JSConfiguration jsConfiguration = new JSConfiguration(codeParts);

        // This also closes Readers and InputStreams the caller supplied.
        if (closeResources) {
            for(Reader reader: codeParts) {
                try {
                    reader.close();
                } catch (IOException e) {
                    throw new ConfigurationException("Error on close resource", e);
                }
            }
        }
        return jsConfiguration;
    }

    public ConfigurationBuilder setCloseResources(boolean closeResources) {
        this.closeResources = closeResources;
        return this;
    }

}
