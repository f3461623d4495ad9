/*
 * Walks the folder named by the first argument and rewrites every .class file's constant pool so
 * that support-library names point at their androidx or Material counterparts. main hands each
 * class file to rewrite. rewrite copies the header, reads the pool entry by entry and passes each
 * Utf8 string through map, then copies the rest of the file byte for byte. A file is written back
 * only when at least one string changed.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;

/** Rewrites support-library names to androidx in the class files under a folder (SmartRefreshLayout is built against the support library). */
public class Jetify {
    /**
     * Prefix pairs, each matched as a plain substring, so an entry such as ViewCompat also catches
     * longer names that begin with it.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]);
        if (!Files.isDirectory(root)) return;
        try (var files = Files.walk(root)) {
            // Casting the stream's iterator method to Iterable lets a plain loop call rewrite,
            // whose IOException could not leave a forEach lambda.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) rewrite(p);
        }
    }

    static String map(String s) {
        for (String[] m : MAP) {
            // Each pair is applied in slash form and dot form, e.g.
            // Landroid/support/v7/widget/RecyclerView; becomes
            // Landroidx/recyclerview/widget/RecyclerView;. No replacement contains
            // android/support, so a later pair never remaps earlier output.
            s = s.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
        }
        return s;
    }

    static void rewrite(Path p) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(p)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Magic number, then minor and major version, copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The count is one more than the number of slots, and slot 0 is unused, so the loop starts
        // at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the class format's two-byte length and modified UTF-8,
                // so a shortened name is written with its new length.
                case 1: String s = in.readUTF(), t = map(s); changed |= !s.equals(t); out.writeUTF(t); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and double constants fill two slots, so the next index is skipped.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // An unknown tag means the pool layout cannot be followed; the exception also ends
                // the whole walk in main.
                default: throw new IOException("constant tag " + tag + " in " + p);
            }
        }
        if (!changed) return;
        // Everything after the pool refers to pool indexes, which keep their positions, so it is
        // copied verbatim.
        in.transferTo(out);
        Files.write(p, bytes.toByteArray());
    }
}
