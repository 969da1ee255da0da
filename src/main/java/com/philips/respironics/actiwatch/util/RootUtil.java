/*
 * Depth-first delete: a directory's children are removed before the directory itself, because a
 * directory that still has entries cannot be deleted.
 */
package com.philips.respironics.actiwatch.util;

import java.io.File;

/**
 * File helpers.
 */
public class RootUtil {

    /**
     * Deletes a file, or a directory with everything below it.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            // listFiles gives null when the directory can't be listed; the loop is then skipped
            // and only the delete below is tried.
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }
}
