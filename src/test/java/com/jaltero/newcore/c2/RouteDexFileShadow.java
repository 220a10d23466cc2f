// Host piece for ARouter under Robolectric: ARouter finds its generated route tables by listing the classes of the
// APK's dex files, which a JVM host lacks. This shadow of dalvik.system.DexFile lists the route classes that the
// class loader holds (registered in robolectric.properties, for the tests and the run command alike).
package com.jaltero.newcore.c2;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

@Implements(DexFile.class)
public class RouteDexFileShadow extends ShadowDexFile {
    static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected static Object openDexFile(String sourceName, String outputName, int flags, ClassLoader loader,
            @ClassName("dalvik.system.DexPathList$Element[]") Object elements) {
        // The source path serves as the cookie. getClassNameList ignores it, so every opened file
        // reports the same route list.
        return sourceName;
    }

    @Implementation
    protected static String[] getClassNameList(Object cookie) throws IOException {
        List<String> names = new ArrayList<>();
        // Every classpath root that holds the routes package is returned, whether it is a jar or a
        // directory.
        Enumeration<URL> roots = RouteDexFileShadow.class.getClassLoader().getResources(ROUTES);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        // Only class entries under the package count. Dropping the 6 characters of
                        // ".class" turns "com/alibaba/android/arouter/routes/X.class" into
                        // "com.alibaba.android.arouter.routes.X".
                        if (name.startsWith(ROUTES + "/") && name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                // Directory roots are listed one level deep. listFiles gives null when the path is
                // not a readable directory, and that case is treated as empty.
                File[] files = new File(root.getPath()).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        names.add(ROUTES.replace('/', '.') + "." + file.getName().replace(".class", ""));
                    }
                }
            }
        }
        return names.toArray(new String[0]);
    }

    @Implementation
    protected static boolean closeDexFile(Object cookie) {
        // Nothing was opened, so there is nothing to close.
        return true;
    }
}
