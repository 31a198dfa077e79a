/*
 * Prepares a path for writing by creating any missing parent directories and, when asked, deleting
 * an existing file first.
 */
package com.lb.library;

import java.io.File;

public final class FileUtils
{
    /** 创建父目录，clear 为 true 时先删除已有文件 */
    public static void prepareFile(String path, boolean clear)
    {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists())
        {
            parent.mkdirs();
        }
        if (clear)
        {
            delete(file);
        }
    }

    public static boolean delete(File file)
    {
        // Returns false for null or a missing file instead of throwing.
        return file != null && file.exists() && file.delete();
    }
}
