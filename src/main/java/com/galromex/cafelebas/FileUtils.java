/*
 * Reads text from raw resources, app-private files or any stream, and writes and deletes
 * app-private files. Both readers call readStream, which reads line by line, joins the lines with
 * '\n' and closes the reader. Its IOException leaves unchecked through sneakyThrow, so callers of
 * readRawResource see no checked exception.
 */
package com.galromex.cafelebas;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils
{
    public static String readRawResource(int resID, Context context)
    {
    	InputStream inputStream = context.getResources().openRawResource(resID);
    	return readStream(inputStream);
    }

    public static String readFile(Context context, String fileName) throws IOException
    {
    	FileInputStream fIn = context.openFileInput(fileName);
    	String result = readStream(fIn);
    	fIn.close();
    	return result;
    }

    public static String readStream(InputStream inputStream)
    {
        // No charset is given, so bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder text = new StringBuilder();
        String nextLine;
        try
        {
            // Every line gets a trailing '\n', the last one included, so "a\r\nb" reads back as
            // "a\nb\n". Empty input yields "".
            while ((nextLine = reader.readLine()) != null)
            {
                text.append(nextLine).append('\n');
            }
            reader.close();
        }
        catch (IOException e)
        {
            // sneakyThrow never returns. The throw only lets the compiler see that this path ends.
            throw sneakyThrow(e);
        }

        return text.toString();
    }

    public static void writeFile(Context context, String fileName, String content)
	{
		try
		{
			FileOutputStream fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// getBytes uses the default charset, and MODE_PRIVATE replaces any existing file.
			// Failures are printed and not reported to the caller.
			fOut.write(content.getBytes());
			fOut.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    public static boolean deleteFile(Context context, String fileName)
	{
		return context.deleteFile(fileName);
	}

    // Rethrows the original exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
