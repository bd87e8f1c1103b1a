/*
 * Static helpers that report file system changes as booleans instead of throwing.
 */
package pe.com.selnelia.util;

import java.io.File;

public class SDUtilFiles  {
    public static boolean createDirectory(File file) {
        try {
            // Returns true when mkdirs created the path or the path already was a directory. Any
            // failure ends as false, and the built message is discarded.
            if(!file.mkdirs() && !file.isDirectory()) throw new Exception(String.format("Directory could not be created. Path: %s", file.getAbsolutePath()));
        }catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean delete(File file) {
        try {
            // Fails only when the file could not be removed and is still there
            if(!file.delete() && file.exists()) throw new Exception(String.format("File could not be deleted. Path: %s", file.getAbsolutePath()));
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static boolean delete(String path){
        // A path that does not exist counts as success.
        return delete(new File(path));
    }
}
