/*
 * Stream helpers: readAll reads a whole stream into one String and closes it through closeQuietly,
 * copy moves bytes from one stream to another and flushes without closing either, and closeQuietly
 * closes anything Closeable while printing rather than throwing an IOException.
 */
package com.lb.library;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class IoUtils
{
    /** 将流中所有字符读为一String，请在线程中使用 */
    public static String readAll(InputStream inputStream)
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer result = new StringBuffer();
            String current = null;
            // readLine strips line terminators, so the input "a\nb" comes back as "ab".
            while ((current = reader.readLine()) != null)
            {
                result.append(current);
            }
            return result.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(reader);
        }
        // Reached only after an IOException was printed, so the caller gets null rather than
        // partial text.
        return null;
    }
    
    /** 关闭流，不抛异常 */
    public static final void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /** 复制流 请在线程中使用 */
    public static void copy(InputStream input, OutputStream output) throws IOException
    {
        if (input == null || output == null)
        {
            // A null on either side makes the call a silent no-op, with no flush.
            return;
        }
        byte[] buffer = new byte[1024];
        int n = 0;
        // Reads in 1024-byte chunks until read returns -1, writing only the n bytes read, so a
        // final short chunk of 300 bytes writes just those 300.
        while ((n = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, n);
        }
        output.flush();
    }
}
