package com.tellevan.stellarWiFi.util;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes dir with everything in it; a plain file is deleted too, a missing one is left.
     */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
