/*
 * Renames the android/support classes referenced by every .class entry of the jar given as the
 * first argument, then writes the result back over the same file. The static NAMES table maps name
 * prefixes to replacements, and main wraps it in an ASM Remapper. Each zip entry flows through
 * ClassReader, ClassRemapper and ClassWriter. The new jar is collected in memory and written once
 * at the end.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Rewrites, in place, a jar built against the old Android support library to the AndroidX names
 * (what Gradle's Jetifier does). The SmartRefreshLayout kernel needs it: Maven has no Jetifier.
 * Usage: java -cp asm.jar:asm-commons.jar Jetify.java classes.jar
 */
public class Jetify {
    /**
     * Insertion order is the match order: map returns at the first key that prefixes a name, so
     * keys sharing a prefix need the longer one first.
     */
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("android/support/annotation/", "androidx/annotation/");
        NAMES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        NAMES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        NAMES.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        NAMES.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        NAMES.put("android/support/v4/view/Nested", "androidx/core/view/Nested");
        NAMES.put("android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView");
        NAMES.put("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat");
        NAMES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        NAMES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        NAMES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // A prefix match keeps the rest of the name, inner classes included:
                // android/support/v4/view/NestedScrollingChild becomes
                // androidx/core/view/NestedScrollingChild.
                for (Map.Entry<String, String> e : NAMES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                // Any other support name stops the run with an exception before the final write,
                // so the jar on disk stays as it was.
                if (name.startsWith("android/support/")) {
                    throw new IllegalStateException("no AndroidX name for " + name);
                }
                return name;
            }
        };
        Path jar = Paths.get(args[0]);
        // The whole new jar is built in memory because the output replaces the input file that is
        // still being read.
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream out = new ZipOutputStream(bytesOut)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    // Flags 0 means frames and maximums read from the input are copied with
                    // remapped names, not computed, so the referenced classes need not be loadable
                    // here.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry carries only the name, so other fields of the input entry are not
                // copied.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
            }
        }
        // This runs after try-with-resources has closed the streams, so the zip central directory
        // is already in bytesOut.
        Files.write(jar, bytesOut.toByteArray());
    }
}
