// Stand-in for the loader's transforming class loader (Fabric's Knot, FML's module loader): child-first, each class through Mixin.
package standin.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.List;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingLoader extends URLClassLoader {
    static {
        registerAsParallelCapable();
    }

    /** Libraries shared with the host; everything else found in the sources is loaded (and transformed) here. */
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
            "com.llamalad7.mixinextras.", "org.objectweb.asm.", "org.slf4j.", "org.apache.logging.", "net.neoforged.bus.");

    public TransformingLoader(List<Path> sources, ClassLoader parent) {
        super("standin-game", sources.stream().map(TransformingLoader::url).toArray(URL[]::new), parent);
    }

    private static URL url(Path path) {
        try {
            return path.toUri().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(path.toString(), e);
        }
    }

    /** The host's own bootstrap classes sit directly in standin.host; its subpackages belong to the game. */
    private static boolean parentFirst(String name) {
        return name.startsWith("standin.host.") ? name.indexOf('.', 13) < 0 : PARENT_FIRST.stream().anyMatch(name::startsWith);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                IMixinTransformer mixin = HostMixinService.transformer;
                byte[] bytes = parentFirst(name) ? null : classBytes(name, false);
                if (bytes == null) {
                    try {
                        c = getParent().loadClass(name);
                    } catch (ClassNotFoundException e) {
                        // Classes Mixin generates itself (synthetic argument holders) have no bytes anywhere.
                        if (mixin == null || (bytes = mixin.transformClassBytes(name, name, null)) == null) {
                            throw e;
                        }
                    }
                } else if (mixin != null) {
                    bytes = mixin.transformClassBytes(name, name, bytes);
                }
                if (c == null) {
                    c = defineClass(name, bytes, 0, bytes.length);
                }
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }

    /** A class file's bytes from the sources, or with {@code anywhere} also from the host's class path. */
    byte[] classBytes(String name, boolean anywhere) {
        String path = name.replace('.', '/') + ".class";
        URL url = anywhere ? getResource(path) : findResource(path);
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
