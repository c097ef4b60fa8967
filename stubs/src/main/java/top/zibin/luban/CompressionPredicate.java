/*
 * Stand-in for Luban 1.1.x (top.zibin.luban), not served by any registry here: a small working
 * replacement on the Android platform's BitmapFactory. Decides per file whether it is compressed.
 */
package top.zibin.luban;

public interface CompressionPredicate {

    /** true to compress the file at path; false hands the file on unchanged. */
    boolean apply(String path);
}
