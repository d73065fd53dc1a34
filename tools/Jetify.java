// Build step, as AGP's Jetifier does: rewrites the android.support names in the classes of AARs published
// for the support library (SmartRefreshLayout) to their androidx names. Usage: java -cp <asm jars> Jetify.java DIR
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites in place each .class file under the directory in args[0], renaming type references
 * whose internal name starts with a MAP prefix. It collects every path first, then reads each
 * file, passes it through ASM's ClassRemapper with the prefix remapper, and overwrites it.
 */
public class Jetify {
    /**
     * The first match wins, so the ViewPager entry must stay above the broader v4/view/ prefix, or
     * ViewPager would become androidx/core/view/ViewPager.
     */
    static final String[][] MAP = {
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/annotation/", "androidx/annotation/"}};

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // For example, android/support/v4/view/ViewCompat skips the ViewPager entry and
                // matches the second, giving androidx/core/view/ViewCompat.
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) {
                        return m[1] + name.substring(m[0].length());
                    }
                }
                return name;
            }
        };
        List<Path> classes;
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path p : classes) {
            // Flags 0 keep the stack sizes and frames that were read, since only names change.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(p)).accept(new ClassRemapper(writer, remapper), 0);
            // Rerunning is harmless, because rewritten names start with androidx or com/google and
            // match no prefix.
            Files.write(p, writer.toByteArray());
        }
    }
}
